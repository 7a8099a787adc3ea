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

        Intent serviceIntent = null;
        if (Build.VERSION.SDK_INT >= 26) {
            serviceIntent = new Intent(context, Background_Service.class);
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(new Intent(context, Background_Service.class));
        }

    }
}
