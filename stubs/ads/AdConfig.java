// Stand-in for the ad SDK's configuration and ad manager: the ad ids and options the screens
// read, the promoted-app lists, a small local store of the SDK's entries, and the banner, native
// and interstitial calls. No ad network is reached: banners and natives show nothing, and an
// interstitial reports itself closed at once so the screen goes on.
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {

    /** The on/off switch of every "ads enabled" check in {@link AdLoader} (which also needs a network). */
    public static boolean adsEnabled = true;

    // Ad unit ids and their options; each id array holds one empty id (no ad unit).
    public static String[]
            adBodies = {""}, adColors = {""}, adGroups = {""},
            adIcons = {""}, adTimeouts = {""}, adTitles = {""},
            adUrls = {""}, appIds = {""}, bannerAltIds = {""},
            bannerAppIds = {""}, bannerBackupIds = {""}, bannerCodes = {""},
            bannerExtraIds = {""}, bannerFallbackIds = {""}, bannerFlags = {""},
            bannerIds = {""}, bannerKeyIds = {""}, bannerKeys = {""},
            bannerMediationIds = {""}, bannerNetworkIds = {""}, bannerParam1 = {""},
            bannerParam2 = {""}, bannerParam3 = {""}, bannerParam4 = {""},
            bannerParam5 = {""}, bannerParam6 = {""}, bannerPartnerIds = {""},
            bannerPlacementIds = {""}, bannerPlacements = {""}, bannerProviderIds = {""},
            bannerRefreshIds = {""}, bannerRefs = {""}, bannerReserveIds = {""},
            bannerRotationIds = {""}, bannerSizes = {""}, bannerSlotIds = {""},
            bannerSourceIds = {""}, bannerStyles = {""}, bannerTags = {""},
            bannerTokens = {""}, bannerUnitIds = {""}, bannerVendorIds = {""},
            bannerZoneIds = {""}, eighthBannerIds = {""}, eighthIds = {""},
            eighthNativeIds = {""}, eleventhIds = {""}, eleventhNativeIds = {""},
            fallbackAppIds = {""}, fallbackBannerIds = {""}, fallbackInterstitialIds = {""},
            fallbackNativeIds = {""}, fallbackOpenAppIds = {""}, fallbackRewardedIds = {""},
            fifthBannerIds = {""}, fifthIds = {""}, fifthNativeIds = {""},
            firstBannerIds = {""}, firstNativeIds = {""}, fourthBannerIds = {""},
            fourthIds = {""}, fourthNativeIds = {""}, interstitialIds = {""},
            nativeIds = {""}, ninthIds = {""}, ninthNativeIds = {""},
            openAppIds = {""}, refreshBannerIds = {""}, refreshIds = {""},
            rewardedIds = {""}, rotatingIds = {""}, secondBannerAltIds = {""},
            secondBannerBackupIds = {""}, secondBannerExtraIds = {""}, secondBannerFallbackIds = {""},
            secondBannerIds = {""}, secondBannerKeyIds = {""}, secondBannerMediaIds = {""},
            secondBannerPlacementIds = {""}, secondBannerReserveIds = {""}, secondBannerRotationIds = {""},
            secondBannerSlotIds = {""}, secondBannerSpareIds = {""}, secondBannerUnitIds = {""},
            secondIds = {""}, secondNativeIds = {""}, seventhBannerIds = {""},
            seventhIds = {""}, seventhNativeIds = {""}, sixthBannerIds = {""},
            sixthIds = {""}, sixthNativeIds = {""}, tenthIds = {""},
            tenthNativeIds = {""}, thirdBannerIds = {""}, thirdIds = {""},
            thirdNativeIds = {""}, thirteenthNativeIds = {""}, topBannerAltIds = {""},
            topBannerIds = {""}, topBannerParam1 = {""}, topBannerParam10 = {""},
            topBannerParam11 = {""}, topBannerParam2 = {""}, topBannerParam3 = {""},
            topBannerParam4 = {""}, topBannerParam5 = {""}, topBannerParam6 = {""},
            topBannerParam7 = {""}, topBannerParam8 = {""}, topBannerParam9 = {""},
            twelfthIds = {""}, twelfthNativeIds = {""}, typedBannerAltIds = {""},
            typedBannerAppIds = {""}, typedBannerBackupIds = {""}, typedBannerExtraIds = {""},
            typedBannerFallbackIds = {""}, typedBannerIds = {""}, typedBannerKeys = {""},
            typedBannerPartnerIds = {""}, typedBannerPlacementIds = {""}, typedBannerRefreshIds = {""},
            typedBannerReserveIds = {""}, typedBannerSlotIds = {""}, typedBannerTokens = {""},
            typedBannerUnitIds = {""}, typedBannerZoneIds = {""}, typedRefreshBannerIds = {""};
    public static String
            adHeight = "", adMode = "", adOption = "", adPadding = "",
            adPriority = "", adSetting = "", adStyle = "", adWidth = "",
            bannerAdKey = "", bannerSetting = "", firstSetting = "", secondSetting = "",
            thirdSetting = "", interstitialConfig = "", interstitialMode = "", interstitialOption = "",
            interstitialSetting = "", nativeOption = "", primaryAdKey = "", secondaryAdKey = "",
            sharedFlag = "", sharedOption = "", adParam1 = "", adParam2 = "",
            adParam3 = "";
    /** Banner refresh runs only while one of these equals "Awesome". */
    public static String refreshMode = "", refreshStatus = "", adStatus = "", adState = "",
            bannerRefreshMode = "", appStatus = "";

    /** Image ads that the background service downloads when the platform is the quiz one. */
    public static String adPlatform = "";
    public static final String qurekaPlatform = "qureka";
    public static int imageAdsEnabled = 0;
    public static String[] nativeImageUrls = {""}, interstitialImageUrls = {""}, bannerImageUrls = {""};

    /** Update dialogs of the main screen: shown when the flag is 1. */
    public static int updateDialogFlag = 0, intentDialogFlag = 0;
    public static String updateDialogUrl = "", intentDialogUrl = "";

    /** Where the splash screen downloads its VPN accounts (none until set), and the account it picked. */
    public static String[] vpnDataUrls = {null};
    public static String vpnUsername = "", vpnPassword = "", vpnFileName = "";

    public interface AdCloseCallback {
        void onAdClosed();
    }

    private static AdConfig instance;

    private final Context appContext;
    private final List<AppItem> exitAppList = new ArrayList<>();
    private final List<AppItem> moreAppList = new ArrayList<>();

    private AdConfig(Context appContext) {
        this.appContext = appContext;
    }

    /** The one instance of the running application. */
    public static synchronized AdConfig getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new AdConfig(app);
        }
        return instance;
    }

    public static AdConfig getAdManager(Context context) {
        return getInstance(context);
    }

    /** Apps shown on the exit screen. */
    public List<AppItem> getExitAppList() {
        return exitAppList;
    }

    /** The exit screen's name for {@link #getExitAppList()}. */
    public List<AppItem> getAppList() {
        return exitAppList;
    }

    /** Apps shown in the main screen's "more apps" row. */
    public List<AppItem> getMoreAppList() {
        return moreAppList;
    }

    public static Database getDatabase(Context context) {
        return new Database(context);
    }

    /** The SDK's local store of entries, kept in the app's shared preferences. */
    public static class Database {
        private final SharedPreferences prefs;

        Database(Context context) {
            prefs = context.getApplicationContext().getSharedPreferences("ads_database", Context.MODE_PRIVATE);
        }

        public List<String> getAllEntries() {
            List<String> entries = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(prefs.getString("entries", "[]"));
                for (int i = 0; i < array.length(); i++) {
                    entries.add(array.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entries;
        }

        public void addEntry(String entry) {
            JSONArray array = new JSONArray();
            for (String e : getAllEntries()) {
                array.put(e);
            }
            array.put(entry);
            prefs.edit().putString("entries", array.toString()).apply();
        }
    }

    // Banners and natives: no ad network, nothing is shown.

    public void loadBanner(ViewGroup container, String... idsAndOptions) {
    }

    public void loadBanner(String type, ViewGroup container, String... idsAndOptions) {
    }

    public void loadSecondBanner(ViewGroup container, String... idsAndOptions) {
    }

    public void loadTypedBanner(String type, ViewGroup container, String... idsAndOptions) {
    }

    public void refreshBanner(ViewGroup container, String... idsAndOptions) {
    }

    public void reloadBanner(ViewGroup container, String... idsAndOptions) {
    }

    public void refreshSecondBanner(ViewGroup container, String... idsAndOptions) {
    }

    public void showBanner(ViewGroup container, String... idsAndOptions) {
    }

    public void showBanner(String type, ViewGroup container, String... idsAndOptions) {
    }

    public void showBannerOfType(String type, ViewGroup container, String... idsAndOptions) {
    }

    public void showTopBanner(ViewGroup container, String... idsAndOptions) {
    }

    public void showTopBannerAlt(ViewGroup container, String... idsAndOptions) {
    }

    public void showNativeAd(ViewGroup container, String... idsAndOptions) {
    }

    public void refreshNativeAd(ViewGroup container, String... idsAndOptions) {
    }

    // Interstitials: nothing to load; showing one closes it at once.

    public void preloadInterstitial(Activity activity, ViewGroup container, String placement) {
    }

    public void loadInterstitial(Activity activity, ViewGroup container, String placement) {
    }

    public void showInterstitial(Activity activity, ViewGroup container, String placement) {
    }

    public void showInterstitial(Activity activity, ViewGroup container, AdCloseCallback callback,
                                 String placement, String option) {
        if (callback != null) {
            callback.onAdClosed();
        }
    }
}
