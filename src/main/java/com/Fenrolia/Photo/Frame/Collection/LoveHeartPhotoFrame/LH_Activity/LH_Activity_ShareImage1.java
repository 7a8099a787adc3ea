/*
 * Shows the finished image whose path is in ImageStore.imagePath, along with that path, and lets
 * the user share it, go home or leave through a rating prompt. onCreate sets up the ads the same
 * way as the creation list screen and then wires the views. Back and the back icon both open a
 * full-screen dialog that cannot be cancelled, whose five stars replay their animation every 2 s
 * while it shows. Its Rate button opens the store listing, and Remind later returns to the main
 * screen. onResume and onPause start and stop a banner refresh that runs every 15 s.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity;

import static ads.AdConfig.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.BaseActivity;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.ImageStore;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;
import com.varunest.sparkbutton.SparkButton;

import ads.AdLoader;

import java.io.File;
import java.util.Random;

public class LH_Activity_ShareImage1 extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView finalImage;
    private ImageView homeButton;
    private TextView pathText;
    private ImageView hikeButton;

    /**
     * Must run after setContentView, since it looks views up in the inflated layout.
     */
    private void setupViews() {
        backButton = (ImageView) findViewById(R.id.ic_back);
        backButton.setOnClickListener(this);
        finalImage = (ImageView) findViewById(R.id.finalimg);
        // The bitmap is decoded only when the file at the shared path exists; otherwise the image
        // view keeps its layout default.
        File photoimage = new File(ImageStore.imagePath);

        if (photoimage.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(photoimage.getAbsolutePath());
            this.finalImage.setImageBitmap(bitmap);
            }
        pathText = (TextView) findViewById(R.id.ic_path);
        // The path text is set even when the file is missing.
        pathText.setText(ImageStore.imagePath);
        homeButton = (ImageView) findViewById(R.id.home);
        homeButton.setOnClickListener(this);
        hikeButton = (ImageView) findViewById(R.id.iv_hike);
        hikeButton.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // The parent method is not called, so back never closes the screen by itself; leaving goes
        // through the dialog's buttons.
        showRateDialog();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ic_back) {
            showRateDialog();
        } else if (id == R.id.home) {
            Intent intent = new Intent(this, LH_Activity_Main1.class);
            // The main screen starts on a cleared task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("ToHome",true);
            startActivity(intent);
            finish();
        } else if (id == R.id.iv_hike) {
            // The authority must match a FileProvider declared for this package, and the file must
            // lie under one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".my.package.name.provider", new File(ImageStore.imagePath));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // A generic image type lets any app that accepts images appear in the chooser.
            shareIntent.setType("image/*");
            // The text extra carries the app name and a store listing address built from the
            // package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Image using"));
        }
    }
    @Override
    protected void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lh_activity_share_image);

        try {
            // Random id with fallback to index 0 for empty entries, as on the list screen; any
            // exception is dropped so setupViews still runs.
            if (AdLoader.isAdEnabled(this)){
                Random random = new Random();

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

                int bannerIndex = random.nextInt(bannerIds.length);
                Log.e("#admob_kll",bannerIndex + "=" + interstitialIds.length);

                if (bannerIds[bannerIndex].isEmpty()){
                    getAdManager(this).showBanner("2",(ViewGroup) findViewById(R.id.banner_container),bannerIds[0],bannerParam1[0],adParam1,
                            bannerParam2[0],bannerParam3[0],bannerParam4[0],bannerParam5[0],adParam3,bannerParam6[0],interstitialIds[0]);
                }else {
                    getAdManager(this).showBanner("2",(ViewGroup) findViewById(R.id.banner_container),bannerIds[bannerIndex],bannerParam1[0],adParam1,
                            bannerParam2[0],bannerParam3[0],bannerParam4[0],bannerParam5[0],adParam3,bannerParam6[0],interstitialIds[0]);
                }

                getAdManager(this).showInterstitial(this,(ViewGroup) findViewById(R.id.interstial_container),"");
            }else {
                AdLoader.showFallbackTopBanner(this, (ViewGroup) findViewById(R.id.banner_container1));
                AdLoader.showFallbackBanner(this, (ViewGroup) findViewById(R.id.banner_container));
            }
        }catch (Exception e){
            e.getMessage();
        }
        // Runs outside the try, so a failure in ad setup cannot leave the image and buttons unset.
        setupViews();
    }
    /**
     * Main-thread handler shared by onResume's refresh loop and its removal in onPause.
     */
    Handler handler = new Handler();
    Runnable refreshRunnable;
    /**
     * 15000 ms, so 15 s before the first run and between later ones.
     */
    int refreshDelay = 15000;

    @Override
    protected void onPause() {
        try {
            // Removing refreshRunnable ends the loop onResume started, and each resume then
            // creates a new one.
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

                        // Only while appStatus equals "Awesome" do ads reload; here the top slot
                        // goes first, with a random alternate id.
                        if (appStatus != null && appStatus.equals("Awesome")) {
                            Random random = new Random();

                            int altBannerIndex = random.nextInt(topBannerAltIds.length);
                            getAdManager(LH_Activity_ShareImage1.this).showTopBannerAlt((ViewGroup) findViewById(R.id.banner_container1),
                                    topBannerIds[0], topBannerParam1[0], topBannerParam2[0],
                                    topBannerParam3[0], topBannerParam4[0], topBannerParam5[0], adParam1, adParam2, adParam3,
                                    topBannerParam6[0], topBannerParam7[0], topBannerParam8[0], topBannerParam9[0],
                                    topBannerParam10[0], topBannerParam11[0], topBannerAltIds[altBannerIndex]);

                            // The bottom banner keeps bannerIds[0], and only the interstitial id
                            // is random.
                            int interstitialIndex = random.nextInt(interstitialIds.length);
                            getAdManager(LH_Activity_ShareImage1.this).showBanner("2", (ViewGroup) findViewById(R.id.banner_container), bannerIds[0], bannerParam1[0], adParam1,
                                    bannerParam2[0], bannerParam3[0], bannerParam4[0], bannerParam5[0], adParam3, bannerParam6[0], interstitialIds[interstitialIndex]);
                        }


                        // Reposting itself repeats every refreshDelay ms until onPause removes
                        // refreshRunnable.
                        handler.postDelayed(refreshRunnable, refreshDelay);
                    }
                }, refreshDelay);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }

    /**
     * The first run comes after 500 ms, then one every 2000 ms while the dialog shows; this
     * handler is local, so onPause's removeCallbacks does not reach it.
     */
    private void startStarAnimation(final Dialog dialog) {
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returning without reposting is what ends the loop once the dialog is dismissed
                // or cancelled.
                if (!dialog.isShowing()) return;
                animateStars(dialog);
                // Here this is the anonymous Runnable, so the same instance is reposted.
                handler.postDelayed(this, 2000);
            }
        }, 500);
    }

    /**
     * True while a network is connected or connecting, and false when there is no active network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Disables all five star buttons first so taps cannot toggle them, then plays each one's
     * animation; startStarAnimation calls this every 2 s.
     */
    public void animateStars(Dialog dialog) {
        ((SparkButton) dialog.findViewById(R.id.star_button1)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button2)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button3)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button4)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button5)).setEnabled(false);
        ((SparkButton) dialog.findViewById(R.id.star_button1)).playAnimation();
        ((SparkButton) dialog.findViewById(R.id.star_button2)).playAnimation();
        ((SparkButton) dialog.findViewById(R.id.star_button3)).playAnimation();
        ((SparkButton) dialog.findViewById(R.id.star_button4)).playAnimation();
        ((SparkButton) dialog.findViewById(R.id.star_button5)).playAnimation();
    }

    public void rateApp(Activity context) {
        // Without a network, only a toast is shown and nothing is opened.
        if (isNetworkAvailable()) {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent myAppLinkToMarket = new Intent("android.intent.action.VIEW", uri);
            // These flags open the store in its own task, separate from this app's back stack.
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                context.startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                // Reached when no app handles the market scheme; the same listing then opens as a
                // web address.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }
        } else {
            Toast.makeText(context, "No Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    public void showRateDialog() {
        // The translucent theme lets the black_trans background tint the screen behind the dialog.
        Dialog ratedialog = new Dialog(this, android.R.style.Theme_Translucent);
        ratedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // A factor of 1.0 keeps the full pixel size, so 1080 x 2340 stays 1080 x 2340 and the
        // dialog covers the whole display.
        int height = (int) (((double) displayMetrics.heightPixels) * 1.0d);
        int width = (int) (((double) displayMetrics.widthPixels) * 1.0d);
        // Not cancelable, so back and outside touches do nothing; only Rate or Remind later closes
        // it.
        ratedialog.setCancelable(false);
        ratedialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        ratedialog.getWindow().setLayout(width, height);
        ratedialog.setContentView(R.layout.lh_dialog_rate);
        // Started before show(); the first run is posted 500 ms ahead on this same thread, so it
        // cannot run before the dialog is showing.
        startStarAnimation(ratedialog);
        TextView rateit = (TextView) ratedialog.findViewById(R.id.rate);
        TextView remindlater = (TextView) ratedialog.findViewById(R.id.remindlater);
        rateit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store, or shows a toast when offline, then closes the dialog and
                // leaves this screen open.
                rateApp(LH_Activity_ShareImage1.this);
                ratedialog.dismiss();
            }
        });
        remindlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the dialog, then opens the main screen without the task-clearing flags
                // the home button uses, and closes this one.
                ratedialog.cancel();
                Intent intent = new Intent(LH_Activity_ShareImage1.this, LH_Activity_Main1.class);
                LH_Activity_ShareImage1.this.startActivity(intent);
                LH_Activity_ShareImage1.this.finish();
            }
        });
        ratedialog.show();
    }
}
