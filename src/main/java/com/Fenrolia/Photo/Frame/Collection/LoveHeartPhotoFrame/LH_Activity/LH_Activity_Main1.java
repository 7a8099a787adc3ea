/*
 * Runs the app's home screen, choosing between an online and an offline layout and filling each
 * with ads or offline tiles. It also shows a horizontal list of other apps and wires the start,
 * album, rate and privacy controls. The start button shows an interstitial when online, then
 * checks permissions and either asks for them or moves on to the theme screen. Back presses either
 * open an exit screen or need a second press within 2000 ms. While the screen is resumed and
 * online, onResume and onPause share a handler and a self-reposting task that refreshes the
 * banners every 15 seconds.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.BaseActivity;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.UtilAD.Background_Service;

import adapter.MoreAppsAdapter;
import ads.AdLoader;
import ads.AdConfig;
import ads.AppItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The start, album and rate buttons all register this activity as their click listener, and
 * onClick tells them apart by view id.
 */
public class LH_Activity_Main1 extends BaseActivity implements View.OnClickListener {
    ImageView startButton;
    ImageView albumButton;
    ImageView rateButton;
    TextView privacyText;
    RecyclerView moreRecycler;
    LinearLayout offlineLayout;
    /**
     * Filled in onCreate in the same order as the more-apps list, so title i belongs to app item i
     * when both are passed to the adapter.
     */
    ArrayList<String> titles = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set on the first back press and cleared by a delayed task after 2000 ms; a second press
     * while it is set exits.
     */
    private boolean backPressedOnce = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * activity.
     */
    Handler handler = new Handler();
    /**
     * Assigned in onResume and removed in onPause; it stays null until the first online resume.
     */
    Runnable adRefreshTask;
    /**
     * Milliseconds: 15000 is 15 seconds, used both as the first delay and as the repeat interval
     * of the banner refresh.
     */
    int refreshDelay = 15000;

