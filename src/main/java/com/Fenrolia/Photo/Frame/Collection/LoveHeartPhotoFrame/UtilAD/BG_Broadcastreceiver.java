/*
 * Starts Background_Service whenever this receiver gets a broadcast. On Android 8.0 (API 26) and
 * later it uses a foreground-service start, which obliges the service to call startForeground
 * promptly. Older releases get a plain start.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.UtilAD;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class BG_Broadcastreceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("#Autostart", "started");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, Background_Service.class));
        } else {
            context.startService(new Intent(context, Background_Service.class));
        }

    }
}
