package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

/**
 * Loads the icons of listed apps from their icon url, shared by the more-apps strip and the exit
 * grid. The request queue starts only when a first icon url is given; an empty url keeps the
 * placeholder.
 */
class AppIcons {
    private static ImageLoader imageLoader;

    static void show(Context context, NetworkImageView icon, String url) {
        if (TextUtils.isEmpty(url)) {
            icon.setImageUrl(null, null);
            return;
        }
        if (imageLoader == null) {
            RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
            final LruCache<String, Bitmap> cache = new LruCache<>(32);
            imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String key) {
                    return cache.get(key);
                }

                @Override
                public void putBitmap(String key, Bitmap bitmap) {
                    cache.put(key, bitmap);
                }
            });
        }
        icon.setImageUrl(url, imageLoader);
    }
}
