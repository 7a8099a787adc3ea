// Stand-in for the OneSignal push-notification SDK: it keeps the context and app id it is given
// and sends no push registration anywhere.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    static LOG_LEVEL logLevel = LOG_LEVEL.NONE;
    static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;
    static Context appContext;
    static String appId;

    public static void setLogLevel(LOG_LEVEL level, LOG_LEVEL visualLevel) {
        logLevel = level;
        visualLogLevel = visualLevel;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String id) {
        appId = id;
    }
}
