// Stand-in for the ad SDK's loader helpers: the online and "ads enabled" checks and the fallback
// banners shown when no ad is loaded. No ad network is reached; the fallback calls show a plain
// placeholder in their container.
package ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdLoader {

    /** True when the connectivity service reports a connected network. */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Ads run only when online and switched on in {@link AdConfig#adsEnabled}. */
    public static boolean isAdEnabled(Context context) {
        return AdConfig.adsEnabled && isOnline(context);
    }

    public static boolean isAdsEnabled(Context context) {
        return isAdEnabled(context);
    }

    public static boolean canLoadAds(Context context) {
        return isAdEnabled(context);
    }

    public static boolean shouldShowAds(Context context) {
        return isAdEnabled(context);
    }

    public static boolean shouldLoadAds(Context context) {
        return isAdEnabled(context);
    }

    public static void showFallbackBanner(Context context, ViewGroup container) {
        showPlaceholder(context, container);
    }

    public static void showFallbackTopBanner(Context context, ViewGroup container) {
        showPlaceholder(context, container);
    }

    public static void showFallbackNativeAd(Context context, ViewGroup container) {
        showPlaceholder(context, container);
    }

    public static void loadFallbackBanner(Context context, ViewGroup container) {
        showPlaceholder(context, container);
    }

    public static void showPlaceholderBanner(Context context, ViewGroup container) {
        showPlaceholder(context, container);
    }

    public static void showOfflineBanner(Context context, ViewGroup container) {
        showPlaceholder(context, container);
    }

    public static void loadPrimaryFallback(Context context, ViewGroup container) {
        showPlaceholder(context, container);
    }

    public static void loadSecondaryFallback(Context context, ViewGroup container) {
        showPlaceholder(context, container);
    }

    /** Fills the container with a grey "Ad" box, standing for the SDK's own fallback banner. */
    private static void showPlaceholder(Context context, ViewGroup container) {
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.GRAY);
        container.removeAllViews();
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
