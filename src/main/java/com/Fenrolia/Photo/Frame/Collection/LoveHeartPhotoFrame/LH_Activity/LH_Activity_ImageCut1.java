/*
 * Crop screen that loads the editor's picked bitmap into a CropImageView, lets the user change the
 * crop shape or rotate, and on Done stores the cropped bitmap in ImageStore.lastBitmap and
 * finishes with RESULT_OK. onCreate first fixes the window flags and layout, shows a banner, then
 * wires the toolbar and buttons before loading the bitmap, because the crop view field is only
 * assigned in setupViews. onResume starts a self-reposting banner refresh loop on the main-thread
 * handler, and onPause removes it, so the two calls must stay paired.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.BaseActivity;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.ImageStore;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;
import com.isseiaoki.simplecropview.CropImageView;

import java.util.Random;

import ads.AdLoader;
import ads.AdConfig;

/**
 * Crop screen. It shows the editor's current bitmap and lets the user pick a crop mode or rotate.
 * Done puts the result in ImageStore.lastBitmap and returns RESULT_OK.
 */
public class LH_Activity_ImageCut1 extends BaseActivity implements View.OnClickListener {

	CropImageView cropImageView;
	/**
	 * Used both as the first delay after onResume and as the gap between later runs, so refreshes
	 * happen at 15 s, 30 s, 45 s and so on while the screen stays resumed.
	 */
	int adDurationInMilli = 15000; // banner refresh interval in milliseconds
	Bitmap bitmap;
	/**
	 * Created on the main thread, so the refresh runnable runs on the UI thread and can touch the
	 * banner container.
	 */
	Handler handler = new Handler();
	/**
	 * Reassigned on every onResume, so onPause always cancels the loop started most recently.
	 */
	Runnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these calls have to stay
		// ahead of the layout inflation.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lh_activity_image_cut);


		try {
			if (AdLoader.canLoadAds(LH_Activity_ImageCut1.this)) {
				Random r = new Random();
				int n = AdConfig.bannerIds.length;
				// pos is uniform in 0..n-1; with n = 3 it may be 0, 1 or 2. If bannerIds is empty,
				// nextInt throws and the catch below absorbs it, leaving the banner unshown.
				int pos = r.nextInt(n);

				// fall back to the first banner id when the picked one is empty
				if (AdConfig.bannerIds[pos].isEmpty())
				{
					// Only the main banner id varies with pos; every other id array is always read
					// at index 0.
					AdConfig.getInstance(LH_Activity_ImageCut1.this).showBanner((ViewGroup) findViewById(R.id.banner_container),
							AdConfig.bannerIds[0], AdConfig.bannerAltIds[0], AdConfig.bannerBackupIds[0], AdConfig.bannerFallbackIds[0],
							AdConfig.bannerReserveIds[0], AdConfig.bannerExtraIds[0], AdConfig.primaryAdKey, AdConfig.bannerAdKey, AdConfig.secondaryAdKey, AdConfig.bannerPartnerIds[0],
							AdConfig.bannerMediationIds[0], AdConfig.bannerNetworkIds[0], AdConfig.bannerProviderIds[0], AdConfig.bannerSourceIds[0], AdConfig.bannerVendorIds[0], AdConfig.refreshBannerIds[0]);
				}
				else {
					AdConfig.getInstance(LH_Activity_ImageCut1.this).showBanner((ViewGroup) findViewById(R.id.banner_container),
							AdConfig.bannerIds[pos], AdConfig.bannerAltIds[0], AdConfig.bannerBackupIds[0], AdConfig.bannerFallbackIds[0],
							AdConfig.bannerReserveIds[0], AdConfig.bannerExtraIds[0], AdConfig.primaryAdKey, AdConfig.bannerAdKey, AdConfig.secondaryAdKey, AdConfig.bannerPartnerIds[0],
							AdConfig.bannerMediationIds[0], AdConfig.bannerNetworkIds[0], AdConfig.bannerProviderIds[0], AdConfig.bannerSourceIds[0], AdConfig.bannerVendorIds[0], AdConfig.refreshBannerIds[0]);
				}

			} else {
				// Without ad permission, a placeholder fills the banner container instead of a
				// real banner.
				AdLoader.showPlaceholderBanner(LH_Activity_ImageCut1.this,(ViewGroup) findViewById(R.id.banner_container));
			}
		} catch (Exception e) {
			e.getMessage();
		}

		setupToolbar();
		setupViews();

