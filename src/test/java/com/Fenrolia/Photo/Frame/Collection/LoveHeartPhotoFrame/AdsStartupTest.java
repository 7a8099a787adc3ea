/*
 * Robolectric tests for the splash screen, the background service and the boot broadcast. The main
 * looper is advanced by hand, so the splash delays run on simulated time. Network work goes to a
 * loopback HTTP server and runs on real threads, which is why the tests poll with sleeps under a
 * ten second deadline. Results are read from AdConfig statics, SharedPreferences and files, and
 * reset restores the statics after every test, because they outlive each test.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;


import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activity_Main1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.Start_Activity_1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.UtilAD.Background_Service;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.UtilAD.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import ads.AdConfig;

/** Issue 2: the splash screen, the background service and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsStartupTest.ScanningMediaScanner.class)
public class AdsStartupTest {

    /**
     * Robolectric's media scanner only records paths; Android also reports each scanned file to
     * the caller's listener, which this shadow does.
     */
    @Implements(MediaScannerConnection.class)
    public static class ScanningMediaScanner {
        /**
         * Android reports each scanned file to the listener, so every path is reported at once,
         * with a file Uri, for any code that waits for that callback.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                if (callback != null) {
                    callback.onScanCompleted(path, Uri.fromFile(new File(path)));
                }
            }
        }
    }

    /**
     * This is the application Robolectric creates for each test. The system services and
     * preferences used below all come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    /** Stops the served files and puts back the ad settings and path lists other tests start from. */
    @After
    public void reset() {
        // The server is stopped with no grace period, so its port and threads do not leak into the
        // next test.
        if (server != null) server.stop(0);
        // One null URL, an empty VPN account, no platform and image ads off. These are the values
        // the other tests start from.
        AdConfig.vpnDataUrls = new String[]{null};
        AdConfig.vpnUsername = AdConfig.vpnPassword = AdConfig.vpnFileName = "";
        AdConfig.adPlatform = "";
        AdConfig.imageAdsEnabled = 0;
        AdConfig.nativeImageUrls = AdConfig.interstitialImageUrls = AdConfig.bannerImageUrls = new String[]{""};
        // The path lists are static, so entries gathered by one test would otherwise be seen by
        // the next.
        Background_Service.nativePaths.clear();
        Background_Service.interstitialPaths.clear();
        Background_Service.bannerPaths.clear();
    }

    /** Serves one body under each path on loopback; returns the base URL. */
    private String serve(String contentType, byte[] body, String... paths) throws Exception {
        // Only one server is kept, so each test may call serve at most once.
        server = Loopback.serve(contentType, body, paths);
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The screen that Start opens once the splash has shown it. */
    private String screenAfterStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Seven seconds covers both splash delays that the timing test below checks, so Start is
        // visible before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        splash.findViewById(R.id.Start_bt).performClick();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashShowsAnimationAndStartButtonAfterItsDelays() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View start = splash.findViewById(R.id.Start_bt);
        View animation = splash.findViewById(R.id.img_splash);
        // Right after setup, neither the Start button nor the animation is showing.
        assertTrue(start.getVisibility() != View.VISIBLE && animation.getVisibility() != View.VISIBLE);

        // After three seconds the button is still hidden. After another four, seven in all, both
        // views show and splashFinished is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(start.getVisibility() != View.VISIBLE);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.VISIBLE, animation.getVisibility());
        assertTrue(splash.splashFinished);
    }

    @Test
    public void startOpensIntroOnlyWhenOnlineWithStoredEntries() {
        // A new database with no entries leads to the main screen even while online.
        assertEquals(LH_Activity_Main1.class.getName(), screenAfterStart());

        // With one stored entry and a network, Start leads to the intro screen.
        AdConfig.getDatabase(app).addEntry("entry");
        assertEquals(Start_Activity_1.class.getName(), screenAfterStart());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the main screen opens again even though the entry stays stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(LH_Activity_Main1.class.getName(), screenAfterStart());
    }

    @Test
    public void splashTakesVpnAccountFromServedList() throws Exception {
        String json = "{\"data\":[{\"id\":1,\"vpnUsername\":\"ann\",\"vpnPassword\":\"pw1\",\"file_name\":\"a.ovpn\"},"
                + "{\"id\":2,\"vpnUsername\":\"bob\",\"vpnPassword\":\"pw2\",\"file_name\":\"b.ovpn\"}]}";
        // The list holds two accounts. The served path is appended to the base URL so the splash
        // fetches exactly that body.
        AdConfig.vpnDataUrls = new String[]{serve("application/json", json.getBytes("UTF-8"), "/vpn") + "/vpn"};

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Simulated time first passes the splash's own delays. The fetch itself then runs on a
        // real thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long end = System.currentTimeMillis() + 10000;
        // The loop idles the main looper so the parsed result can be applied, and stops at the
        // first non-empty username or after ten seconds.
        while (AdConfig.vpnUsername.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        String picked = AdConfig.vpnUsername + "/" + AdConfig.vpnPassword + "/" + AdConfig.vpnFileName;
        // Either account is accepted, as long as its three fields come from the same entry.
        assertTrue(picked, picked.equals("ann/pw1/a.ovpn") || picked.equals("bob/pw2/b.ovpn"));
    }

    @Test
    public void serviceShowsItsNotificationOnCreate() {
        // create alone must post the notification; no start command is sent.
        Robolectric.buildService(Background_Service.class).create();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(R.layout.custom_notification_layout, notification.contentView.getLayoutId());
    }

    @Test
    public void serviceStoresQuizImageAdsAndTheirPaths() throws Exception {
        // The 4 by 3 PNG is served under three paths. The two interstitial URLs point at the same
        // path, so two files are expected from one body.
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String base = serve("image/png", png.toByteArray(), "/n.png", "/i.png", "/b.png");
        AdConfig.adPlatform = AdConfig.qurekaPlatform;
        AdConfig.imageAdsEnabled = 1;
        AdConfig.nativeImageUrls = new String[]{base + "/n.png"};
        AdConfig.interstitialImageUrls = new String[]{base + "/i.png", base + "/i.png"};
        AdConfig.bannerImageUrls = new String[]{base + "/b.png"};

        Robolectric.buildService(Background_Service.class).create();

        String[] keys = {"QurekaNative", "QurekaInterstitial", "QurekaBanner"};
        String[] dirs = {"Qnatives", "Qinterstitial", "Qbanners"};
        int[] counts = {1, 2, 1};
        long end = System.currentTimeMillis() + 10000;
        for (int k = 0; k < keys.length; k++) {
            String json;
            // Waits until the preference for this kind holds a JSON array of at least the expected
            // number of paths, failing once ten seconds have passed.
            while ((json = PreferenceManager.getDefaultSharedPreferences(app).getString(keys[k], null)) == null
                    || new JSONArray(json).length() < counts[k]) {
                assertTrue("no " + keys[k] + " saved", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
            JSONArray paths = new JSONArray(json);
            assertEquals(counts[k], paths.length());
            for (int i = 0; i < paths.length(); i++) {
                File file = new File(paths.getString(i));
                // Each kind of ad is saved in its own folder in the external cache.
                assertEquals(new File(app.getExternalCacheDir(), dirs[k]), file.getParentFile());
                try (FileInputStream in = new FileInputStream(file)) {
                    // A PNG file starts with the byte 0x89 followed by 'P', which shows the served
                    // image was written unchanged.
                    assertEquals(0x89, in.read());
                    assertEquals('P', in.read());
                }
            }
        }
    }

    @Test
    public void bootCompletedStartsTheService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the looper delivers the broadcast to the registered receiver, which then starts
        // the service.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(Background_Service.class.getName(), started.getComponent().getClassName());
    }
}
