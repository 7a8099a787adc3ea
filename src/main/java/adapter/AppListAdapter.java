/*
 * Reuses the more-apps adapter's binding and its shared icon loader, changing only the row layout
 * that is inflated for each cell.
 */
package adapter;

import android.content.Context;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;
import java.util.List;

import ads.AppItem;

/**
 * Grid of the exit screen: the more-apps strip's adapter with a row that fills a grid cell, one
 * name and icon per listed app. Taps are handled by the screen's item touch listener.
 */
public class AppListAdapter extends MoreAppsAdapter {

    public AppListAdapter(Context context, ArrayList<String> names, List<AppItem> apps) {
        // This layout replaces the strip's default row, so it must hold the same name and icon
        // views; names and apps stay index-aligned as in the parent.
        super(context, names, apps, R.layout.home_item_exit_app);
    }
}
