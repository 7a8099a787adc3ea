/*
 * Runs the exit screen: a banner ad, a two-column grid of promoted apps whose taps open store
 * pages in a custom tab, and buttons that close the app or return to the main screen. onCreate
 * does all the setup in one pass: banner first, then view lookups, then the list and adapter, then
 * the listeners. The listeners use fields and locals set earlier in onCreate, so the lookups must
 * stay ahead of them. Grid taps reach the activity through the nested touch listener, which turns
 * a tap on a cell into an adapter position and passes it to an ItemClickListener.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import adapter.AppListAdapter;
import ads.AdConfig;
import ads.AppItem;
import ads.AdLoader;

public class MAN_Exit_activity extends AppCompatActivity {
    ImageView exitImage,homeImage;
    /**
     * Filled once in onCreate with one display name per app item; the adapter receives it together
     * with appItems.
     */
    ArrayList<String> appNames = new ArrayList<>();
    RecyclerView exitRecycler;
    SwipeRefreshLayout refreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.man_activity_exit);

        // Ad setup sits inside a try, so any exception from the ad classes is caught and the rest
        // of the screen is still built.
        try {
            if (AdLoader.isAdEnabled(this)) {
                Random r = new Random();
                // Picks a random slot in firstBannerIds, and if that entry is empty the call uses
                // slot 0 instead. For example, with three ids and a draw of 2, firstBannerIds[2]
                // is passed unless it is empty. Every other id array passes its slot 0.
                int bannerIndex = r.nextInt(AdConfig.firstBannerIds.length);
                Log.e("#admob_kll", bannerIndex + "=" + AdConfig.eighthBannerIds.length);
                if (AdConfig.firstBannerIds[bannerIndex].isEmpty()) {
                    AdConfig.getInstance(this).showBanner("2", findViewById(R.id.banner_container), AdConfig.firstBannerIds[0], AdConfig.secondBannerIds[0], AdConfig.sharedOption, AdConfig.thirdBannerIds[0], AdConfig.fourthBannerIds[0], AdConfig.fifthBannerIds[0], AdConfig.sixthBannerIds[0], AdConfig.sharedFlag, AdConfig.seventhBannerIds[0], AdConfig.eighthBannerIds[0]);
                } else {
                    AdConfig.getInstance(this).showBanner("2", findViewById(R.id.banner_container), AdConfig.firstBannerIds[bannerIndex], AdConfig.secondBannerIds[0], AdConfig.sharedOption, AdConfig.thirdBannerIds[0], AdConfig.fourthBannerIds[0], AdConfig.fifthBannerIds[0], AdConfig.sixthBannerIds[0], AdConfig.sharedFlag, AdConfig.seventhBannerIds[0], AdConfig.eighthBannerIds[0]);
                }
            } else {
                // With ads disabled, AdLoader fills the same banner container with its fallback
                // banner.
                AdLoader.showFallbackBanner(this, findViewById(R.id.banner_container));
            }

        } catch (Exception ex) {
            ex.getMessage();
        }


        exitImage = findViewById(R.id.exit_screen);
        homeImage = findViewById(R.id.home_screen);
        exitRecycler = findViewById(R.id.exit_recycler);
        // appNames receives display names in the same order as appItems, so index i in
        // both lists refers to the same app.
        final List<AppItem> appItems = AdConfig.getInstance(MAN_Exit_activity.this).getAppList();
        for (int i = 0; i < appItems.size(); i++) {
            appNames.add(appItems.get(i).getName());
        }

        // Two cells per row; setHasFixedSize tells RecyclerView that changes to the items do not
        // change the list's own size.
        exitRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        AppListAdapter adapter = new AppListAdapter(this, appNames, appItems);
        exitRecycler.setAdapter(adapter);
        exitRecycler.setHasFixedSize(true);

        exitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // finishAffinity finishes this activity and the activities below it in the current
                // task that share its affinity.
                finishAffinity();
            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);

        // A pull to refresh reattaches the same adapter, which rebinds the visible rows, then
        // clears the spinner after 2000 ms.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler posts to the thread that created it, here the main thread.
                // setAdapter below runs at once, so the rows rebind before the spinner stops.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);

                    }
                },2000);
                exitRecycler.setAdapter(adapter);
            }
        });

        // The touch listener reports a tap on a grid cell by calling onItemClick with that cell's
        // adapter position.
        exitRecycler.addOnItemTouchListener(new MAN_Exit_activity.RecyclerItemClickListener(this, exitRecycler, new MAN_Exit_activity.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes appItems directly. The store page is built from the
                // app's package name, not from its display name.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appItems.get(position).getPackageName());
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                customTabsIntent.launchUrl(MAN_Exit_activity.this, uri);

            }

            // Long presses are reported by the touch listener, but this screen does nothing with
            // them.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));


        homeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With CLEAR_TOP, if the main screen is already in the task, the activities above
                // it are removed and it is brought forward. finish then removes this exit screen.
                Intent i = new Intent(MAN_Exit_activity.this, LH_Activity_Main1.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }




    // On item click
    static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        /**
         * listener receives the clicks; gestureDetector decides which touch sequences count as a
         * tap or a long press.
         */
        private MAN_Exit_activity.ItemClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, MAN_Exit_activity.ItemClickListener mlistener) {
            this.listener = mlistener;
            // Because onSingleTapUp returns true, gestureDetector.onTouchEvent returns true on the
            // finger-up event of a single tap. onInterceptTouchEvent relies on that to detect a
            // click.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is reported only when it lands on a child view and a listener
                    // is set.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Thanks to short-circuit evaluation, the detector only sees events that land on a
            // child while a listener is set. Returning false never takes the gesture from
            // RecyclerView, so scrolling and the children's own touch handling keep working.
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }
    }
    /**
     * Callback used by RecyclerItemClickListener; position is the adapter position of the touched
     * child.
     */
    interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
