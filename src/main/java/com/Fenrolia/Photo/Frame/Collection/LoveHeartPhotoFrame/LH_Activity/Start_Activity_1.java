/*
 * Runs the first intro screen. After one second it starts Background_Service. It fills a native ad
 * slot and a banner, preloads an interstitial, and opens Start_Activity_2 when the next button is
 * tapped. With ads enabled, the tap shows the interstitial and the move happens in its close
 * callback; with ads disabled the move is immediate. While the screen is resumed, a task on
 * handler reposts itself every refreshDelay milliseconds to reload both ads. adRefreshTask holds
 * the task posted by onResume so that onPause can remove it and stop the chain.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.BaseActivity;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.UtilAD.Background_Service;

import java.util.Random;

import ads.AdConfig;
import ads.AdLoader;

public class Start_Activity_1 extends BaseActivity {
    /**
     * Created along with the activity on the main thread, so the refresh task runs on the main
     * thread and can touch views.
     */
    Handler handler = new Handler();
    Runnable adRefreshTask;
    /**
     * Milliseconds between ad reloads; it is also the wait before the first reload after onResume.
     */
    int refreshDelay = 15000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_1);

        // The service start is delayed by 1000 ms on a fresh Handler, independent of the ad
        // refresh handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("#service_call","call");
                // On every SDK level the service is started with the same startService call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startService(new Intent(getApplicationContext(), Background_Service.class));
                } else {
                    startService(new Intent(getApplicationContext(), Background_Service.class));
                }
            }
        },1000);

        try {
            if (AdLoader.isAdEnabled(this)) {

                Random r = new Random();
                // Picks a random slot in firstNativeIds, and if that entry is empty the call uses
                // slot 0 instead. For example, with four ids and a draw of 3, firstNativeIds[3] is
                // passed unless it is empty. All other native id arrays pass slot 0.
                int nativeIndex = r.nextInt(AdConfig.firstNativeIds.length);
                if (AdConfig.firstNativeIds[nativeIndex].isEmpty()) {
                    AdConfig.getInstance(this).showNativeAd(findViewById(R.id.banner_container1), AdConfig.firstNativeIds[0], AdConfig.secondNativeIds[0], AdConfig.thirdNativeIds[0], AdConfig.fourthNativeIds[0], AdConfig.fifthNativeIds[0], AdConfig.sixthNativeIds[0], AdConfig.sharedOption, AdConfig.nativeOption, AdConfig.sharedFlag, AdConfig.seventhNativeIds[0], AdConfig.eighthNativeIds[0], AdConfig.ninthNativeIds[0], AdConfig.tenthNativeIds[0], AdConfig.eleventhNativeIds[0], AdConfig.twelfthNativeIds[0], AdConfig.thirteenthNativeIds[0]);
                } else {
                    AdConfig.getInstance(this).showNativeAd(findViewById(R.id.banner_container1), AdConfig.firstNativeIds[nativeIndex], AdConfig.secondNativeIds[0], AdConfig.thirdNativeIds[0], AdConfig.fourthNativeIds[0], AdConfig.fifthNativeIds[0], AdConfig.sixthNativeIds[0], AdConfig.sharedOption, AdConfig.nativeOption, AdConfig.sharedFlag, AdConfig.seventhNativeIds[0], AdConfig.eighthNativeIds[0], AdConfig.ninthNativeIds[0], AdConfig.tenthNativeIds[0], AdConfig.eleventhNativeIds[0], AdConfig.twelfthNativeIds[0], AdConfig.thirteenthNativeIds[0]);
                }

                // The same Random draws the banner slot, and the same empty-entry fallback to slot
                // 0 applies.
                int bannerIndex = r.nextInt(AdConfig.firstBannerIds.length);
                Log.e("#admob_kll", bannerIndex + "=" + AdConfig.eighthBannerIds.length);
                if (AdConfig.firstBannerIds[bannerIndex].isEmpty()) {
                    AdConfig.getInstance(this).showBanner("2", findViewById(R.id.banner_container), AdConfig.firstBannerIds[0], AdConfig.secondBannerIds[0], AdConfig.sharedOption, AdConfig.thirdBannerIds[0], AdConfig.fourthBannerIds[0], AdConfig.fifthBannerIds[0], AdConfig.sixthBannerIds[0], AdConfig.sharedFlag, AdConfig.seventhBannerIds[0], AdConfig.eighthBannerIds[0]);
                } else {
                    AdConfig.getInstance(this).showBanner("2", findViewById(R.id.banner_container), AdConfig.firstBannerIds[bannerIndex], AdConfig.secondBannerIds[0], AdConfig.sharedOption, AdConfig.thirdBannerIds[0], AdConfig.fourthBannerIds[0], AdConfig.fifthBannerIds[0], AdConfig.sixthBannerIds[0], AdConfig.sharedFlag, AdConfig.seventhBannerIds[0], AdConfig.eighthBannerIds[0]);
                }
                // Loading the interstitial here lets showInterstitial use it when next is tapped.
                AdConfig.getInstance(this).loadInterstitial(this, findViewById(R.id.interstial_container), "");
            } else {
                // With ads disabled, AdLoader fills both containers with its fallback native ad
                // and banner.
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
                    if (AdLoader.isAdEnabled(Start_Activity_1.this)) {
                        // With ads enabled, moving to the next screen happens inside onAdClosed,
                        // or in the catch below when showing fails.
                        AdConfig.getInstance(Start_Activity_1.this).showInterstitial(Start_Activity_1.this, findViewById(R.id.interstial_container), new AdConfig.AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                Intent i = new Intent(Start_Activity_1.this, Start_Activity_2.class);
                                startActivity(i);
                            }
                        }, "", AdConfig.interstitialOption);
                    } else {
                        Intent i = new Intent(Start_Activity_1.this, Start_Activity_2.class);
                        startActivity(i);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    // The exception text is shown as a toast only when the "Showtoast" preferences
                    // hold "1" under "id"; a missing key reads as an empty string and shows
                    // nothing.
                    SharedPreferences pref = getSharedPreferences("Showtoast", Activity.MODE_PRIVATE);
                    String id = pref.getString("id", "");
                    if (id.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Click Catch=" + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // The next screen opens anyway, so a failed ad does not stop the intro.
                    startActivity(new Intent(Start_Activity_1.this, Start_Activity_2.class));
                }
            }
        });

    }

    @Override
    protected void onPause() {
        // Removing the pending task stops the refresh chain while the screen is not in the
        // foreground. The try keeps a failure here from blocking super.onPause.
        try{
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
                                            // Ads are reloaded only when AdConfig.refreshStatus
                                            // equals "Awesome". Otherwise this tick is skipped,
                                            // but the task still reposts itself below.
                                            if (AdConfig.refreshStatus != null && (AdConfig.refreshStatus.equals("Awesome"))) {
                                                Random r = new Random();
                                                // On a refresh, only the last native argument is
                                                // random, drawn from thirteenthNativeIds. Every
                                                // other native slot passes index 0, unlike onCreate,
                                                // where the first slot is the random one.
                                                int nativeIndex = r.nextInt(AdConfig.thirteenthNativeIds.length);
                                                AdConfig.getInstance(Start_Activity_1.this).refreshNativeAd(findViewById(R.id.banner_container1), AdConfig.firstNativeIds[0], AdConfig.secondNativeIds[0], AdConfig.thirdNativeIds[0], AdConfig.fourthNativeIds[0], AdConfig.fifthNativeIds[0], AdConfig.sixthNativeIds[0], AdConfig.sharedOption, AdConfig.nativeOption, AdConfig.sharedFlag, AdConfig.seventhNativeIds[0], AdConfig.eighthNativeIds[0], AdConfig.ninthNativeIds[0], AdConfig.tenthNativeIds[0], AdConfig.eleventhNativeIds[0], AdConfig.twelfthNativeIds[0], AdConfig.thirteenthNativeIds[nativeIndex]);

                                                // The banner refresh works the same way: only the
                                                // eighthBannerIds argument is random, and the rest
                                                // pass index 0.
                                                int bannerIndex = r.nextInt(AdConfig.eighthBannerIds.length);
                                                AdConfig.getInstance(Start_Activity_1.this).showBanner("2", findViewById(R.id.banner_container), AdConfig.firstBannerIds[0], AdConfig.secondBannerIds[0], AdConfig.sharedOption, AdConfig.thirdBannerIds[0], AdConfig.fourthBannerIds[0], AdConfig.fifthBannerIds[0], AdConfig.sixthBannerIds[0], AdConfig.sharedFlag, AdConfig.seventhBannerIds[0], AdConfig.eighthBannerIds[bannerIndex]);
                                            }
                                            // Reposting at the end keeps a 15000 ms cycle going,
                                            // whether or not ads were reloaded, until onPause
                                            // removes the task.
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