		// Reads a static field set by the editor screen, so this screen depends on the editor
		// having set it before launch.
		bitmap = LH_Activty_EditImage1.pickedBitmap;
		Log.e("#bitm",""+bitmap);
		cropImageView.setImageBitmap(bitmap);
	}
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.ImageCutActivity));
	}

	private void setupViews() {
		// Must be assigned before onCreate calls setImageBitmap, which is why setupViews runs
		// first.
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);

		findViewById(R.id.buttonDone).setOnClickListener(this);
		findViewById(R.id.buttonCancel).setOnClickListener(this);
		findViewById(R.id.buttonFitImage).setOnClickListener(this);
		findViewById(R.id.button1_1).setOnClickListener(this);
		findViewById(R.id.button3_4).setOnClickListener(this);
		findViewById(R.id.button4_3).setOnClickListener(this);
		findViewById(R.id.button9_16).setOnClickListener(this);
		findViewById(R.id.button16_9).setOnClickListener(this);
		findViewById(R.id.buttonFree).setOnClickListener(this);
		findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
		findViewById(R.id.buttonRotateRight).setOnClickListener(this);
		findViewById(R.id.buttonCustom).setOnClickListener(this);
		findViewById(R.id.buttonCircle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		handleButtonClick(v);
	}

	private void handleButtonClick(View v) {
		switch (v.getId()) {
			case R.id.button1_1:
				cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
				break;
			case R.id.button3_4:
				cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
				break;
			case R.id.button4_3:
				cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
				break;
			case R.id.button9_16:
				cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
				break;
			case R.id.button16_9:
				cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
				break;
			case R.id.buttonFree:
				cropImageView.setCropMode(CropImageView.CropMode.FREE);
				break;
			case R.id.buttonCircle:
				cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
				break;
			case R.id.buttonRotateLeft:
				cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
				break;
			case R.id.buttonRotateRight:
				cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
				break;
			case R.id.buttonCustom:
				// Sets a fixed 7:5 custom aspect ratio, unlike the other buttons, which pick a
				// predefined CropMode.
				cropImageView.setCustomRatio(7, 5);
				break;
			case R.id.buttonFitImage:
				cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
				break;
			case R.id.buttonDone:
				// The result travels through a static field rather than the result Intent, so the
				// caller must read ImageStore.lastBitmap after receiving RESULT_OK.
				ImageStore.lastBitmap = cropImageView.getCroppedBitmap();
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.buttonCancel:
				// Cancel sets no result, so the caller receives the activity default of
				// RESULT_CANCELED.
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onResume() {
		try {
			if (AdLoader.canLoadAds(LH_Activity_ImageCut1.this)) {
				// periodically reload the banner while the screen is visible
				handler.postDelayed(runnable = new Runnable() {
					public void run() {

						// The banner is only reloaded when refreshMode is exactly "Awesome";
						// otherwise the loop keeps rescheduling without reloading anything.
						if (AdConfig.refreshMode != null && AdConfig.refreshMode.equals("Awesome"))
						{
							Random r = new Random();
							int n = AdConfig.refreshBannerIds.length;
							int pos = r.nextInt(n);

							AdConfig.getInstance(LH_Activity_ImageCut1.this).refreshBanner((ViewGroup) findViewById(R.id.banner_container),
									AdConfig.bannerIds[0], AdConfig.bannerAltIds[0], AdConfig.bannerBackupIds[0], AdConfig.bannerFallbackIds[0], AdConfig.bannerReserveIds[0],
									AdConfig.bannerExtraIds[0], AdConfig.primaryAdKey, AdConfig.bannerAdKey, AdConfig.secondaryAdKey, AdConfig.bannerPartnerIds[0],
									AdConfig.bannerMediationIds[0], AdConfig.bannerNetworkIds[0], AdConfig.bannerProviderIds[0], AdConfig.bannerSourceIds[0], AdConfig.bannerVendorIds[0],
									AdConfig.refreshBannerIds[pos]);
						}


						// Rescheduling itself is what keeps the loop alive until onPause removes
						// it.
						handler.postDelayed(runnable, adDurationInMilli);
					}
				}, adDurationInMilli);
			}
		} catch (Exception e) {
			e.getMessage();
		}

		super.onResume();
	}

	@Override
	protected void onPause() {

		try {
			// Stops the pending refresh so it does not run while the screen is not visible.
			handler.removeCallbacks(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar up arrow behaves like the back button, and the event is reported as
			// handled.
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
