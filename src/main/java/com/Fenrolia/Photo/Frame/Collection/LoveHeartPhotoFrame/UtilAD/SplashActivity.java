/*
 * Shows a splash screen, starts app-data loading through the inherited loadAppData, and reveals a
 * start button after two chained delays. Three seconds after onCreate, if the device is online and
 * a VPN data URL is configured, it fetches a JSON list of VPN accounts with Volley and copies one,
 * picked at random, into static AdConfig fields. Four seconds later it sets splashFinished and
 * shows the animation and button. Pressing the button opens Start_Activity_1 when online and the
 * AdConfig database has entries, and LH_Activity_Main1 otherwise. A setup exception is shown as a
 * toast only when a preference flag equals "1".
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.UtilAD;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.LH_Activity_Main1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity.Start_Activity_1;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;
import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.onesignal.OneSignal;
import com.pesonal.adsdk.ADS_SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ads.AdLoader;
import network.VpnAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.AdConfig;
import ads.AppDataListener;

public class SplashActivity extends ADS_SplashActivity {

    /**
     * Filled by the Volley response and never cleared, so a second response would add to the same
     * list.
     */
    List<VpnAccount> vpnAccounts = new ArrayList<>();
    /**
     * Starts as true and is set to false when the first delay ends. It is only ever logged.
     */
    boolean splashDelayDone = true;
    LottieAnimationView splashAnimation;
    private Button startButton;

    /**
     * Sends one GET request to AdConfig.vpnDataUrls[0]. The response is handled later on the main
     * thread, so the chosen account is not yet in AdConfig when this method returns.
     */
    private void fetchVpnAccounts() {
        try {
            RequestQueue queue = Volley.newRequestQueue(SplashActivity.this);
            String url = AdConfig.vpnDataUrls[0];

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            // Expects a "data" array of objects carrying id, vpnUsername,
                            // vpnPassword and file_name. If "data" is missing, optJSONArray
                            // returns null, length throws, and the catch below swallows the error.
                            JSONArray values = response.optJSONArray("data");
                            int count = values.length();

                            Log.e("#datalen", "" + count);
                            for (int i = 0; i < count; i++) {
                                JSONObject jsonobject = values.optJSONObject(i);
                                if (jsonobject != null) {
                                    // A malformed entry is logged and skipped, and the remaining
                                    // entries still load.
                                    try {
                                        vpnAccounts.add(new VpnAccount(jsonobject.getInt("id"), jsonobject.getString("vpnUsername"), jsonobject.getString("vpnPassword"), jsonobject.getString("file_name")));
                                    } catch (JSONException e) {
                                        Log.e("#eee_cat", e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            }
                            int index = 0;
                            final Random rand = new Random();
                            // With no parsed accounts, max is 0 and nextInt throws
                            // IllegalArgumentException, leaving the AdConfig fields as they were.
                            // With 5 accounts, index is 0 to 4.
                            int max = vpnAccounts.size();
                            index = rand.nextInt(max);
                            Log.e("#size", vpnAccounts.size() +"-"+index);
                            // All three fields come from the same index, so the username, password
                            // and file name belong to one account.
                            AdConfig.vpnUsername = vpnAccounts.get(index).getVpnUsername();
                            AdConfig.vpnFileName = vpnAccounts.get(index).getFileName();
                            AdConfig.vpnPassword = vpnAccounts.get(index).getVpnPassword();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network or HTTP errors are only printed, and the AdConfig fields keep their
                    // earlier values.
                    volleyError.printStackTrace();
                }
            }
            );
            queue.add(jsonObjectRequest);
        } catch (Exception ignored) {
        }

    }


    /**
     * Returns this package's versionCode, or 0 if the package lookup fails. The value is passed on
     * to loadAppData.
     */
    public int getVersionCode() {
        PackageManager packageManager = this.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // OneSignal logs verbosely to logcat and shows no visual alerts of its own. The SDK is
        // initialised with this context before its app id is set.
        OneSignal.setLogLevel( OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(SplashActivity.this);
        OneSignal.setAppId( "%YOUR_ONESIGNAL_APP_ID%");
        startButton = findViewById(R.id.Start_bt);
        splashAnimation = findViewById(R.id.img_splash);


        try {

            // Applies an allow-everything policy to this thread, so disk or network calls made on
            // it are neither flagged nor rejected.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // All four callbacks only log, so the flow below neither waits for nor reacts to the
            // app-data result; fixed delays drive it instead.
            loadAppData(this, getVersionCode(), new AppDataListener() {
                @Override
                public void onReload() {
                    Log.e("#onReload", "onReload: ");
                }

                @Override
                public void onRedirect(String url) {
                    Log.e("#my_log", "onRedirect: " + url);
                }

                @Override
                public void onUpdate(String url) {
                    Log.e("#my_log", "onUpdate: " + url);
                }

                @Override
                public void onSuccess() {
                    Log.e("#onSuccess", "onSuccess: ");
                }
            });

            // onCreate runs on the main thread, so both Handlers bind to the main looper and their
            // runnables may safely touch views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    splashDelayDone = false;

                    if (AdLoader.isOnline(SplashActivity.this)) {
                        // Only a null first entry skips the fetch.
                        if (AdConfig.vpnDataUrls[0] != null) {
                            Log.e("#sttt", AdConfig.vpnDataUrls[0]);
                            fetchVpnAccounts();
                        }
                    }
                    // The 4000 ms delay is counted from the end of the first delay, so the button
                    // appears about 7 seconds after onCreate.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Log.e("#srun", splashDelayDone + "");

                            // Sets the splashFinished flag inherited from ADS_SplashActivity.
                            splashFinished = true;
                            splashAnimation.setVisibility(View.VISIBLE);
                            startButton.setVisibility(View.VISIBLE);
                        }
                    }, 4000);
                }
            }, 3000);

            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AdLoader.isOnline(SplashActivity.this)) {
                        // When online, a non-empty entry list leads to Start_Activity_1 and an
                        // empty one to LH_Activity_Main1. When offline, the app always goes to
                        // LH_Activity_Main1 without reading the database.
                        List alist = AdConfig.getDatabase(SplashActivity.this).getAllEntries();


                        if (alist.size() != 0) {

                            Intent i = new Intent(SplashActivity.this, Start_Activity_1.class);
                            alist.size();
                            Log.println(Log.ASSERT, "#b_bankbal_first", alist.size() + "--");
                            startActivity(i);
                        } else {
                            Log.println(Log.ASSERT, "#b_bankbal_main_online", "a");

                            Intent intent = new Intent(SplashActivity.this, LH_Activity_Main1.class);
                            startActivity(intent);
                        }
                    } else {
                        startActivity(new Intent(getApplicationContext(), LH_Activity_Main1.class));
                        Log.println(Log.ASSERT, "#b_bankbal_main_offline", "a");

                    }
                }
            });
        } catch (Exception e) {
            // Errors are shown only when the "Showtoast" preferences hold id "1". With the default
            // empty string they are dropped silently.
            String err = e.getMessage();
            SharedPreferences sp = getSharedPreferences("Showtoast", Context.MODE_PRIVATE);
            String showtoast = sp.getString("id", "");
            if (showtoast.equals("1")) {
                Toast.makeText(getApplicationContext(), "SplashActivity Catch=" + err, Toast.LENGTH_LONG).show();
            }
        }
    }
}
