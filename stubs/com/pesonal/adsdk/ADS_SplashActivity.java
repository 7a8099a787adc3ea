// Stand-in for the ad SDK's splash base screen: it loads the SDK's app data (ad ids, promoted
// apps) before the app goes on. No ad server is reached: the load reports success at once.
package com.pesonal.adsdk;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import ads.AppDataListener;

public class ADS_SplashActivity extends AppCompatActivity {

    /** Set by the splash screen once its delays have run. */
    public boolean splashFinished = false;

    public void loadAppData(Activity activity, int versionCode, AppDataListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
