/*
 * Walks the intro screens, the home screen and the exit screen, checking which activity, URL or
 * service each control or timer starts, as read from the application's and activities' shadow
 * queues. What these screens show depends on AdConfig's static switches and its two app lists,
 * which tests set before opening a screen. resetAdSwitches puts the switches back after each test.
 * list fills the app lists in place, and one test serves an icon over a loopback HTTP server to
 * check that app rows load their icons from the network.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activity_ImageTheme1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activity_Main1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activity_MyCreation1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.MAN_Exit_activity;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.Start_Activity_1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.Start_Activity_2;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.Start_Activity_3;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.UtilAD.Background_Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ads.AdConfig;
import ads.AppItem;

/** Intro screens, home screen and exit screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * Web store page prefix that a tapped app row opens, followed by that app's package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The switches are static and would otherwise carry over into later tests.
     */
    @After
    public void resetAdSwitches() {
        AdConfig.adsEnabled = true;
        AdConfig.updateDialogFlag = 0;
        AdConfig.intentDialogFlag = 0;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Returns the intent the click started, or null, taking it off the queue.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private static void assertUrl(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * Idles first so the list has laid out its rows, then sends a down and an up 50 ms apart at
     * the row's centre, like a finger tap. row is a child index, which matches the adapter
     * position while the list sits at its start.
     */
    private static void tap(RecyclerView list, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Text of the app-name view in the row at child index row.
     */
    private static String rowName(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.home_app_name)).getText().toString();
    }

    /**
     * Null when the icon view holds no drawable or one that is not a BitmapDrawable.
     */
    private static Bitmap icon(RecyclerView list, int row) {
        Drawable shown = ((ImageView) list.getChildAt(row).findViewById(R.id.home_app_icon)).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    /**
     * Clears the given list and puts in two apps with no icon URL. It is AdConfig's own list, so
     * screens opened afterwards show these rows; it is returned so that a caller can add a third.
     */
    private List<AppItem> list(List<AppItem> items) {
        items.clear();
        items.add(new AppItem("1", "Heart Collage", "", "com.example.collage"));
        items.add(new AppItem("2", "Love Stickers", "", "com.example.stickers"));
        return items;
    }

    /** Walks the three intro screens; with ads off each shows the fallback in both ad slots. */
    private void walkIntro(boolean fallbacks) {
        // Clicks next on each screen and starts the following screen from the intent it gave. When
        // fallbacks is false each screen keeps both banner slots empty; when true, both slots hold
        // something.
        Activity s1 = open(Start_Activity_1.class);
        Intent next = click(s1, R.id.next);
        assertOpens(Start_Activity_2.class, next);
        Activity s2 = Robolectric.buildActivity(Start_Activity_2.class, next).setup().get();
        next = click(s2, R.id.next);
        assertOpens(Start_Activity_3.class, next);
        Activity s3 = Robolectric.buildActivity(Start_Activity_3.class, next).setup().get();
        for (Activity screen : new Activity[]{s1, s2, s3}) {
            for (int slot : new int[]{R.id.banner_container, R.id.banner_container1}) {
                assertEquals(fallbacks, ((ViewGroup) screen.findViewById(slot)).getChildCount() > 0);
            }
        }
        assertOpens(LH_Activity_Main1.class, click(s3, R.id.next));
    }

    /**
     * With ads on, neither banner slot of any intro screen gets a fallback.
     */
    @Test
    public void introWithAdsGoesOnThroughInterstitialClose() {
        walkIntro(false);
    }

    @Test
    public void introWithAdsOffShowsFallbacksAndGoesStraightOn() {
        AdConfig.adsEnabled = false;
        walkIntro(true);
    }

    /**
     * The service is not started at once, only after 1000 ms of main-looper time.
     */
    @Test
    public void firstIntroScreenStartsServiceAfterOneSecond() {
        open(Start_Activity_1.class);
        assertNull(shadowOf(app).peekNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Background_Service.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * With both permissions granted, start opens the themes screen and finishes home.
     */
    @Test
    public void startWithPermissionsOpensThemesAndClosesHome() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity home = open(LH_Activity_Main1.class);
        assertOpens(LH_Activity_ImageTheme1.class, click(home, R.id.ivstart));
        assertTrue(home.isFinishing());
    }

    /**
     * Opening home without permissions starts the permission request. Granting everything it asked
     * and returning all-PERMISSION_GRANTED results (zeros) shows the granted toast and lets start
     * open themes.
     */
    @Test
    public void grantingWhatStartAsksLetsTheNextStartOpenThemes() {
        Activity home = open(LH_Activity_Main1.class);
        Intent request = shadowOf(home).getNextStartedActivity();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]));
        assertEquals("Permission Granted..", ShadowToast.getTextOfLatestToast());
        assertOpens(LH_Activity_ImageTheme1.class, click(home, R.id.ivstart));
    }

    /**
     * Start asks again through the permission request action, CAMERA being the second permission
     * asked, and opens nothing else.
     */
    @Test
    public void startWithoutPermissionsAsksAndStays() {
        Activity home = open(LH_Activity_Main1.class);
        // the user turns down the request made on opening
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(home, R.id.ivstart).getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[1]);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void albumOpensMyCreations() {
        assertOpens(LH_Activity_MyCreation1.class, click(open(LH_Activity_Main1.class), R.id.ivalbum));
    }

    /**
     * By default Robolectric starts the market intent without checking that anything handles it.
     * With checkActivities on and only a browser able to open the http page, the market intent has
     * no handler, and the http store page is opened instead.
     */
    @Test
    public void rateOpensMarketOrWebStorePage() {
        Activity home = open(LH_Activity_Main1.class);
        String pkg = home.getPackageName();
        assertUrl("market://details?id=" + pkg, click(home, R.id.ic_rate));

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        assertUrl(web.getDataString(), click(home, R.id.ic_rate));
    }

    @Test
    public void privacyTextOpensPrivacyPage() {
        assertUrl("https://privacy-policy.example/", click(open(LH_Activity_Main1.class), R.id.privacy));
    }

    /**
     * Rows show the list's titles in order; tapping row 1 opens the web store page of the second
     * app.
     */
    @Test
    public void moreAppsStripListsTitlesAndTapOpensStorePage() {
        list(AdConfig.getInstance(app).getMoreAppList());
        Activity home = open(LH_Activity_Main1.class);
        RecyclerView strip = home.findViewById(R.id.more_recyler);
        tap(strip, 1);
        assertEquals("Heart Collage", rowName(strip, 0));
        assertEquals("Love Stickers", rowName(strip, 1));
        assertUrl(STORE + "com.example.stickers", shadowOf(home).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void appListsShowEachAppsIconServedFromThisMachine() throws Exception {
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = Loopback.serve("image/png", png.toByteArray(), "/icon.png");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        AdConfig config = AdConfig.getInstance(app);
        for (List<AppItem> items : Arrays.asList(config.getMoreAppList(), config.getExitAppList())) {
            list(items).add(new AppItem("3", "Love Frames", url, "com.example.frames"));
        }
        RecyclerView strip = open(LH_Activity_Main1.class).findViewById(R.id.more_recyler);
        RecyclerView grid = open(MAN_Exit_activity.class).findViewById(R.id.exit_recycler);
        for (RecyclerView apps : new RecyclerView[]{strip, grid}) {
            // The icon arrives over the network, so each turn sleeps 20 ms of real time and then
            // runs 100 ms of looper time, for up to 100 turns, until row 2 shows a bitmap.
            for (int wait = 0; wait < 100 && icon(apps, 2) == null; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals(Color.RED, icon(apps, 2).getPixel(4, 4));
            assertNull(icon(apps, 0)); // the placeholder behind shows
        }
        server.stop(0);
    }

    /**
     * With both flags at 1, opening home shows two dialogs. The later dialog's update button opens
     * intentDialogUrl and closes that dialog.
     */
    @Test
    public void updateDialogsShowWhenFlagsAreOne() {
        AdConfig.updateDialogFlag = 1;
        AdConfig.intentDialogFlag = 1;
        AdConfig.intentDialogUrl = "https://example.com/new-version";
        Activity home = open(LH_Activity_Main1.class);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        Dialog latest = ShadowDialog.getLatestDialog();
        latest.findViewById(R.id.update).performClick();
        assertUrl("https://example.com/new-version", shadowOf(home).getNextStartedActivity());
        assertFalse(latest.isShowing());
    }

    /**
     * With no active network the offline tiles are shown in place of the refresh layout, and each
     * of the three tiles opens the same page.
     */
    @Test
    public void offlineTilesShowAndOpenTheirPage() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity home = open(LH_Activity_Main1.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.offlply).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.refresh_layout).getVisibility());
        for (int id : new int[]{R.id.pl1, R.id.pl2, R.id.pl3}) {
            assertUrl("https://591.live.qureka.com", click(home, id));
        }
    }

    /**
     * Permissions are granted so that opening home starts no permission request, which would
     * otherwise come first in the activity queue. Back with exit apps listed opens the exit screen
     * exactly once and finishes home.
     */
    @Test
    public void backWithExitAppsOpensExitScreen() {
        list(AdConfig.getInstance(app).getExitAppList());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity home = open(LH_Activity_Main1.class);
        home.onBackPressed();
        assertOpens(MAN_Exit_activity.class, shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(home).getNextStartedActivity()); // once, not once per listed app
        assertTrue(home.isFinishing());
    }

    /**
     * A second back within two seconds finishes home. After 2100 ms, the second press only counts
     * as a first one again.
     */
    @Test
    public void backWithoutExitAppsNeedsSecondPressWithinTwoSeconds() {
        Activity home = open(LH_Activity_Main1.class);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        Activity again = open(LH_Activity_Main1.class);
        again.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        again.onBackPressed();
        assertFalse(again.isFinishing());
    }

    /**
     * Tapping row 0 opens the first app's web store page.
     */
    @Test
    public void exitGridListsAppsAndTapOpensStorePage() {
        list(AdConfig.getInstance(app).getExitAppList());
        Activity exit = open(MAN_Exit_activity.class);
        RecyclerView grid = exit.findViewById(R.id.exit_recycler);
        tap(grid, 0);
        assertEquals("Heart Collage", rowName(grid, 0));
        assertEquals("Love Stickers", rowName(grid, 1));
        assertUrl(STORE + "com.example.collage", shadowOf(exit).getNextStartedActivity());
    }

    /**
     * The exit button finishes the exit screen. The home button opens the main screen and finishes
     * the exit screen as well.
     */
    @Test
    public void exitClosesAppAndHomeReturnsToMain() {
        Activity exit = open(MAN_Exit_activity.class);
        exit.findViewById(R.id.exit_screen).performClick();
        assertTrue(exit.isFinishing());

        Activity other = open(MAN_Exit_activity.class);
        assertOpens(LH_Activity_Main1.class, click(other, R.id.home_screen));
        assertTrue(other.isFinishing());
    }
}
