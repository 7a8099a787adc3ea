/*
 * Lists the images saved in the folder named after the app under the public Pictures directory as
 * a one-column list, with ads around it. onCreate sets up the ads, configures the list and then
 * settles read permission. Either a grant or a final denial leads to loadImages, which refills the
 * static ImageStore.images list and shows either the list or the empty-state text. onResume starts
 * a banner refresh that reposts itself every 15 s, and onPause cancels it. Back and the back
 * button both restart the main screen and finish this one.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity;

import static ads.AdConfig.*;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.BaseActivity;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.ImageStore;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import adapter.ImageAdapter;
import ads.AdLoader;

import java.io.File;
import java.util.Collections;
import java.util.Random;

public class LH_Activity_MyCreation1 extends BaseActivity {

    RecyclerView imageList;
    TextView noImageText;
    ImageAdapter adapter;

    /**
     * Created with the activity, so it posts to the main thread; the same handler runs
     * refreshRunnable and removes it in onPause.
     */
    Handler handler = new Handler();
    /**
     * Holds the loop started in onResume; each resume replaces it, so onPause must remove the
     * current one before a new one is made.
     */
    Runnable refreshRunnable;
    /**
     * Milliseconds before the first refresh and between later ones: 15000 ms is 15 s.
     */
    int refreshDelay = 15000;
    @Override
    public void onBackPressed() {
        // Besides the default back handling, the main screen is started explicitly before this one
        // finishes.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),LH_Activity_Main1.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lh_activity_creation);

        // Any exception in ad setup is dropped here, so the list setup below still runs.
        try {
        if (AdLoader.isAdEnabled(this)){
            Random random = new Random();

            // Picks a top banner id at random, and an empty entry falls back to index 0: with
            // three ids and a roll of 2 where topBannerIds[2] is empty, topBannerIds[0] is used.
            // Every other argument comes from index 0.
            int topBannerIndex = random.nextInt(topBannerIds.length);

            if (topBannerIds[topBannerIndex].isEmpty()){
                getAdManager(this).showTopBanner((ViewGroup) findViewById(R.id.banner_container1),
                        topBannerIds[0],topBannerParam1[0],topBannerParam2[0],
                        topBannerParam3[0],topBannerParam4[0],topBannerParam5[0],adParam1,adParam2,adParam3,
                        topBannerParam6[0],topBannerParam7[0],topBannerParam8[0],topBannerParam9[0],
                        topBannerParam10[0],topBannerParam11[0],topBannerAltIds[0]);
            }else {
                getAdManager(this).showTopBanner((ViewGroup) findViewById(R.id.banner_container1),
                        topBannerIds[topBannerIndex],topBannerParam1[0],topBannerParam2[0],
                        topBannerParam3[0],topBannerParam4[0],topBannerParam5[0],adParam1,adParam2,adParam3,
                        topBannerParam6[0],topBannerParam7[0],topBannerParam8[0],topBannerParam9[0],
                        topBannerParam10[0],topBannerParam11[0],topBannerAltIds[0]);
            }

            // Same random pick with empty-entry fallback for the bottom banner; the interstitial
            // id passed along is always the first one.
            int bannerIndex = random.nextInt(bannerIds.length);
            Log.e("#admob_kll",bannerIndex + "=" + interstitialIds.length);

            if (bannerIds[bannerIndex].isEmpty()){
                getAdManager(this).showBanner("2",(ViewGroup) findViewById(R.id.banner_container),bannerIds[0],bannerParam1[0],adParam1,
                        bannerParam2[0],bannerParam3[0],bannerParam4[0],bannerParam5[0],adParam3,bannerParam6[0],interstitialIds[0
                        ]);
            }else {
                getAdManager(this).showBanner("2",(ViewGroup) findViewById(R.id.banner_container),bannerIds[bannerIndex],bannerParam1[0],adParam1,
                        bannerParam2[0],bannerParam3[0],bannerParam4[0],bannerParam5[0],adParam3,bannerParam6[0],interstitialIds[0]);
            }

            getAdManager(this).showInterstitial(this,(ViewGroup) findViewById(R.id.interstial_container),"");
        }else {

            // With ads turned off, both containers get AdLoader's fallback banners instead.
            AdLoader.showFallbackTopBanner(this, (ViewGroup) findViewById(R.id.banner_container1));
            AdLoader.showFallbackBanner(this, (ViewGroup) findViewById(R.id.banner_container));
        }
        }catch (Exception e){
            e.getMessage();
        }


        imageList =  findViewById(R.id.Image_list);
        noImageText = (TextView) findViewById(R.id.no_Image_list);
        imageList.setHasFixedSize(true);
        // A span count of 1 makes the grid a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(this,1);
        imageList.setLayoutManager(layoutManager);

        // Runs after the views above exist, because loadImages may be called straight from here.
        requestPermissionsIfNeeded();
    }
    private void requestPermissionsIfNeeded() {
        // Below API 23 storage access is granted at install time, so the list loads at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is the value onRequestPermissionsResult checks for.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            loadImages();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grantResults, which is what an interrupted request returns, falls through
            // to the later branches.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // While the user can still be asked, the prompt is shown again.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                // Denied for good: the list shows what can be read, or the empty-state text.
                loadImages();
            }
        }
    }

    private void loadImages() {
        // The list is shared static state, so it is emptied before the scan refills it.
        ImageStore.images.clear();
        ImageStore.scanDirectory(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + getString(R.string.app_name)));
        // Reverses the scanned order in place, so the adapter shows entries last-to-first relative
        // to how the scan added them.
        Collections.reverse(ImageStore.images);
        if (ImageStore.images != null && ImageStore.images.size() > 0) {
            imageList.setVisibility(View.VISIBLE);
            noImageText.setVisibility(View.GONE);
            // Each load builds a new adapter over the same shared list.
            adapter = new ImageAdapter(this, ImageStore.images);
            imageList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            imageList.setVisibility(View.GONE);
            noImageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a View so it can be bound as a click handler; it navigates like back, but without the
     * default back handling.
     */
    public void onBackckick(View view) {
        this.startActivity(new Intent(getApplicationContext(), LH_Activity_Main1.class));
        finish();
    }
    @Override
    protected void onPause() {
        try {
            // Stops the banner refresh while the screen is not in front.
            handler.removeCallbacks(refreshRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        try {
        if (AdLoader.isAdEnabled(this)) {
            // Periodically reloads the banners while the screen is visible
            handler.postDelayed(refreshRunnable = new Runnable() {
                @Override
                public void run() {

                    // Ads reload only while appStatus equals "Awesome"; the runnable reposts
                    // itself either way, so the loop keeps ticking until onPause.
                    if (appStatus !=null && appStatus.equals("Awesome")){
                        Random random = new Random();

                        // On refresh the bottom banner always uses bannerIds[0], and only the
                        // interstitial id is picked at random.
                        int interstitialIndex = random.nextInt(interstitialIds.length);

                        getAdManager(LH_Activity_MyCreation1.this).showBanner("2",(ViewGroup) findViewById(R.id.banner_container),bannerIds[0],bannerParam1[0],adParam1,
                                bannerParam2[0],bannerParam3[0],bannerParam4[0],bannerParam5[0],adParam3,bannerParam6[0],interstitialIds[interstitialIndex]);

                        // The top slot switches to showTopBannerAlt with a randomly chosen
                        // alternate id.
                        int altBannerIndex = random.nextInt(topBannerAltIds.length);
                        getAdManager(LH_Activity_MyCreation1.this).showTopBannerAlt((ViewGroup) findViewById(R.id.banner_container1),
                                topBannerIds[0],topBannerParam1[0],topBannerParam2[0],
                                topBannerParam3[0],topBannerParam4[0],topBannerParam5[0],adParam1,adParam2,adParam3,
                                topBannerParam6[0],topBannerParam7[0],topBannerParam8[0],topBannerParam9[0],
                                topBannerParam10[0],topBannerParam11[0],topBannerAltIds[altBannerIndex]);
                    }

                    handler.postDelayed(refreshRunnable, refreshDelay);
                }
            }, refreshDelay);
        }
        }catch (Exception e){
            e.getMessage();
        }
        super.onResume();
    }
}
