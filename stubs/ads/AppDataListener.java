// Stand-in for the ad SDK's listener of its app-data load (ADS_SplashActivity.loadAppData).
package ads;

public interface AppDataListener {
    void onReload();

    void onRedirect(String url);

    void onUpdate(String url);

    void onSuccess();
}
