/*
 * Runs the second intro screen. It fills a native ad slot and a banner, preloads an interstitial,
 * and opens Start_Activity_3 when the next button is tapped. With ads enabled, the move waits for
 * the interstitial's close callback; with ads disabled it happens immediately. If the ad calls
 * throw, the catch still opens the next screen. While the screen is resumed, a task on handler
 * reloads both ads every refreshDelay milliseconds by reposting itself. onPause removes the task
 * stored in adRefreshTask, which ends that cycle.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.BaseActivity;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.Random;

import ads.AdConfig;
import ads.AdLoader;

public class Start_Activity_2 extends BaseActivity {
    /**
     * Created on the main thread along with the activity, so posted tasks run on the main thread.
     */
    Handler handler = new Handler();
    Runnable adRefreshTask;
    /**
     * Milliseconds between ad reloads, and the delay before the first reload after onResume.
     */
    int refreshDelay = 15000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_2);

        // Any exception during ad setup is caught, so the next button below is still wired up.
        try {
            if (AdLoader.isAdEnabled(this)) {
                Random r = new Random();

                // Draws a random slot in firstNativeIds and falls back to slot 0 when that entry
                // is empty. For example, with two ids and a draw of 1, firstNativeIds[1] is passed
                // unless it is empty.
                int nativeIndex = r.nextInt(AdConfig.firstNativeIds.length);

                if (AdConfig.firstNativeIds[nativeIndex].isEmpty()) {
                    AdConfig.getInstance(this).showNativeAd(findViewById(R.id.banner_container1), AdConfig.firstNativeIds[0], AdConfig.secondNativeIds[0], AdConfig.thirdNativeIds[0], AdConfig.fourthNativeIds[0], AdConfig.fifthNativeIds[0], AdConfig.sixthNativeIds[0], AdConfig.sharedOption, AdConfig.nativeOption, AdConfig.sharedFlag, AdConfig.seventhNativeIds[0], AdConfig.eighthNativeIds[0], AdConfig.ninthNativeIds[0], AdConfig.tenthNativeIds[0], AdConfig.eleventhNativeIds[0], AdConfig.twelfthNativeIds[0], AdConfig.thirteenthNativeIds[0]);
                } else {
                    AdConfig.getInstance(this).showNativeAd(findViewById(R.id.banner_container1), AdConfig.firstNativeIds[nativeIndex], AdConfig.secondNativeIds[0], AdConfig.thirdNativeIds[0], AdConfig.fourthNativeIds[0], AdConfig.fifthNativeIds[0], AdConfig.sixthNativeIds[0], AdConfig.sharedOption, AdConfig.nativeOption, AdConfig.sharedFlag, AdConfig.seventhNativeIds[0], AdConfig.eighthNativeIds[0], AdConfig.ninthNativeIds[0], AdConfig.tenthNativeIds[0], AdConfig.eleventhNativeIds[0], AdConfig.twelfthNativeIds[0], AdConfig.thirteenthNativeIds[0]);
                }

                // The banner slot comes from the same Random and follows the same rule: slot 0 is
                // used if the drawn entry is empty.
                int bannerIndex = r.nextInt(AdConfig.firstBannerIds.length);
                Log.e("#admob_kll", bannerIndex + "=" + AdConfig.eighthBannerIds.length);
                if (AdConfig.firstBannerIds[bannerIndex].isEmpty()) {
                    AdConfig.getInstance(this).showBanner("2", findViewById(R.id.banner_container), AdConfig.firstBannerIds[0], AdConfig.secondBannerIds[0], AdConfig.sharedOption, AdConfig.thirdBannerIds[0], AdConfig.fourthBannerIds[0], AdConfig.fifthBannerIds[0], AdConfig.sixthBannerIds[0], AdConfig.sharedFlag, AdConfig.seventhBannerIds[0], AdConfig.eighthBannerIds[0]);
                } else {
                    AdConfig.getInstance(this).showBanner("2", findViewById(R.id.banner_container), AdConfig.firstBannerIds[bannerIndex], AdConfig.secondBannerIds[0], AdConfig.sharedOption, AdConfig.thirdBannerIds[0], AdConfig.fourthBannerIds[0], AdConfig.fifthBannerIds[0], AdConfig.sixthBannerIds[0], AdConfig.sharedFlag, AdConfig.seventhBannerIds[0], AdConfig.eighthBannerIds[0]);
                }
                // Preloads the interstitial so it is available to showInterstitial when next is
                // tapped.
                AdConfig.getInstance(this).loadInterstitial(this, findViewById(R.id.interstial_container), "");
            } else {
                // With ads disabled, both containers get AdLoader's fallback ads instead.
                AdLoader.showFallbackNativeAd(this, findViewById(R.id.banner_container1));
                AdLoader.showFallbackBanner(this, findViewById(R.id.banner_container));
            }
        } catch (Exception ex) {
            ex.getMessage();
        }

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AdLoader.isAdEnabled(Start_Activity_2.this)) {
                        // With ads enabled, Start_Activity_3 opens from onAdClosed, or from the
                        // catch below when showing fails.
                        AdConfig.getInstance(Start_Activity_2.this).showInterstitial(Start_Activity_2.this, findViewById(R.id.interstial_container), new AdConfig.AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                Intent i = new Intent(Start_Activity_2.this, Start_Activity_3.class);
                                startActivity(i);
                            }
                        }, "", AdConfig.interstitialOption);
                    } else {
                        Intent i = new Intent(Start_Activity_2.this, Start_Activity_3.class);
                        startActivity(i);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    // The toast with the exception text appears only when the "Showtoast"
                    // preferences store "1" under "id".
                    SharedPreferences pref = getSharedPreferences("Showtoast", Activity.MODE_PRIVATE);
                    String id = pref.getString("id", "");
                    if (id.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Click Catch=" + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // The next screen opens anyway, so a failed ad does not stop the intro.
                    startActivity(new Intent(Start_Activity_2.this, Start_Activity_3.class));
                }
            }
        });


    }

    @Override
    protected void onPause() {
        try{
        // Cancels the pending refresh, which stops the reposting chain until the next onResume.
        handler.removeCallbacks(adRefreshTask);}
        catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            if (AdLoader.isAdEnabled(this)) {
                // Reloads the ads every refreshDelay milliseconds while the screen is visible
                handler.postDelayed(adRefreshTask = new Runnable() {
                                        @Override
                                        public void run() {
                                            // The reload happens only when AdConfig.refreshStatus
                                            // equals "Awesome"; a null or different value skips
                                            // it, and the task still reposts below.
                                            if (AdConfig.refreshStatus != null && (AdConfig.refreshStatus.equals("Awesome"))) {
                                                Random r = new Random();
                                                // During refresh, the random index applies to the
                                                // last native slot, thirteenthNativeIds, while all
                                                // the other slots pass index 0.
                                                int nativeIndex = r.nextInt(AdConfig.thirteenthNativeIds.length);
                                                AdConfig.getInstance(Start_Activity_2.this).refreshNativeAd(findViewById(R.id.banner_container1), AdConfig.firstNativeIds[0], AdConfig.secondNativeIds[0], AdConfig.thirdNativeIds[0], AdConfig.fourthNativeIds[0], AdConfig.fifthNativeIds[0], AdConfig.sixthNativeIds[0], AdConfig.sharedOption, AdConfig.nativeOption, AdConfig.sharedFlag, AdConfig.seventhNativeIds[0], AdConfig.eighthNativeIds[0], AdConfig.ninthNativeIds[0], AdConfig.tenthNativeIds[0], AdConfig.eleventhNativeIds[0], AdConfig.twelfthNativeIds[0], AdConfig.thirteenthNativeIds[nativeIndex]);

                                                // Likewise, only the eighthBannerIds argument is
                                                // randomized during the banner refresh.
                                                int bannerIndex = r.nextInt(AdConfig.eighthBannerIds.length);
                                                AdConfig.getInstance(Start_Activity_2.this).showBanner("2", findViewById(R.id.banner_container), AdConfig.firstBannerIds[0], AdConfig.secondBannerIds[0], AdConfig.sharedOption, AdConfig.thirdBannerIds[0], AdConfig.fourthBannerIds[0], AdConfig.fifthBannerIds[0], AdConfig.sixthBannerIds[0], AdConfig.sharedFlag, AdConfig.seventhBannerIds[0], AdConfig.eighthBannerIds[bannerIndex]);
                                            }
                                            // The task reposts itself on every run, so reloads
                                            // continue every 15000 ms while the screen stays
                                            // resumed.
                                            handler.postDelayed(adRefreshTask, refreshDelay);

                                        }
                                    },
                        refreshDelay);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }
}