    /**
     * Checks only on API levels above LOLLIPOP, so devices at API 21 or below never see the
     * request from here.
     */
    private void requestPermissionsIfNeeded() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!hasPermissions()) {
            requestPermissions();
            }
        }
    }
    /**
     * True only when both storage read and camera are granted; the write permission that is also
     * requested is not checked here.
     */
    private boolean hasPermissions() {
        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int res1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return (res == PackageManager.PERMISSION_GRANTED) && (res1 == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Reached from the start button, either right away or after the interstitial closes. When
     * permissions are missing it asks again and stays on this screen, so the user must tap start
     * again after granting. When they are granted it opens the theme screen and finishes this one,
     * so pressing back there does not return here.
     */
    private void navigateAfterPermission(){
        if (!hasPermissions()) {
            try{
                requestPermissions();
                // Because && binds tighter than ||, this reads as (first manufacturer and brand
                // both match) or (brand equals the second value); on those devices the app details
                // settings page is also opened so the user can grant permissions there.
                if(Build.MANUFACTURER.equals("TECNO MOBILE LIMITED") && Build.BRAND.equals("TECNO")|| Build.BRAND.equals("vivo")){
                    Log.e("#brand",Build.BRAND);
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }catch (ActivityNotFoundException e){
                // Used when the app details settings screen cannot be resolved; it opens the
                // general app management list instead.
                startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            }

        } else {
            Intent i = new Intent(LH_Activity_Main1.this, LH_Activity_ImageTheme1.class);
            startActivity(i);
            finish();
        }
    }
    /**
     * Request code 1 must match the case in onRequestPermissionsResult. The array order fixes the
     * result order: index 0 is storage write, index 1 is camera, index 2 is storage read, which
     * hasPermissions checks.
     */
    private void requestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
               };

        // The call returns at once and the answer arrives later in onRequestPermissionsResult
        // under request code 1.
        ActivityCompat.requestPermissions(this, permissions,1);
    }
    /**
     * Shows a dialog that cannot be cancelled, so it closes only through the update image's click
     * handler. A non-null URL opens in a custom tab. A null URL shows a toast. A missing handler
     * just dismisses the dialog.
     */
    public void showUpdateDialog(String urlpath) {
        // Copied into a final local so the anonymous click listener can capture it.
        final String url =urlpath;
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);

        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(dialogView);
        ImageView imageViewUpdate = (ImageView) dialogView.findViewById(R.id.update);
        imageViewUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (url != null) {
                        Uri uri = Uri.parse(url);
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        CustomTabsIntent customTabsIntent = builder.build();
                        customTabsIntent.launchUrl(LH_Activity_Main1.this, uri);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "try later..", Toast.LENGTH_SHORT).show();
                    }
                } catch (ActivityNotFoundException e) {
                    dialog.dismiss();
                }
            }
        });

        // The window is sized after show(), full width and wrapped height. Its transparent
        // background lets the inflated layout's own shape show instead of the default dialog
        // frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Same dialog as showUpdateDialog, but the URL goes to any app that handles a plain
     * ACTION_VIEW intent rather than a custom tab. The dialog is dismissed on every path.
     */
    public void showUpdateDialogWithIntent(String urlpath) {
        final String url = urlpath;
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);

        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(dialogView);

        ImageView imageViewUpdate = (ImageView) dialogView.findViewById(R.id.update);
        imageViewUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (url != null) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "try again..", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } catch (ActivityNotFoundException e) {
                    dialog.dismiss();
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * When online and the exit list has entries, it goes straight to the exit screen and finishes
     * this activity. Otherwise it needs two presses: press at 0 s shows a toast, and a press at
     * 1.5 s exits. A second press at 2.5 s finds the flag already cleared and only shows the toast
     * again.
     */
    @Override
    public void onBackPressed() {
        final List<AppItem> appItems = AdConfig.getInstance(this).getExitAppList();

        if (AdLoader.isOnline(this)) {
            Log.e("#exit_more_data111", appItems + "");

            if (appItems.size() != 0) {
                Log.e("#exit_more_data22", appItems + "");
                // Only logs each exit-list item; the items are not passed to the exit screen here.
                for (int i = 0; i < appItems.size(); i++) {
                    Log.e("#exit_more_data", "onCreate: " + appItems.get(i).getId() + "    " + appItems.get(i).getTitle()
                            + "    " + appItems.get(i).getIconUrl() + "    " + appItems.get(i).getPackageName());
                }
                    Intent intent = new Intent(LH_Activity_Main1.this, MAN_Exit_activity.class);
                    startActivity(intent);
                    finish();
            } else {
                Log.e("#elseee", appItems + "");
                if (backPressedOnce) {
                    super.onBackPressed();
                    // finishAffinity closes every activity below this one in the task that shares
                    // its affinity, not just this screen.
                    finishAffinity();
                    return;
                }
                backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // Clears the flag after 2000 ms on the main looper, ending the window for a second
                // press.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        } else {
            // Offline always uses the double-press exit, whatever the exit list holds.
            if (backPressedOnce) {
                super.onBackPressed();
                finishAffinity();
                return;
            }
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }
    /**
     * For start and album, when online, navigation waits for the interstitial's close callback;
     * when offline it happens at once. The album screen is opened without finishing this one, so
     * back returns here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivstart:
                try {
                    if (AdLoader.isOnline(this)) {
                        AdConfig.getInstance(this).showInterstitial(this, (ViewGroup) findViewById(R.id.interstial_container), new AdConfig.AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                navigateAfterPermission();
                            }
                        }, "", AdConfig.interstitialMode);
                    } else {
                        navigateAfterPermission();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // An exception leaves the tap with no visible effect unless the "Showtoast"
                    // preferences hold id "1", in which case the exception message is shown.
                    SharedPreferences preferences = getSharedPreferences("Showtoast", MODE_PRIVATE);
                    String id = preferences.getString("id", "");

                    if (id.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Click Catch=" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ivalbum:
                try {
                    if (AdLoader.isOnline(this)) {
                        AdConfig.getInstance(this).showInterstitial(this, (ViewGroup) findViewById(R.id.interstial_container), new AdConfig.AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                Intent intent = new Intent(LH_Activity_Main1.this, LH_Activity_MyCreation1.class);
                                startActivity(intent);
                            }
                        }, "", AdConfig.interstitialMode);
                    } else {
                        Intent intent = new Intent(LH_Activity_Main1.this, LH_Activity_MyCreation1.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    SharedPreferences preferences = getSharedPreferences("Showtoast", MODE_PRIVATE);
                    String id = preferences.getString("id", "");
                    if (id.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Click Catch=" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ic_rate:
                // Tries the store app's market scheme first; when no app handles it, the catch
                // opens the web store page for the same package. The flags open the store in its
                // own document task.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                break;
        }
    }

    /**
     * Sets up the screen in order: window flags, layout, ad setup inside a try, then the more-apps
     * list and buttons outside it. Because of this, a failure in ad setup still leaves the list
     * and buttons working.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lh_activity_main);

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                // permitAll removes the thread policy checks, including the default one that
                // throws when network access happens on the main thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            requestPermissionsIfNeeded();
            offlineLayout = findViewById(R.id.offlply);
            refreshLayout = findViewById(R.id.refresh_layout);

            // Both flags are static settings and are checked on their own, so with both set to 1
            // two dialogs are stacked.
            if (AdConfig.updateDialogFlag == 1) {
                showUpdateDialog(AdConfig.updateDialogUrl);
            }
            if (AdConfig.intentDialogFlag == 1) {
                showUpdateDialogWithIntent(AdConfig.intentDialogUrl);
            }

            if (AdLoader.isOnline(this)) {
                offlineLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);

                Random random = new Random();
                // The index falls in 0 to length-1, so a length of 3 gives 0, 1 or 2. Only the
                // main banner id is picked at random; every other array is read at index 0. An
                // empty array makes nextInt throw, which skips to the catch below.
                int bannerIndex = random.nextInt(AdConfig.bannerIds.length);
                Log.e("#admob_kll", bannerIndex + "=" + AdConfig.bannerRotationIds.length);

                // An empty randomly picked id falls back to the first one
                if (AdConfig.bannerIds[bannerIndex].isEmpty()) {
                    AdConfig.getInstance(this).loadBanner("2", (ViewGroup) findViewById(R.id.banner_container),
                            AdConfig.bannerIds[0], AdConfig.bannerAltIds[0], AdConfig.adSetting, AdConfig.bannerPlacementIds[0],
                            AdConfig.bannerUnitIds[0], AdConfig.bannerKeyIds[0], AdConfig.bannerSlotIds[0], AdConfig.adOption,
                            AdConfig.bannerExtraIds[0], AdConfig.bannerRotationIds[0]);
                } else {
                    AdConfig.getInstance(this).loadBanner("2", (ViewGroup) findViewById(R.id.banner_container),
                            AdConfig.bannerIds[bannerIndex], AdConfig.bannerAltIds[0], AdConfig.adSetting, AdConfig.bannerPlacementIds[0],
                            AdConfig.bannerUnitIds[0], AdConfig.bannerKeyIds[0], AdConfig.bannerSlotIds[0], AdConfig.adOption,
                            AdConfig.bannerExtraIds[0], AdConfig.bannerRotationIds[0]);
                }

                // Same random pick for the second banner, again only for its main id, with an
                // empty pick falling back to index 0.
                int secondBannerIndex = random.nextInt(AdConfig.secondBannerIds.length);

                if (AdConfig.secondBannerIds[secondBannerIndex].isEmpty()) {
                    AdConfig.getInstance(this).loadSecondBanner((ViewGroup) findViewById(R.id.banner_container1),
                            AdConfig.secondBannerIds[0], AdConfig.secondBannerAltIds[0], AdConfig.secondBannerPlacementIds[0], AdConfig.secondBannerUnitIds[0], AdConfig.secondBannerKeyIds[0],
                            AdConfig.secondBannerSlotIds[0], AdConfig.adSetting, AdConfig.adMode, AdConfig.adOption, AdConfig.secondBannerExtraIds[0],
                            AdConfig.secondBannerMediaIds[0], AdConfig.secondBannerBackupIds[0], AdConfig.secondBannerFallbackIds[0], AdConfig.secondBannerReserveIds[0], AdConfig.secondBannerSpareIds[0],
                            AdConfig.secondBannerRotationIds[0]);
                } else {
                    AdConfig.getInstance(this).loadSecondBanner((ViewGroup) findViewById(R.id.banner_container1),
                            AdConfig.secondBannerIds[secondBannerIndex], AdConfig.secondBannerAltIds[0], AdConfig.secondBannerPlacementIds[0], AdConfig.secondBannerUnitIds[0], AdConfig.secondBannerKeyIds[0],
                            AdConfig.secondBannerSlotIds[0], AdConfig.adSetting, AdConfig.adMode, AdConfig.adOption, AdConfig.secondBannerExtraIds[0],
                            AdConfig.secondBannerMediaIds[0], AdConfig.secondBannerBackupIds[0], AdConfig.secondBannerFallbackIds[0], AdConfig.secondBannerReserveIds[0], AdConfig.secondBannerSpareIds[0],
                            AdConfig.secondBannerRotationIds[0]);
                }

                // Preloads an interstitial into the shared container so the start and album taps
                // can show one.
                AdConfig.getInstance(this).preloadInterstitial(this, (ViewGroup) findViewById(R.id.interstial_container), "");

                // Starts the background service 5000 ms after creation; both API branches make the
                // same startService call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("#service_call", "call");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startService(new Intent(getApplicationContext(), Background_Service.class));
                        } else {
                            startService(new Intent(getApplicationContext(), Background_Service.class));
                        }
                    }
                }, 5000);

            } else {
                // Offline: the refresh area is hidden, an offline banner fills the banner
                // container, and the three tiles each open the same web page in a custom tab.
                offlineLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);

                AdLoader.showOfflineBanner(this, (ViewGroup) findViewById(R.id.banner_container));

                findViewById(R.id.pl1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CustomTabsIntent.Builder()
                                .build()
                                .launchUrl(LH_Activity_Main1.this, Uri.parse("https://591.live.qureka.com"));
                    }
                });

                findViewById(R.id.pl2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CustomTabsIntent.Builder()
                                .build()
                                .launchUrl(LH_Activity_Main1.this, Uri.parse("https://591.live.qureka.com"));
                    }
                });

                findViewById(R.id.pl3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CustomTabsIntent.Builder()
                                .build()
                                .launchUrl(LH_Activity_Main1.this, Uri.parse("https://591.live.qureka.com"));
                    }
                });

            }
        } catch (Exception e) {
            e.getMessage();
            // Logs the message and shows it only when the "Showtoast" preference id is "1"; the
            // rest of onCreate still runs.
            Log.e("#1cattt", e.getMessage());
            SharedPreferences preferences = getSharedPreferences("Showtoast", MODE_PRIVATE);
            String id = preferences.getString("id", "");

            if (id.equals("1")) {
                Toast.makeText(getApplicationContext(), "Ad Catch=" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        moreRecycler = findViewById(R.id.more_recyler);

        // An empty list gives an empty adapter and an empty titles list, and the row shows
        // nothing.
        final List<AppItem> appItems = AdConfig.getInstance(this).getMoreAppList();
        for (int i = 0; i < appItems.size(); i++) {
            titles.add(appItems.get(i).getTitle());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        moreRecycler.setLayoutManager(layoutManager);

        MoreAppsAdapter adapter = new MoreAppsAdapter(this, titles, appItems);
        moreRecycler.setAdapter(adapter);
        moreRecycler.setHasFixedSize(true);

        // A tap opens the store page for the tapped item's package, using the adapter position
        // reported by RecyclerItemClickListener to index the same appItems list.
        moreRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, moreRecycler, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appItems.get(position).getPackageName());
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(LH_Activity_Main1.this, uri);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        // Start, album and rate share this activity's onClick; the privacy text has its own
        // listener below.
        startButton = findViewById(R.id.ivstart);
        startButton.setOnClickListener(this);

        albumButton = findViewById(R.id.ivalbum);
        albumButton.setOnClickListener(LH_Activity_Main1.this);

        rateButton = findViewById(R.id.ic_rate);
        privacyText = findViewById(R.id.privacy);

        rateButton.setOnClickListener(LH_Activity_Main1.this);

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens the privacy policy page through whatever app handles an ACTION_VIEW
                // intent.
                i.setData(Uri.parse("https://privacy-policy.example/"));
                startActivity(i);
            }
        });
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(Environment.getExternalStorageDirectory(),
                    "Extra.jpg");

        } else {
            File file = new File(getFilesDir(),
                    "Extra.jpg");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removing the pending task stops the self-reposting refresh while paused. Without this, each
     * later onResume would start another loop alongside the old one.
     */
    @Override
    public void onPause() {
        try {
            handler.removeCallbacks(adRefreshTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Request code 1 comes from requestPermissions, and result order follows its array: index 0 is
     * storage write and index 1 is camera. This only shows a toast and does not navigate, so the
     * user taps start again to continue.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if ((grantResults.length > 0)   &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)   &&
                        (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "Permission Granted..", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied..", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Callback used by RecyclerItemClickListener; here only the tap is acted on, and the long
     * press is left empty.
     */
    interface ItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    /**
     * Watches the list's touch stream without taking it over. A GestureDetector decides when a tap
     * or long press happened, and the listener then reports the child view under the finger and
     * its adapter position.
     */
    static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ItemClickListener clickListener;

        public RecyclerItemClickListener(Context context, final RecyclerView recycleView
                , final ItemClickListener clickListener) {

            this.clickListener = clickListener;
            // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent return true for
            // the up event that completes a tap, which is when onInterceptTouchEvent fires the
            // click. Long presses are reported from the detector's own timer.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onItemLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // A drag is not a single tap, so scrolling the row never fires a click.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false keeps every event flowing to the list and its children, so scrolling
            // and item views still get their touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
    /**
     * Only runs when online. The first run comes after 15 s, and each run reposts itself, so
     * refreshes repeat every 15 s until onPause removes the task. A failure while scheduling is
     * swallowed, and then no refresh runs for this resume.
     */
    @Override
    protected void onResume() {
        try {
            if (AdLoader.isOnline(this)) {

                // Reloads both banners every refreshDelay milliseconds
                handler.postDelayed(adRefreshTask = new Runnable() {
                    @Override
                    public void run() {
                        // The null check comes first so equals is never called on null. In any
                        // other mode the run does nothing except reschedule.
                        if (AdConfig.bannerRefreshMode != null && AdConfig.bannerRefreshMode.equals("Awesome")) {

                            Random random = new Random();
                            // On refresh only the rotation id is picked at random, from its own
                            // array's length; the other ids stay at index 0.
                            int bannerIndex = random.nextInt(AdConfig.bannerRotationIds.length);

                            AdConfig.getInstance(LH_Activity_Main1.this).loadBanner("2", (ViewGroup) findViewById(R.id.banner_container),
                                    AdConfig.bannerIds[0], AdConfig.bannerAltIds[0], AdConfig.adSetting, AdConfig.bannerPlacementIds[0],
                                    AdConfig.bannerUnitIds[0], AdConfig.bannerKeyIds[0], AdConfig.bannerSlotIds[0], AdConfig.adOption,
                                    AdConfig.bannerExtraIds[0], AdConfig.bannerRotationIds[bannerIndex]);

                            int secondBannerIndex = random.nextInt(AdConfig.secondBannerRotationIds.length);

                            AdConfig.getInstance(LH_Activity_Main1.this).refreshSecondBanner((ViewGroup) findViewById(R.id.banner_container1),
                                    AdConfig.secondBannerIds[0], AdConfig.secondBannerAltIds[0], AdConfig.secondBannerPlacementIds[0], AdConfig.secondBannerUnitIds[0], AdConfig.secondBannerKeyIds[0],
                                    AdConfig.secondBannerSlotIds[0], AdConfig.adSetting, AdConfig.adMode, AdConfig.adOption, AdConfig.secondBannerExtraIds[0],
                                    AdConfig.secondBannerMediaIds[0], AdConfig.secondBannerBackupIds[0], AdConfig.secondBannerFallbackIds[0], AdConfig.secondBannerReserveIds[0], AdConfig.secondBannerSpareIds[0],
                                    AdConfig.secondBannerRotationIds[secondBannerIndex]);
                        }
                        // Reposting from inside run keeps the loop alive; onPause removing
                        // adRefreshTask is what ends it.
                        handler.postDelayed(adRefreshTask, refreshDelay);
                    }
                }, refreshDelay);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }

}
