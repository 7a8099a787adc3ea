/*
 * Runs a full-screen eraser screen for one of two photos from LH_Activty_EditImage1.savedBitmaps,
 * chosen by LH_Activty_EditImage1.currentImageCode, and shows it in an LH_ScaleImageView with
 * undo, redo, brush, offset and threshold controls. Toolbar taps set the static drawMode, zoomMode
 * and autoEraseMode flags and tint the chosen icon, and the seek bars pass their values to the
 * view. saveImage flips currentImageCode between 100 and 101, gives the erased bitmap to
 * LH_Activty_EditImage1.photoSortView, and then either opens a second instance for the other photo
 * or finishes with a result. A banner ad is loaded in onCreate and refreshed on a
 * self-rescheduling Handler task between onResume and onPause.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.BaseActivity;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.LH_ScaleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

import ads.AdConfig;
import ads.AdLoader;

/**
 * Bitmaps from the first and second pass are kept in static fields, so the second instance and the
 * editor screen can still reach the first result after the first instance has finished.
 */
@SuppressLint("WrongConstant")
public class LH_Activity_EraseImage1 extends BaseActivity implements View.OnClickListener  {
    /**
     * Tool-mode flags are static, so they are shared by both eraser instances and keep their
     * values between them; onCreate sets them to draw mode, overriding the zoomMode initializer.
     */
    public static boolean autoEraseMode = false;
    public static boolean zoomMode = true;
    public static boolean drawMode = true;
    /**
     * Stays 0 until the second pass of saveImage sets it to 100.
     */
    public static int eraseResult = 0;
    public static Bitmap firstErasedBitmap = null;
    public static Bitmap secondErasedBitmap = null;
    SeekBar thresholdSeekBar;
    SeekBar brushSeekBar;
    SeekBar distanceSeekBar;
    /**
     * Mirrors the threshold seek bar; it changes only when the bar's listener fires, so it stays 0
     * until the user moves the bar.
     */
    int threshold;
    RelativeLayout thresholdLayout;
    int brushSize;
    /**
     * Seek bar progress plus 50, so progress 0 gives 50 and progress 100 gives 150.
     */
    int offsetDistance;
    public ImageView autoEraseIcon;
    public ImageButton backButton;
    private ImageView brushIcon;
    private ImageView drawIcon;
    private ImageView zoomIcon;
    TextView autoEraseText;
    TextView zoomText;
    TextView drawText;
    TextView brushText;
    public LH_ScaleImageView scaleImageView;
    /**
     * Either savedBitmaps.get(0) or get(1), picked in onCreate from currentImageCode.
     */
    Bitmap sourceBitmap;
    ProgressDialog progressDialog;
    public ImageButton redoButton;
    public ImageButton undoButton;
    RelativeLayout seekbarLayout;
    /**
     * Created fresh in each onResume and removed in onPause; it stays null if ads are not loaded.
     */
    Runnable adRefreshRunnable;
    Handler handler = new Handler();
    /**
     * Milliseconds between banner refreshes, so 15000 means one refresh every 15 seconds.
     */
    int adRefreshDelay = 15000;

