/*
 * Shows a full-screen intro screen with ad slots and a Next button that leads to
 * LH_Activity_Main1. On create, when AdLoader reports ads enabled, it fills two banner containers
 * from parallel AdConfig arrays and preloads an interstitial; otherwise it fills both containers
 * with AdLoader's fallback content. When ads are enabled, the button shows that interstitial and
 * starts the next screen from its close callback. While the screen is in the foreground, a Handler
 * runs a self-reposting runnable every refreshDelayMs to reload both banners, and onPause removes
 * it.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.BaseActivity;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.Random;

import ads.AdLoader;
import ads.AdConfig;

public class Start_Activity_3 extends BaseActivity {

    /**
     * Shared by onResume, which posts the refresh runnable, and onPause, which removes it; the
     * no-argument constructor binds it to the looper of the thread that creates the activity.
     */
    Handler handler = new Handler();
    /**
     * Rebuilt on every onResume when ads are enabled, and stays null until then.
     */
    Runnable refreshRunnable;
    /**
     * Gap between banner refresh passes: 15000 ms, which is 15 seconds.
     */
    int refreshDelayMs = 15000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must provide banner_container1, banner_container, interstial_container and
        // next, which are all looked up by id below.
        setContentView(R.layout.activity_start_3);
        // Any exception during ad setup is caught, so the Next button below is still wired up.
        try {
            if (AdLoader.isAdsEnabled(Start_Activity_3.this)) {
                Random r = new Random();
                // Pick a random banner id; fall back to the first one when the chosen slot is empty.
                int bannerIndex = r.nextInt(AdConfig.bannerUnitIds.length);
                // Only the unit id follows the random index; every other array is read at index 0.
                // For example, with three unit ids nextInt(3) yields 0, 1 or 2, and if entry 2 is
                // an empty string the banner loads with entry 0 instead.
                if (AdConfig.bannerUnitIds[bannerIndex].isEmpty()) {
                    AdConfig.getInstance(Start_Activity_3.this).loadBanner((ViewGroup) findViewById(R.id.banner_container1),
                            AdConfig.bannerUnitIds[0], AdConfig.bannerAppIds[0], AdConfig.bannerPlacementIds[0],
                            AdConfig.bannerZoneIds[0], AdConfig.bannerSlotIds[0], AdConfig.bannerKeys[0], AdConfig.adSetting,
                            AdConfig.bannerSetting, AdConfig.adMode, AdConfig.bannerTokens[0],
                            AdConfig.bannerCodes[0], AdConfig.bannerTags[0], AdConfig.bannerRefs[0], AdConfig.bannerSourceIds[0],
                            AdConfig.bannerNetworkIds[0], AdConfig.bannerRefreshIds[0]);
                } else {
                    AdConfig.getInstance(Start_Activity_3.this).loadBanner((ViewGroup) findViewById(R.id.banner_container1),
                            AdConfig.bannerUnitIds[bannerIndex], AdConfig.bannerAppIds[0], AdConfig.bannerPlacementIds[0],
                            AdConfig.bannerZoneIds[0], AdConfig.bannerSlotIds[0], AdConfig.bannerKeys[0], AdConfig.adSetting,
                            AdConfig.bannerSetting, AdConfig.adMode, AdConfig.bannerTokens[0],
                            AdConfig.bannerCodes[0], AdConfig.bannerTags[0], AdConfig.bannerRefs[0], AdConfig.bannerSourceIds[0],
                            AdConfig.bannerNetworkIds[0], AdConfig.bannerRefreshIds[0]);
                }
                // Picked the same way as the first banner; an empty array makes nextInt throw,
                // which lands in the catch below and skips the remaining ad setup.
                int typedBannerIndex = r.nextInt(AdConfig.typedBannerUnitIds.length);
                // Logs the chosen index against the length of the typed refresh id array.
                Log.e("#admob_kll", typedBannerIndex + "=" + AdConfig.typedBannerRefreshIds.length);
                if (AdConfig.typedBannerUnitIds[typedBannerIndex].isEmpty()) {
                    AdConfig.getInstance(Start_Activity_3.this).loadTypedBanner("2", (ViewGroup) findViewById(R.id.banner_container),
                            AdConfig.typedBannerUnitIds[0], AdConfig.typedBannerAppIds[0], AdConfig.adSetting,
                            AdConfig.typedBannerPlacementIds[0], AdConfig.typedBannerZoneIds[0], AdConfig.typedBannerSlotIds[0], AdConfig.typedBannerKeys[0],
                            AdConfig.adMode, AdConfig.typedBannerTokens[0], AdConfig.typedBannerRefreshIds[0]);
                } else {
                    AdConfig.getInstance(Start_Activity_3.this).loadTypedBanner("2", (ViewGroup) findViewById(R.id.banner_container),
                            AdConfig.typedBannerUnitIds[typedBannerIndex], AdConfig.typedBannerAppIds[0], AdConfig.adSetting,
                            AdConfig.typedBannerPlacementIds[0], AdConfig.typedBannerZoneIds[0], AdConfig.typedBannerSlotIds[0], AdConfig.typedBannerKeys[0],
                            AdConfig.adMode, AdConfig.typedBannerTokens[0], AdConfig.typedBannerRefreshIds[0]);
                }
                // Preloads the interstitial here so the Next button's showInterstitial call has
                // one to show.
                AdConfig.getInstance(Start_Activity_3.this).preloadInterstitial(Start_Activity_3.this, (ViewGroup) findViewById(R.id.interstial_container), "");

            } else {
                // With ads disabled, each container receives AdLoader's fallback content instead.
                AdLoader.loadPrimaryFallback(Start_Activity_3.this, (ViewGroup) findViewById(R.id.banner_container1));
                AdLoader.loadSecondaryFallback(Start_Activity_3.this, (ViewGroup) findViewById(R.id.banner_container));
            }
        } catch (Exception e) {
            e.getMessage();
        }
        Button next = (Button) findViewById(R.id.next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The ads-enabled flag is read again at click time rather than reusing the
                    // value from onCreate.
                    if (AdLoader.isAdsEnabled(Start_Activity_3.this)) {
                        // When ads are enabled, navigation to LH_Activity_Main1 happens inside
                        // onAdClosed, so the next screen waits on the interstitial's close
                        // callback; when showing fails, the catch below opens it.
                        AdConfig.getInstance(Start_Activity_3.this).showInterstitial(Start_Activity_3.this, (ViewGroup) findViewById(R.id.interstial_container), new AdConfig.AdCloseCallback() {
                                   @Override
                                   public void onAdClosed() {
                                       Intent i = new Intent(Start_Activity_3.this, LH_Activity_Main1.class);
                                       startActivity(i);
                                   }
                               }, "",
                                AdConfig.interstitialSetting
                        );
                    } else {
                        Intent i = new Intent(Start_Activity_3.this, LH_Activity_Main1.class);
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // The error toast appears only when the "Showtoast" preferences hold "1" under
                    // "id"; the default empty string means no toast.
                    SharedPreferences preferences = getSharedPreferences("Showtoast", Context.MODE_PRIVATE);
                    String count = preferences.getString("id", "");
                    if (count.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Click Catch=" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // The next screen opens anyway, so a failed ad does not stop the intro.
                    startActivity(new Intent(Start_Activity_3.this, LH_Activity_Main1.class));
                }
            }
        });
    }


    @Override
    protected void onPause() {
        try {
            // Stops the pending refresh so no banner reloads while the activity is paused.
            handler.removeCallbacks(refreshRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // The refresh chain is only scheduled when ads are enabled at the moment of resuming.
            if (AdLoader.isAdsEnabled(Start_Activity_3.this)) {
                // Periodically reloads the banners while the screen is in the foreground.
                refreshRunnable = new Runnable() {
                    @Override
                    public void run() {

                        String option = AdConfig.refreshMode;
                        // Only the refresh mode "Awesome" reloads banners; any other value or null
                        // skips the reload, and the runnable still reposts itself below.
                        if (option != null && option.equals("Awesome")) {
                            Random r = new Random();
                            // On refresh the random index applies only to the refresh id arrays,
                            // while the unit ids and the rest stay at index 0.
                            int bannerIndex = r.nextInt(AdConfig.bannerRefreshIds.length);
                            AdConfig.getInstance(Start_Activity_3.this).reloadBanner((ViewGroup) findViewById(R.id.banner_container1),
                                    AdConfig.bannerUnitIds[0], AdConfig.bannerAppIds[0], AdConfig.bannerPlacementIds[0],
                                    AdConfig.bannerZoneIds[0], AdConfig.bannerSlotIds[0], AdConfig.bannerKeys[0], AdConfig.adSetting,
                                    AdConfig.bannerSetting, AdConfig.adMode, AdConfig.bannerTokens[0],
                                    AdConfig.bannerCodes[0], AdConfig.bannerTags[0], AdConfig.bannerRefs[0], AdConfig.bannerSourceIds[0],
                                    AdConfig.bannerNetworkIds[0], AdConfig.bannerRefreshIds[bannerIndex]);

                            int typedBannerIndex = r.nextInt(AdConfig.typedBannerRefreshIds.length);
                            AdConfig.getInstance(Start_Activity_3.this).loadTypedBanner("2", (ViewGroup) findViewById(R.id.banner_container),
                                    AdConfig.typedBannerUnitIds[0], AdConfig.typedBannerAppIds[0], AdConfig.adSetting,
                                    AdConfig.typedBannerPlacementIds[0], AdConfig.typedBannerZoneIds[0], AdConfig.typedBannerSlotIds[0], AdConfig.typedBannerKeys[0],
                                    AdConfig.adMode, AdConfig.typedBannerTokens[0], AdConfig.typedBannerRefreshIds[typedBannerIndex]);
                        }
                        // Reposting from inside run keeps the chain going every 15 seconds until
                        // onPause removes it.
                        handler.postDelayed(refreshRunnable, refreshDelayMs);
                    }
                };
                // The first pass runs 15 seconds after resuming, not immediately; each resume
                // creates a fresh runnable, and onPause removed the old one.
                handler.postDelayed(refreshRunnable, refreshDelayMs);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // The superclass call comes after scheduling, and it still runs when the ad code throws,
        // because that exception is caught.
        super.onResume();
    }

}
