// Stand-in for the OneSignal push-notification SDK: the calls the splash screen makes, which send
// no push registration anywhere.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /**
     * The SDK's LOG_LEVEL also has FATAL, ERROR, WARN, INFO and DEBUG between these two.
     */
    public enum LOG_LEVEL { NONE, VERBOSE }

    public static void setLogLevel(LOG_LEVEL level, LOG_LEVEL visualLevel) {
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String id) {
    }
}
