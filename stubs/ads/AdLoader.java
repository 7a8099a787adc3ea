// Stand-in for the ad SDK's loader helpers: the online and "ads enabled" checks and the fallback
// banners shown when no ad is loaded. No ad network is reached; the fallback calls show nothing.
package ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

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
    }

    public static void showFallbackTopBanner(Context context, ViewGroup container) {
    }

    public static void showFallbackNativeAd(Context context, ViewGroup container) {
    }

    public static void loadFallbackBanner(Context context, ViewGroup container) {
    }

    public static void showPlaceholderBanner(Context context, ViewGroup container) {
    }

    public static void showOfflineBanner(Context context, ViewGroup container) {
    }

    public static void loadPrimaryFallback(Context context, ViewGroup container) {
    }

    public static void loadSecondaryFallback(Context context, ViewGroup container) {
    }
}
