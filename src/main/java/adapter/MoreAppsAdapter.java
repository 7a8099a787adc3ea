/*
 * Binds two parallel lists, titles and app records, into rows whose layout a subclass can choose;
 * each row's icon comes through one Volley ImageLoader shared by every instance. The first adapter
 * created builds that loader with a request queue on the application context, and later adapters
 * reuse it, so icons cached by url carry over from one screen to the next.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;

import java.util.ArrayList;
import java.util.List;

import ads.AppItem;

/**
 * Horizontal "more apps" strip of the home screen: one title per promoted app, beside its icon
 * loaded from the app's icon url over the placeholder. Taps are handled by the screen's item touch
 * listener, which reads the apps list itself.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.Holder> {
    /** One icon loader for every app list, with the icons already loaded kept by url. */
    private static ImageLoader iconLoader;
    private final Context context;
    private final ArrayList<String> names;
    private final List<AppItem> apps;
    /**
     * Layout resource inflated for every row; it must contain the home_app_name and home_app_icon
     * views that the Holder looks up.
     */
    private final int rowLayout;

    /** names.get(i) is shown for apps.get(i); both lists come in the same order. */
    public MoreAppsAdapter(Context context, ArrayList<String> names, List<AppItem> apps) {
        this(context, names, apps, R.layout.home_item_more_app);
    }

    MoreAppsAdapter(Context context, ArrayList<String> names, List<AppItem> apps, int rowLayout) {
        this.context = context;
        this.names = names;
        this.apps = apps;
        this.rowLayout = rowLayout;
        // Built once per process; the application context keeps the static queue from holding on
        // to the activity that created the first adapter.
        if (iconLoader == null) {
            iconLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new IconCache());
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(names.get(position));
        // an empty url leaves the placeholder
        holder.icon.setImageUrl(apps.get(position).getIconUrl(), iconLoader);
    }

    @Override
    public int getItemCount() {
        // The count follows names, so apps needs at least as many entries as names, or binding a
        // row throws IndexOutOfBoundsException.
        return names.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final NetworkImageView icon;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.home_app_name);
            icon = itemView.findViewById(R.id.home_app_icon);
        }
    }

    private static class IconCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        IconCache() {
            // sizeOf is not overridden, so LruCache counts entries: at most 40 icons are kept, and
            // the least recently used one is dropped when a 41st arrives.
            super(40);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