    /**
     * Empties the app cache directory; any exception is swallowed, so a failed delete leaves the
     * remaining files in place without telling the caller.
     */
    public static void clearCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
        } catch (Exception e) {

        }
    }

    /**
     * Deletes depth first: children are removed before their directory, because File.delete only
     * removes an empty directory. It returns false at the first child that fails and leaves the
     * later siblings untouched. A null path, or one that is neither a directory nor a file, also
     * gives false.
     */
    public static boolean deleteDir(File file) {
        if (file != null && file.isDirectory()) {
            for (String child : file.list()) {
                if (!deleteDir(new File(file, child))) {
                    return false;
                }
            }
            return file.delete();
        } else if (file == null || !file.isFile()) {
            return false;
        } else {
            return file.delete();
        }
    }

    /**
     * Puts all four toolbar icons and labels back to their plain look, so each tool handler can
     * then highlight only its own icon.
     */
    private void resetSelection() {
        this.autoEraseIcon.setColorFilter(null);
        this.drawIcon.setColorFilter(null);
        this.zoomIcon.setColorFilter(null);
        this.brushIcon.setColorFilter(null);
        this.autoEraseText.setTextColor(getResources().getColor(R.color.white));
        this.zoomText.setTextColor(getResources().getColor(R.color.white));
        this.drawText.setTextColor(getResources().getColor(R.color.white));
        this.brushText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Scaling is chosen by orientation alone. Portrait 1000x2000 with limits 1080x1800 becomes
     * 900x1800, since 1800/2000*1000 = 900. Landscape 2000x1000 becomes 1080x540, since
     * 1080/2000*1000 = 540. A square image takes the else branch and gets maxWidth on both sides.
     * Only the limit for the longer side is used; the other limit is not consulted.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        int targetHeight;
        if (((float) bitmap.getHeight()) > ((float) bitmap.getWidth())) {
            maxWidth = (int) ((((float) maxHeight) / ((float) bitmap.getHeight())) * ((float) bitmap.getWidth()));
            targetHeight = maxHeight;
        } else {
            targetHeight = (int) ((((float) maxWidth) / ((float) bitmap.getWidth())) * ((float) bitmap.getHeight()));
        }
        return Bitmap.createScaledBitmap(bitmap, maxWidth, targetHeight, true);
    }

    /**
     * Toggles the brush panel and always hides the threshold panel.
     */
    public void SLider_Show(View view) {
        resetSelection();
        this.brushIcon.setColorFilter(getResources().getColor(R.color.selected));
        this.brushText.setTextColor(getResources().getColor(R.color.selected));
        this.thresholdLayout.setVisibility(View.INVISIBLE);
        ImageView brush = (ImageView) findViewById(R.id.brush);
        // A visibility of INVISIBLE or GONE both count as hidden here, so either one makes the tap
        // show the panel.
        if (this.seekbarLayout.getVisibility() == View.VISIBLE) {
            this.seekbarLayout.setVisibility(View.INVISIBLE);
        } else {
            this.seekbarLayout.setVisibility(View.VISIBLE);
            this.thresholdLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the brush panel and then toggles the threshold panel. Only INVISIBLE counts as hidden,
     * so a panel that is GONE is set to INVISIBLE by the first tap and is shown by the second.
     */
    public void ThresholdVisible(View view) {
        this.seekbarLayout.setVisibility(View.INVISIBLE);
        if (this.thresholdLayout.getVisibility() == View.INVISIBLE) {
            System.out.println("@@@@@@@@@@");
            this.thresholdLayout.setVisibility(View.VISIBLE);
            return;
        }
        System.out.println("@@@@@@@@@@  ********");
        this.thresholdLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles the draw and zoom icons, the only views registered with this listener. Only the zoom
     * branch calls into scaleImageView; the draw branch just sets the flags and closes the brush
     * panel.
     */
    @Override
    public void onClick(View view) {
        if (this.drawIcon.equals(view)) {
            resetSelection();
            this.drawIcon.setColorFilter(getResources().getColor(R.color.selected));
            this.drawText.setTextColor(getResources().getColor(R.color.selected));
            drawMode = true;
            zoomMode = false;
            autoEraseMode = false;
            this.seekbarLayout.setVisibility(View.INVISIBLE);
        } else if (this.zoomIcon.equals(view)) {
            resetSelection();
            this.zoomIcon.setColorFilter(getResources().getColor(R.color.selected));
            this.zoomText.setTextColor(getResources().getColor(R.color.selected));
            drawMode = false;
            zoomMode = true;
            autoEraseMode = false;
            // Zoom mode resets the view's touch handling and redraws its canvas, so a gesture that
            // is still open ends before pinch and pan take over.
            this.scaleImageView.setbooleanflag_erase(true);
            this.thresholdLayout.setVisibility(View.INVISIBLE);
            this.scaleImageView.resetTouchMode();
            this.scaleImageView.updateCanvas();

        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lh_activity_erase_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        try {
            if (AdLoader.shouldLoadAds(this)) {
                Random random = new Random();

                // nextInt throws if bannerIds is empty, and the catch below would then skip the
                // banner.
                final int bannerIndex = random.nextInt(AdConfig.bannerIds.length);

                // An empty randomly picked id falls back to the first one
                if (AdConfig.bannerIds[bannerIndex].isEmpty()) {
                    AdConfig.getInstance(this).loadBanner((ViewGroup) findViewById(R.id.banner_container),

                            AdConfig.bannerIds[0],
                            AdConfig.appIds[0],
                            AdConfig.nativeIds[0],
                            AdConfig.interstitialIds[0],
                            AdConfig.rewardedIds[0],
                            AdConfig.openAppIds[0],
                            AdConfig.adMode,
                            AdConfig.adStyle,
                            AdConfig.adPriority,
                            AdConfig.fallbackBannerIds[0],
                            AdConfig.fallbackAppIds[0],
                            AdConfig.fallbackNativeIds[0],
                            AdConfig.fallbackInterstitialIds[0],
                            AdConfig.fallbackRewardedIds[0],
                            AdConfig.fallbackOpenAppIds[0],
                            AdConfig.rotatingIds[0]);

                } else {

                    AdConfig.getInstance(this).loadBanner((ViewGroup) findViewById(R.id.banner_container),

                            AdConfig.bannerIds[bannerIndex],
                            AdConfig.appIds[0],
                            AdConfig.nativeIds[0],
                            AdConfig.interstitialIds[0],
                            AdConfig.rewardedIds[0],

                            AdConfig.openAppIds[0],

                            AdConfig.adMode,
                            AdConfig.adStyle,
                            AdConfig.adPriority,

                            AdConfig.fallbackBannerIds[0],
                            AdConfig.fallbackAppIds[0],
                            AdConfig.fallbackNativeIds[0],
                            AdConfig.fallbackInterstitialIds[0],
                            AdConfig.fallbackRewardedIds[0],
                            AdConfig.fallbackOpenAppIds[0],
                            AdConfig.rotatingIds[0]);

                }

            } else {

                // Runs when AdLoader decides ads should not load; a fallback banner goes into the
                // same container.
                AdLoader.showFallbackBanner(this, (ViewGroup) findViewById(R.id.banner_container));


            }
        } catch (Exception e) {
            // Any exception during ad setup is dropped, so the eraser still opens without a
            // banner.
            e.getMessage();
        }

        // Widths come from the display metrics in pixels; this one is only printed.
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        this.brushIcon = (ImageView) findViewById(R.id.brush);
        this.brushSeekBar = (SeekBar) findViewById(R.id.seek);
        this.distanceSeekBar = (SeekBar) findViewById(R.id.seek_distance);
        this.thresholdSeekBar = (SeekBar) findViewById(R.id.seek_thresold);
        this.thresholdLayout = (RelativeLayout) findViewById(R.id.Threshold_layout);
        this.thresholdLayout.setVisibility(View.INVISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.drawIcon = (ImageView) findViewById(R.id.draw);
        this.zoomIcon = (ImageView) findViewById(R.id.zoom);
        this.undoButton = (ImageButton) findViewById(R.id.undo);
        this.backButton = (ImageButton) findViewById(R.id.back);
        this.redoButton = (ImageButton) findViewById(R.id.redo);
        this.autoEraseIcon = (ImageView) findViewById(R.id.auto_erase);
        ImageButton doneButton = (ImageButton) findViewById(R.id.done);
        this.seekbarLayout = (RelativeLayout) findViewById(R.id.seekbar_layout);
        this.seekbarLayout.setVisibility(View.INVISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.drawIcon = (ImageView) findViewById(R.id.draw);
        this.zoomIcon = (ImageView) findViewById(R.id.zoom);
        this.undoButton = (ImageButton) findViewById(R.id.undo);
        this.backButton = (ImageButton) findViewById(R.id.back);
        this.redoButton = (ImageButton) findViewById(R.id.redo);
        this.autoEraseText = (TextView) findViewById(R.id.t1);
        this.zoomText = (TextView) findViewById(R.id.t2);
        this.drawText = (TextView) findViewById(R.id.t3);
        this.brushText = (TextView) findViewById(R.id.t4);
        // Each instance starts in draw mode, even if the earlier instance ended in zoom or
        // auto-erase.
        zoomMode = false;
        autoEraseMode = false;
        drawMode = true;
        this.undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LH_Activity_EraseImage1.this.scaleImageView.undo();
            }
        });
        this.redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LH_Activity_EraseImage1.this.scaleImageView.redo();
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LH_Activity_EraseImage1.this.onBackPressed();
            }
        });

        this.drawIcon.setOnClickListener(this);
        this.zoomIcon.setOnClickListener(this);

        // Precondition: currentImageCode must be 100 or 101. Any other value leaves sourceBitmap
        // null, and getWidth below then throws.
        if (LH_Activty_EditImage1.currentImageCode == 100) {
            this.sourceBitmap = LH_Activty_EditImage1.savedBitmaps.get(0);
            Log.e("#100", String.valueOf(this.sourceBitmap));
        } else if (LH_Activty_EditImage1.currentImageCode == 101) {
            this.sourceBitmap = LH_Activty_EditImage1.savedBitmaps.get(1);
            Log.e("#1001", String.valueOf(this.sourceBitmap));
        }
        int width = this.sourceBitmap.getWidth();
        int height = this.sourceBitmap.getHeight();
        final RelativeLayout paintLayout = (RelativeLayout) findViewById(R.id.paintlayout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getResources().getDisplayMetrics();


        System.out.println("WIDTH -------"+widthScreen);

        // Auto-erase highlights its icon, resets the view's touch handling, redraws, calls
        // setimageInvisible, and opens the threshold panel while closing the brush panel.
        this.autoEraseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LH_Activity_EraseImage1.this.resetSelection();
                LH_Activity_EraseImage1.this.autoEraseIcon.setColorFilter(LH_Activity_EraseImage1.this.getResources().getColor(R.color.selected));
                LH_Activity_EraseImage1.this.autoEraseText.setTextColor(LH_Activity_EraseImage1.this.getResources().getColor(R.color.selected));
                LH_Activity_EraseImage1.drawMode = false;
                LH_Activity_EraseImage1.zoomMode = false;
                LH_Activity_EraseImage1.autoEraseMode = true;
                LH_Activity_EraseImage1.this.scaleImageView.resetTouchMode();
                LH_Activity_EraseImage1.this.scaleImageView.updateCanvas();
                LH_Activity_EraseImage1.this.scaleImageView.setimageInvisible();
                LH_Activity_EraseImage1.this.seekbarLayout.setVisibility(View.INVISIBLE);
                LH_Activity_EraseImage1.this.thresholdLayout.setVisibility(View.VISIBLE);

            }
        });


        // Leave room for the bottom toolbar below the painting area
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        // Reserves 120 dp for the toolbar. With a density of 3 that is 360 px, so a 2340 px tall
        // screen leaves 1980 px for painting.
        int reservedHeight = (int) (120 * displayMetrics.density);
        int displayHeight = displayMetrics.heightPixels - reservedHeight;
        int imageWidth=sourceBitmap.getWidth();
        System.out.print("I_width"+imageWidth+ "I_height"+ sourceBitmap.getHeight());
        // scaleToFit is used here only to print its result; the view gets the unscaled
        // sourceBitmap.
        System.out.println("^^^^^^^^^^^^^^^^^"+scaleToFit(this.sourceBitmap, displayWidth, displayHeight));



        // Runs once before the first draw: the listener removes itself first, so changing the
        // layout size does not call it again. Returning true lets the current frame draw.
        paintLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                paintLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                int measuredHeight = paintLayout.getMeasuredHeight();
                int measuredWidth = paintLayout.getMeasuredWidth();
                ViewGroup.LayoutParams layoutParams = paintLayout.getLayoutParams();
                layoutParams.width = displayWidth;
                layoutParams.height = displayHeight;
                paintLayout.requestLayout();
                return true;
            }
        });
        // Added at index 0 because saveImage reads paintlayout.getChildAt(0) when getBitmap2
        // returns null; adding another child before it would change which view gets captured.
        this.scaleImageView = new LH_ScaleImageView(this, this.sourceBitmap);
        paintLayout.addView(this.scaleImageView, 0);
        this.scaleImageView.setBackgroundColor(Color.TRANSPARENT);

        // Progress is set before the listener is attached, so the starting value of 30 is never
        // passed to the view; brushSize stays 0 until the bar moves.
        this.brushSeekBar.setMax(100);
        this.brushSeekBar.setProgress(30);
        this.brushSeekBar.setVisibility(View.VISIBLE);
        this.brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LH_Activity_EraseImage1.this.brushSize = progress;
                LH_Activity_EraseImage1.this.scaleImageView.setBrushSize(LH_Activity_EraseImage1.this.brushSize);
                System.out.println(".....333......." + progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // No max is set here, so the bar keeps the max from its layout or the default. As with the
        // brush bar, the starting progress is not passed on.
        this.distanceSeekBar.setProgress(100);
        this.distanceSeekBar.setVisibility(View.VISIBLE);
        this.distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LH_Activity_EraseImage1.this.offsetDistance = progress + 50;
                LH_Activity_EraseImage1.this.scaleImageView.setOffsetDistanceSize(LH_Activity_EraseImage1.this.offsetDistance);
                System.out.println(".....333......." + progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The threshold ranges from 0 to 50 and starts the bar at 20; as above, 20 is not passed
        // to the view until the bar moves.
        this.thresholdSeekBar.setMax(50);
        this.thresholdSeekBar.setProgress(20);
        this.thresholdSeekBar.setVisibility(View.VISIBLE);
        this.thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LH_Activity_EraseImage1.this.threshold = progress;
                LH_Activity_EraseImage1.this.scaleImageView.sethresoldSize(LH_Activity_EraseImage1.this.threshold);
                System.out.println(".....333......." + progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Clears the whole cache directory and asks the runtime for garbage collection and
     * finalization before the base class tears down.
     */
    @Override
    public void onDestroy() {
        Runtime.getRuntime().gc();
        // sourceBitmap is the editor's own photo from LH_Activty_EditImage1.savedBitmaps, so it
        // is let go, not recycled.
        this.sourceBitmap = null;
        clearCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // Stops the pending banner refresh so the task does not run while the screen is
            // paused; the catch keeps onPause going if removal throws.
            this.handler.removeCallbacks(this.adRefreshRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Each resume schedules a new refresh task, first run after adRefreshDelay. The banner is
     * refreshed with a random rotating id only when adStatus matches the expected string, but the
     * task reposts itself every time, so it repeats until onPause removes it.
     */
    @Override
    protected void onResume() {
        try {
            if (AdLoader.shouldLoadAds(this)) {
                // Refreshes the banner periodically and reschedules itself
                this.adRefreshRunnable = new Runnable() {
                    public void run() {
                        if (AdConfig.adStatus != null && AdConfig.adStatus.equals("Awesome")) {
                            Random random = new Random();

                            // Picks one of the rotating ids at random for each refresh; all other
                            // ids come from index 0.
                            int randomValue = random.nextInt(AdConfig.rotatingIds.length);

                            AdConfig.getInstance(LH_Activity_EraseImage1.this).refreshBanner((ViewGroup) LH_Activity_EraseImage1.this.findViewById(R.id.banner_container),
                                    AdConfig.bannerIds[0],
                                    AdConfig.appIds[0],
                                    AdConfig.nativeIds[0],
                                    AdConfig.interstitialIds[0],
                                    AdConfig.rewardedIds[0],
                                    AdConfig.openAppIds[0],
                                    AdConfig.adMode,
                                    AdConfig.adStyle,
                                    AdConfig.adPriority,
                                    AdConfig.fallbackBannerIds[0],
                                    AdConfig.fallbackAppIds[0],
                                    AdConfig.fallbackNativeIds[0],
                                    AdConfig.fallbackInterstitialIds[0],
                                    AdConfig.fallbackRewardedIds[0],
                                    AdConfig.fallbackOpenAppIds[0],
                                    AdConfig.rotatingIds[randomValue]);

                        }
                        LH_Activity_EraseImage1.this.handler.postDelayed(LH_Activity_EraseImage1.this.adRefreshRunnable, LH_Activity_EraseImage1.this.adRefreshDelay);
                    }
                };
                this.handler.postDelayed(this.adRefreshRunnable, this.adRefreshDelay);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }

    /**
     * Applies any unfinished stroke first, so the last edit is part of the saved bitmap. The work
     * then runs 1000 ms later on the main thread behind a progress dialog. Both passes read the
     * erased bitmap from the view, fall back to the view's drawing cache when that is null, and
     * send it to photoSortView at slot 0 or slot 1.
     */
    public void saveImage(View view) {
        if (this.scaleImageView.hasPendingStroke()) {
            this.scaleImageView.applyPendingStroke();
        }
        this.progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (LH_Activty_EditImage1.currentImageCode == 100) {
                    // The code is switched to 101 before the new instance starts, because that
                    // instance's onCreate reads currentImageCode to pick savedBitmaps.get(1). The
                    // 100 and 101 branches take turns, so one pass covers two screens.
                    LH_Activty_EditImage1.currentImageCode = 101;
                    firstErasedBitmap = LH_Activity_EraseImage1.this.scaleImageView.getBitmap2();
                    Log.e("#bt", String.valueOf(firstErasedBitmap));

                    // Fallback when the view has no result bitmap: the drawing cache of
                    // paintlayout's first child, which is scaleImageView as added in onCreate.
                    if (firstErasedBitmap == null) {
                        RelativeLayout paintlayout = (RelativeLayout) LH_Activity_EraseImage1.this.findViewById(R.id.paintlayout);
                        paintlayout.getChildAt(0).setDrawingCacheEnabled(true);
                        firstErasedBitmap = paintlayout.getChildAt(0).getDrawingCache();
                    }
                    // The PNG bytes are only measured for the log; the uncompressed bitmap is what
                    // gets wrapped and sent on.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    firstErasedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Log.e("#byteArray100", String.valueOf(stream.toByteArray().length));
                    BitmapDrawable returnedDrawable = new BitmapDrawable(getResources(), firstErasedBitmap);
                    Log.e("#retum", String.valueOf(returnedDrawable));
                    // Slot 0 gets the first photo's result; the second pass fills slot 1.
                    LH_Activty_EditImage1.photoSortView.setErasedImage(LH_Activity_EraseImage1.this.getApplicationContext(), returnedDrawable, 0);
                    // Continue with the second image in a fresh eraser screen
                    Intent data = new Intent(LH_Activity_EraseImage1.this.getApplicationContext(), LH_Activity_EraseImage1.class);
                    LH_Activity_EraseImage1.this.startActivity(data);
                    // Finishing here leaves the new instance in place of this one, so Back from
                    // the second screen does not return to the first.
                    LH_Activity_EraseImage1.this.finish();
                } else if (LH_Activty_EditImage1.currentImageCode == 101) {
                    // Setting the code back to 100 means the next eraser session starts again with
                    // the first photo.
                    LH_Activty_EditImage1.currentImageCode = 100;
                    secondErasedBitmap = LH_Activity_EraseImage1.this.scaleImageView.getBitmap2();
                    Log.e("#bt", String.valueOf(secondErasedBitmap));
                    if (secondErasedBitmap == null) {
                        RelativeLayout paintlayout = (RelativeLayout) LH_Activity_EraseImage1.this.findViewById(R.id.paintlayout);
                        paintlayout.getChildAt(0).setDrawingCacheEnabled(true);
                        secondErasedBitmap = paintlayout.getChildAt(0).getDrawingCache();
                    }
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    secondErasedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Log.e("#byteArray101", String.valueOf(stream.toByteArray().length));
                    BitmapDrawable returnedDrawable = new BitmapDrawable(getResources(), secondErasedBitmap);
                    Log.e("#retum11", String.valueOf(returnedDrawable));
                    LH_Activty_EditImage1.photoSortView.setErasedImage(LH_Activity_EraseImage1.this.getApplicationContext(), returnedDrawable, 1);
                    Intent data = new Intent(LH_Activity_EraseImage1.this.getApplicationContext(), LH_Activty_EditImage1.class);
                    // The intent only carries data back and is not started.
                    LH_Activity_EraseImage1.this.setResult(RESULT_OK, data);
                    LH_Activity_EraseImage1.this.finish();
                    // Runs after finish() is called; finish only marks the activity to close, so
                    // the rest of run() still executes.
                    LH_Activity_EraseImage1.eraseResult = 100;
                }
                // Dismissed in both branches after finish; if the code is neither 100 nor 101, the
                // dialog is just closed and nothing is saved.
                LH_Activity_EraseImage1.this.progressDialog.dismiss();
            }
        }, 1000);
    }

    /**
     * Toggles the brush seek bar itself rather than seekbarLayout. On each show, setProgress(30)
     * goes through the listener that is still attached, so a brush changed to, say, 60 goes back
     * to 30 before the new listener replaces the old one.
     */
    public void showSlider(View view) {
        ImageView brush = (ImageView) findViewById(R.id.brush);
        if (this.brushSeekBar.getVisibility() == View.VISIBLE) {
            this.brushSeekBar.setVisibility(View.INVISIBLE);
            return;
        }
        this.brushSeekBar.setVisibility(View.VISIBLE);
        this.brushSeekBar.setMax(100);
        this.brushSeekBar.setProgress(30);
        this.brushSeekBar.setVisibility(View.VISIBLE);
        this.brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LH_Activity_EraseImage1.this.brushSize = progress;
                LH_Activity_EraseImage1.this.scaleImageView.setBrushSize(LH_Activity_EraseImage1.this.brushSize);
                System.out.println(".....333......." + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
