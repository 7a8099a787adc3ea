/*
 * Runs as a foreground service that, once created, downloads ad images on a worker thread and
 * caches them as PNG files under the external cache directory. onCreate first posts the foreground
 * notification, then the thread checks connectivity and AdConfig, fetches each native,
 * interstitial and banner URL in turn, and hands every decoded bitmap to the matching save method.
 * Each save method writes the file and asks the media scanner to index it; in the scan callback it
 * appends the path to a shared static list and writes that whole list as JSON into default
 * SharedPreferences under a fixed key. The service asks the system to recreate it after a kill,
 * and schedules its own restart one second after its task is removed.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.UtilAD;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import com.google.gson.Gson;

import ads.AdConfig;

public class Background_Service extends Service {

    /**
     * Static path lists are shared by every instance of the service and by any other code that
     * reads them. They are only ever appended to, so each run of the download thread adds the same
     * paths again. After every addition the whole list is saved to preferences.
     */
    public static ArrayList<String> interstitialPaths = new ArrayList<>();
    public static ArrayList<String> bannerPaths = new ArrayList<>();
    public static ArrayList<String> nativePaths = new ArrayList<>();
    private static ArrayList<String> QurekaPaths = new ArrayList<>();
    private static ArrayList<String> QurekaPaths1 = new ArrayList<>();
    /**
     * Reassigned on every saveList call; it always points at the default preferences of the
     * context passed in.
     */
    SharedPreferences prefs;
    /**
     * Holds the id of the notification posted by showNotification. The value 0 means nothing has
     * been posted, which is the case cancelNotification checks for.
     */
    int notificationId = 0;
    NotificationManager notificationManager;

    /**
     * Builds a notification from a custom RemoteViews layout and promotes the service to the
     * foreground with it. On API 26+ a high-importance channel with id "10001" is created and
     * attached before build, since notifications there need a valid channel. Creating a channel
     * that already exists does no harm.
     */
    public void showNotification() {
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification_layout);
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.getApplicationContext(), "default");
        notificationBuilder.setContent(contentView);
        notificationBuilder.setSmallIcon(R.drawable.lh_ic_launcher_foreground);
        notificationBuilder.setAutoCancel(true);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            String NOTIFICATION_CHANNEL_ID = "10001";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Casting the millisecond clock to int keeps only its low 32 bits, so the id can be
        // negative. For example, 5000000000 ms becomes 705032704.
        notificationId = (int) System.currentTimeMillis();
        startForeground(notificationId, notificationBuilder.build());
    }


    /**
     * Returns true when an active network exists and is connected or still connecting, so
     * downloads may begin before the link is fully up. Returns false when no network is active.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Cancels the notification posted by showNotification, and does nothing while notificationId
     * is still 0.
     */
    public void cancelNotification() {
        int id = notificationId;
        if (id != 0)
            notificationManager.cancel(id);
    }

    /**
     * Serialises the whole list with Gson into a JSON array string and stores it under key,
     * replacing the earlier value. apply updates the in-memory preferences at once and writes to
     * disk in the background.
     */
    public void saveList(ArrayList<String> KeyList, String key, Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(KeyList);
        editor.putString(key, json);
        editor.apply();
        Log.e("#2preff", KeyList + "=");
    }

    /**
     * Writes bitmap as name.png in the Qbanners folder of the external cache. Once the media
     * scanner reports the file, it records the path in bannerPaths and persists that list. Reusing
     * a name overwrites the file, but the path is appended again.
     */
    public void saveBannerImage(String name, Bitmap bitmap, Context context) throws IOException {
        // Ensures the external cache root exists before the subfolder is made. mkdir creates only
        // that single level.
        if (!context.getApplicationContext().getExternalCacheDir().exists())
            context.getApplicationContext().getExternalCacheDir().mkdir();

        File path = new File(getExternalCacheDir(), "Qbanners");

        Log.e("#pathban", path + "");

        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, name + ".png"); //the File to save to
        // The stream is opened outside the try, so a failure to open the file reaches the caller
        // as an IOException. There it ends the current category's download loop.
        FileOutputStream out = new FileOutputStream(file);

        try {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Scanning is asynchronous: the callback runs later, so the list and preferences
            // change after this method returns. Files may also be recorded in a different order
            // than they were written.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    bannerPaths.add(path);
                    Log.e("#Externalbann", path + ":" + bannerPaths.size());
                    saveList(bannerPaths, "QurekaBanner", context);
                }
            });
        } catch (Exception e) {
            // On a compress or flush failure the stream is closed and the error only logged, so no
            // path is recorded for this file.
            out.close();
            Log.e("#eexxxpe", e.getMessage());
        }
    }

    /**
     * Follows the same steps as saveBannerImage, but writes into the Qinterstitial folder, appends
     * to interstitialPaths and saves under its own key.
     */
    public void saveInterstitialImage(String name, Bitmap bitmap, Context context) throws IOException {
        Log.e("#path1", context.getApplicationContext().getFilesDir() + "");
        if (!context.getApplicationContext().getExternalCacheDir().exists())
            context.getApplicationContext().getExternalCacheDir().mkdir();

        File path = new File(getExternalCacheDir(), "Qinterstitial");

        Log.e("#path", path + "");

        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, name + ".png"); //the File to save to

        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    interstitialPaths.add(path);
                    Log.e("#ExternalStorage", "Scanned " + path + ":");
                    Log.e("#ExternalStorage", "-> uri=" + interstitialPaths.size());
                    saveList(interstitialPaths, "QurekaInterstitial", context);
                }
            });
        } catch (Exception e) {
            out.close();
            Log.e("#eexxxpe", e.getMessage());
        }
    }

    /**
     * Follows the same steps as saveBannerImage, but writes into the Qnatives folder, appends to
     * nativePaths and saves under its own key.
     */
    public void saveNativeImage(String name, Bitmap bitmap, Context context) throws IOException {
        if (!context.getApplicationContext().getExternalCacheDir().exists())
            context.getApplicationContext().getExternalCacheDir().mkdir();

        File path = new File(getExternalCacheDir(), "Qnatives");

        Log.e("#path_native", path + "");

        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path, name + ".png"); //the File to save to
        FileOutputStream out = new FileOutputStream(file);

        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    nativePaths.add(path);
                    Log.e("#External_native", path + ":");
                    Log.e("#External_native1", "-> uri=" + nativePaths.size());
                    saveList(nativePaths, "QurekaNative", context);
                }
            });
        } catch (Exception e) {
            out.close();
            Log.e("#2eexxxpe", e.getMessage());
        }
    }

    /**
     * Enters the foreground before anything else, because a service started with
     * startForegroundService must do so within a few seconds or be stopped. It then starts the
     * download thread and returns without waiting for it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("#2service create", "create");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showNotification();
        } else {
            // Before API 26 an empty Notification is posted with the fixed id 1.
            Notification notification = new Notification();
            startForeground(1, notification);
        }


        // Network and file work runs on its own thread, because onCreate runs on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("#2isthred11", "");

                try {

                    if (isNetworkAvailable()) {
                        // Reads element 0 before any null check, so a null or empty interstitial
                        // array throws here. The outer catch then ends the whole run.
                        Log.e("#2isemplty", "" + AdConfig.interstitialImageUrls[0].isEmpty());

                        if (AdConfig.adPlatform != null) {
                            Log.e("#awAppManage_plafformm", AdConfig.adPlatform);

                            // Downloads happen only when the configured platform equals
                            // AdConfig.qurekaPlatform and imageAdsEnabled is exactly 1.
                            if (AdConfig.adPlatform.equals(AdConfig.qurekaPlatform) && AdConfig.imageAdsEnabled == 1) {


                                // An empty first URL is taken to mean the whole list is unset.
                                // Only the native array is also checked for null.
                                if (AdConfig.nativeImageUrls != null && !AdConfig.nativeImageUrls[0].isEmpty()) {
                                    try {
                                        // Each category loop has its own try, so an IOException
                                        // stops only the rest of that category and the next
                                        // category still runs. The loop index names the files:
                                        // native0, native1, and so on.
                                        for (int i = 0; i < AdConfig.nativeImageUrls.length; i++) {
                                            String url = AdConfig.nativeImageUrls[i];
                                            InputStream in = new URL(url).openConnection().getInputStream();
                                            Bitmap bmp = BitmapFactory.decodeStream(in);
                                            in.close();
                                            Log.e("#2image_QUREKA_N", bmp + "");
                                            // The application context is used for the cache-root
                                            // check and for the preferences written in the scan
                                            // callback.
                                            saveNativeImage("native" + i, bmp, getApplicationContext());
                                        }

                                    } catch (IOException e) {
                                        System.out.println(e);
                                        Log.e("#2ieepppnate", e.getMessage() + "");

                                    }
                                }
                                if (!AdConfig.interstitialImageUrls[0].isEmpty()) {
                                    try {
                                        for (int i = 0; i < AdConfig.interstitialImageUrls.length; i++) {
                                            String url = AdConfig.interstitialImageUrls[i];
                                            InputStream in = new URL(url).openConnection().getInputStream();
                                            Bitmap bmp = BitmapFactory.decodeStream(in);
                                            in.close();
                                            Log.e("#2image", bmp + "");
                                            saveInterstitialImage("intstitial" + i, bmp, getApplicationContext());
                                        }

                                    } catch (IOException e) {
                                        System.out.println(e);
                                        Log.e("#2ieeppp", e.getMessage() + "");

                                    }
                                }
                                if (!AdConfig.bannerImageUrls[0].isEmpty()) {
                                    try {
                                        for (int i = 0; i < AdConfig.bannerImageUrls.length; i++) {
                                            String url = AdConfig.bannerImageUrls[i];
                                            InputStream in = new URL(url).openConnection().getInputStream();
                                            Bitmap bmp = BitmapFactory.decodeStream(in);
                                            in.close();
                                            Log.e("#2image", bmp + "");
                                            saveBannerImage("banner" + i, bmp, getApplicationContext());
                                        }
                                    } catch (IOException e) {
                                        System.out.println(e);
                                        Log.e("#2ieeppp", e.getMessage() + "");

                                    }
                                }


                            }
                        }
                    }
                } catch (Exception e) {
                    // Any other exception ends the thread after logging, and no retry is
                    // scheduled.
                    e.printStackTrace();
                    Log.e("#2catchhh_service", e.getMessage());
                }

            }
        }).start();
    }


    @Override
    public void onDestroy() {
        // Only logs; nothing here stops a download thread that is still running.
        Log.e("#2service destroy", "destroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("#2service start", "start");
        // START_STICKY asks the system to recreate the service after killing it. onCreate then
        // runs again and repeats every download.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through start
        // calls.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        try {
            Intent restartServiceIntent = new Intent(getApplicationContext(),this.getClass());
            restartServiceIntent.setPackage(getPackageName());

            // FLAG_NO_CREATE only looks up an existing PendingIntent with request code 0 and never
            // creates one. If one exists, the method returns early and also skips
            // super.onTaskRemoved.
            PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 0, restartServiceIntent, PendingIntent.FLAG_NO_CREATE);

            if (restartServicePendingIntent != null) {
                return;
            }
            // Request code 1 differs from the 0 used in the lookup above, so that lookup never
            // finds the PendingIntent made here.
            PendingIntent service = PendingIntent.getService(getApplicationContext(),1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME does not wake the device, so if it is asleep the start waits until
            // it wakes.
            alarmService.set(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 1000,
                    service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTaskRemoved(rootIntent);
    }
}
