/*
 * Frame-chooser screen that shows a two-column grid of frame drawables and opens the image editor,
 * optionally after an interstitial ad. onCreate shows a typed banner and preloads an interstitial
 * into its own container, so openEditImage can show it later. It then binds the RecyclerView
 * before setupGrid attaches the adapter. Back, up and the onBack handler all start the main screen
 * and finish this one. onResume starts a banner refresh loop that reposts itself, and onPause
 * cancels it.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.BaseActivity;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import frames.FrameAdapter2;
import frames.FrameItem;

import java.util.ArrayList;
import java.util.Random;

import ads.AdLoader;
import ads.AdConfig;

public class LH_Activity_ImageTheme1 extends BaseActivity
{
	Activity activity = this;

	RecyclerView frameGrid;
	FrameAdapter2 frameAdapter;
	Runnable runnable;
	/**
	 * Serves as both the initial delay and the repeat interval, so banners refresh 15 s after
	 * resume and every 15 s after that.
	 */
	int adDurationInMilli = 15000; // banner refresh interval in milliseconds
	/**
	 * Bound to the main thread, so the refresh loop runs on the UI thread.
	 */
	Handler handler = new Handler();
	public static int selectedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lh_activity_image_theme);

		try {
			if (AdLoader.canLoadAds(this)) {

				Random r = new Random();
				int n = AdConfig.typedBannerIds.length;
				// pos is uniform in 0..n-1. An empty typedBannerIds array makes nextInt throw, and
				// the catch below swallows it, so no banner or interstitial is loaded.
				int pos = r.nextInt(n);
				Log.e("#admob_kll", "" + pos + "=" + AdConfig.typedRefreshBannerIds.length);

				// fall back to the first banner id when the picked one is empty
				if (AdConfig.typedBannerIds[pos].isEmpty()) {
					// Only the first id varies with pos; the other typed arrays are always read at
					// index 0, and the banner type is always "2".
					AdConfig.getInstance(LH_Activity_ImageTheme1.this).showBannerOfType("2",(ViewGroup) findViewById(R.id.banner_container),
							AdConfig.typedBannerIds[0], AdConfig.typedBannerAltIds[0], AdConfig.primaryAdKey, AdConfig.typedBannerBackupIds[0], AdConfig.typedBannerFallbackIds[0],
							AdConfig.typedBannerReserveIds[0], AdConfig.typedBannerExtraIds[0], AdConfig.secondaryAdKey,AdConfig.typedBannerPartnerIds[0], AdConfig.typedRefreshBannerIds[0]);
				} else {
					AdConfig.getInstance(LH_Activity_ImageTheme1.this).showBannerOfType("2",(ViewGroup) findViewById(R.id.banner_container),
							AdConfig.typedBannerIds[pos], AdConfig.typedBannerAltIds[0], AdConfig.primaryAdKey, AdConfig.typedBannerBackupIds[0], AdConfig.typedBannerFallbackIds[0],
							AdConfig.typedBannerReserveIds[0], AdConfig.typedBannerExtraIds[0], AdConfig.secondaryAdKey,AdConfig.typedBannerPartnerIds[0], AdConfig.typedRefreshBannerIds[0]);
				}

				// Preloads the interstitial here so that openEditImage only has to show it.
				AdConfig.getInstance(LH_Activity_ImageTheme1.this).loadInterstitial(this, (ViewGroup) findViewById(R.id.interstial_container), "");

			} else {
				AdLoader.showPlaceholderBanner(this,(ViewGroup) findViewById(R.id.banner_container));
			}
		} catch (Exception e) {
			e.getMessage();
		}

		bindRecyclerView();
		// Has to run after bindRecyclerView, because it uses frameGrid.
		setupGrid();
	}

	private void bindRecyclerView() {
		frameGrid = (RecyclerView) findViewById(R.id.recyclerView);
	}

	/**
	 * Builds a fresh list on every call, and list order sets grid position. It holds 39 frames,
	 * lh_frame1 to lh_frame40 without lh_frame20, so position 19 maps to lh_frame21.
	 */
	public static ArrayList<FrameItem> buildFrameList() {
		ArrayList<FrameItem> items = new ArrayList<>();

		items.add(new FrameItem(R.drawable.lh_frame1));
		items.add(new FrameItem(R.drawable.lh_frame2));
		items.add(new FrameItem(R.drawable.lh_frame3));
		items.add(new FrameItem(R.drawable.lh_frame4));


		items.add(new FrameItem(R.drawable.lh_frame5));
		items.add(new FrameItem(R.drawable.lh_frame6));
		items.add(new FrameItem(R.drawable.lh_frame7));
		items.add(new FrameItem(R.drawable.lh_frame8));
		items.add(new FrameItem(R.drawable.lh_frame9));
		items.add(new FrameItem(R.drawable.lh_frame10));

		items.add(new FrameItem(R.drawable.lh_frame11));
		items.add(new FrameItem(R.drawable.lh_frame12));
		items.add(new FrameItem(R.drawable.lh_frame13));
		items.add(new FrameItem(R.drawable.lh_frame14));
		items.add(new FrameItem(R.drawable.lh_frame15));
		items.add(new FrameItem(R.drawable.lh_frame16));
		items.add(new FrameItem(R.drawable.lh_frame17));
		items.add(new FrameItem(R.drawable.lh_frame18));
		items.add(new FrameItem(R.drawable.lh_frame19));
		items.add(new FrameItem(R.drawable.lh_frame21));

		items.add(new FrameItem(R.drawable.lh_frame22));
		items.add(new FrameItem(R.drawable.lh_frame23));
		items.add(new FrameItem(R.drawable.lh_frame24));
		items.add(new FrameItem(R.drawable.lh_frame25));
		items.add(new FrameItem(R.drawable.lh_frame26));
		items.add(new FrameItem(R.drawable.lh_frame27));
		items.add(new FrameItem(R.drawable.lh_frame28));
		items.add(new FrameItem(R.drawable.lh_frame29));
		items.add(new FrameItem(R.drawable.lh_frame30));
		items.add(new FrameItem(R.drawable.lh_frame31));
		items.add(new FrameItem(R.drawable.lh_frame32));
		items.add(new FrameItem(R.drawable.lh_frame33));
		items.add(new FrameItem(R.drawable.lh_frame34));
		items.add(new FrameItem(R.drawable.lh_frame35));
		items.add(new FrameItem(R.drawable.lh_frame36));
		items.add(new FrameItem(R.drawable.lh_frame37));
		items.add(new FrameItem(R.drawable.lh_frame38));
		items.add(new FrameItem(R.drawable.lh_frame39));
		items.add(new FrameItem(R.drawable.lh_frame40));



		return items;
	}

	private void setupGrid() {
		frameAdapter = new FrameAdapter2(activity, buildFrameList());
		// With two columns, the 39 frames fill 20 rows, and the last row holds one item.
		int spanCount = 2;

		GridLayoutManager layoutManager =
				new GridLayoutManager(activity, spanCount);

		frameGrid.setLayoutManager(layoutManager);
		frameGrid.setAdapter(frameAdapter);
	}

	public void openEditImage() {
		try {
			if (AdLoader.canLoadAds(this)) {
				// open the editor once the interstitial is closed
				AdConfig.getInstance(activity).showInterstitial(activity, (ViewGroup) findViewById(R.id.interstial_container), new AdConfig.AdCloseCallback() {
					@Override
					public void onAdClosed() {
						activity.startActivity(new Intent(activity, LH_Activty_EditImage1.class));
					}
				}, "", AdConfig.interstitialConfig);
			} else {
				// Without ads, the editor opens at once and this screen finishes, so back from the
				// editor does not return here.
				activity.startActivity(new Intent(activity, LH_Activty_EditImage1.class));
				finish();
			}
		} catch (Exception e) {
			e.getMessage();
			SharedPreferences prefs = getSharedPreferences("Showtoast", Context.MODE_PRIVATE);
			String id = prefs.getString("id", "");
			// The error toast appears only when the "Showtoast" preferences store "1" under "id";
			// otherwise the failure is silent.
			if (id.equals("1"))
			Toast.makeText(getApplicationContext(), "Click Catch="+e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onBack(View view) {
		// Goes to the main screen explicitly instead of popping the back stack.
		Intent intent = new Intent(getApplicationContext(), LH_Activity_Main1.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity first; the main screen is then started explicitly, so back
		// always lands there no matter what launched this screen.
		super.onBackPressed();
		Intent intent = new Intent(getApplicationContext(), LH_Activity_Main1.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up goes through onBackPressed, but the method still returns the superclass
				// result instead of true.
				onBackPressed();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		try {
			if (AdLoader.canLoadAds(this)) {
				// periodically reload the banner while the screen is visible
				handler.postDelayed(runnable = new Runnable() {
					public void run() {
						if (AdConfig.refreshMode != null && AdConfig.refreshMode.equals("Awesome"))
						{
							Random r = new Random();
							int n = AdConfig.typedRefreshBannerIds.length;
							// Picks a random refresh id each cycle; the other ids stay fixed at
							// index 0.
							int pos = r.nextInt(n);
							AdConfig.getInstance(LH_Activity_ImageTheme1.this).showBannerOfType("2",(ViewGroup) findViewById(R.id.banner_container),
									AdConfig.typedBannerIds[0], AdConfig.typedBannerAltIds[0], AdConfig.primaryAdKey, AdConfig.typedBannerBackupIds[0], AdConfig.typedBannerFallbackIds[0],
									AdConfig.typedBannerReserveIds[0], AdConfig.typedBannerExtraIds[0], AdConfig.secondaryAdKey,AdConfig.typedBannerPartnerIds[0], AdConfig.typedRefreshBannerIds[pos]);
						}

						// Reposts itself, so the loop keeps running until onPause removes it.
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
			// Cancels the runnable stored by the latest onResume, so no refresh runs while the
			// screen is paused.
			handler.removeCallbacks(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

}
