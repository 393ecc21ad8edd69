/*
 * Shows a full-screen splash image, downloads a JSON config into AppConfig's static fields, then
 * starts interstitial ads and opens HomeActivity. onCreate starts ConfigDownloadTask in the
 * background. Its onPostExecute copies each config key into AppConfig, and only after that do the
 * ad loaders, showAds and imagedownload run, because they read those fields. A failed download
 * ends in onCancelled, which opens Home with the values AppConfig already held. The three
 * interstitial objects are fields shared between the loaders and showAds, which shows whichever
 * network is ready.
 */
package com.valtarel.henrymancollection.Game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Facebook interstitial. It stays null when the configured id is empty, so showAds null-checks
     * it before use.
     */
    InterstitialAd interstitialAd;
    private StartAppAd startAppAd;
    /**
     * AdMob interstitial, created in loadAdmobInter. It is null until the config has parsed.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        imageView = findViewById(R.id.img);
        startAppAd = new StartAppAd(this);
        new ConfigDownloadTask().execute();
        // Runs with whatever AppConfig.image holds before the config arrives; onPostExecute calls
        // it again with the downloaded value.
        imagedownload();
    }


    /**
     * HomeActivity opens 3000 ms after this call. The callers are onPostExecute after the config
     * JSON parses and onCancelled after a failed download, so only a failed parse leaves the user
     * on the splash screen.
     */
    void openHomeActivity() {
        // The Handler is created on the thread that calls openHomeActivity, which for both
        // AsyncTask callbacks is the main thread, so the Runnable posts the activity start there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            }
        }, 3000);
    }

    /**
     * Starts loading a Facebook interstitial from AppConfig.FB_Inter. No listener is attached
     * here; showAds later asks isAdLoaded. An empty id shows a toast and leaves interstitialAd as
     * it was, so showAds falls through to the other networks.
     */
    private void loadInterstitialFacebook() {

        if (AppConfig.FB_Inter.equals("")) {
            Toast.makeText(this, "Fcaebook Intersital Id not found", Toast.LENGTH_LONG).show();
        } else {

            if (AppConfig.FB_Inter != null) {

                interstitialAd = new InterstitialAd(this, AppConfig.FB_Inter);

            }
            interstitialAd.loadAd();
        }
    }

    /**
     * Creates and loads the AdMob interstitial. The close listener requests a fresh ad each time
     * one is dismissed, so a later showAds can find a loaded ad again.
     */
    void loadAdmobInter() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AppConfig.Admob_Inter);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("onAdLoaded", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("onAdFailedToLoad", "onAdLoaded");

            }

            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Preloads a StartApp interstitial so that startAppAd.isReady() can be true when showAds runs.
     * Results are only logged.
     */
    private void loadSAInter() {
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                Log.d("onReceiveAdstartapp", "loaded");
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.d("adFailedstartrapp", ad.getErrorMessage());
            }
        });
    }

    /**
     * Shows one interstitial, trying networks in an order set by AppConfig.AD_NETWORK. For
     * "facebook" the order is Facebook, then AdMob, then StartApp; for "admob" it is AdMob, then
     * Facebook, then StartApp. Any other value uses StartApp alone. When nothing is ready,
     * StartApp is asked to load so that a later call may succeed. Any exception, such as
     * mInterstitialAd still being null, is logged and no ad is shown.
     */
    public void showAds() {
        Log.d("showinter", "--" + (interstitialAd != null && interstitialAd.isAdLoaded()));
        try {
            if ("facebook".equals(AppConfig.AD_NETWORK)) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    showFBInter();
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        if (startAppAd.isReady()) {
                            startAppAd.showAd();
                        } else {
                            startAppAd.loadAd();
                        }
                    }
                }
            } else if ("admob".equals(AppConfig.AD_NETWORK)) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        showFBInter();

                    } else {
                        if (startAppAd.isReady()) {
                            startAppAd.showAd();
                        } else {
                            startAppAd.loadAd();
                        }
                    }
                }
            } else {

                if (startAppAd.isReady()) {
                    startAppAd.showAd();
                } else {
                    startAppAd.loadAd();
                }

            }
        } catch (Exception e) {
            Log.d("showintererr", "showintererr");
            e.printStackTrace();
        }
    }

    /**
     * Shows the Facebook interstitial if it has loaded, then attaches a listener whose dismiss
     * callback loads the next one. The other callbacks do nothing.
     */
    private void showFBInter() {

        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    interstitialAd.loadAd();

                }
            });
        }
    }


    /**
     * Skips Glide when the config has no image, leaving imageView unchanged.
     */
    private void imagedownload() {
        if (!AppConfig.image.equals("")) {
            Glide.with(this).load(AppConfig.image).into(imageView);
        }
    }


    /**
     * Downloads the config text in the background. The outcome decides the next step:
     * onPostExecute on success, onCancelled after a failure in the download.
     */
    @SuppressLint("StaticFieldLeak")
    public class ConfigDownloadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String stringUrl = AppConfig.CONFIG_URL;
            String result = "";
            try {
                HttpURLConnection myConnection = null;
                try {
                    URL myUrl = new URL(stringUrl);
                    myConnection = (HttpURLConnection) myUrl.openConnection();
                    InputStream responseStream = myConnection.getInputStream();
                    InputStreamReader reader = new InputStreamReader(responseStream);
                    // Reads one char at a time until read returns -1 at end of stream, appending
                    // each to result. Because no charset is given, InputStreamReader decodes with
                    // the platform default.
                    int data = reader.read();
                    while (data != -1) {
                        char current = (char) data;
                        data = reader.read();

                        result += current;
                        System.out.print(result);
                    }
                    return result;
                } catch (Exception e) {
                    // A failed download cancels the task, so onCancelled opens Home with the values
                    // AppConfig already holds.
                    e.printStackTrace();
                    cancel(false);
                } finally {
                    if (myConnection != null) {
                        myConnection.disconnect();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "Exception: " + e.getMessage();
            }
            // Reached after a failure, returning whatever was read so far. A cancelled task hands
            // its result to onCancelled rather than onPostExecute, so this partial text is never
            // parsed.
            return result;
        }

        /**
         * AsyncTask calls this instead of onPostExecute once cancel has been called.
         */
        @Override
        protected void onCancelled() {
            openHomeActivity();
        }

        /**
         * Parses and applies the config. The JSONObject constructor throws JSONException on text
         * that is not a JSON object, and each getString throws on a missing key, so fields are
         * copied in order until the first gap. For example, if "rate" were absent, FB_Inter
         * through AD_NETWORK would hold new values, RATE onward would keep the old ones, and no
         * ads would load and Home would not open.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.d("data", result.toString());
            try {
                JSONObject config = new JSONObject(result);
                // toString(3) pretty-prints the object with three spaces of indentation for the
                // log.
                Log.d("object mediation", config.toString(3));
                AppConfig.FB_Inter = config.getString("FB_Inter");
                AppConfig.FB_NativeBanner = config.getString("FB_NativeBanner");
                AppConfig.Admob_Banner = config.getString("Admob_Banner");
                AppConfig.Admob_Inter = config.getString("Admob_Inter");
                AppConfig.AD_NETWORK = config.getString("AdNetwork");
                AppConfig.RATE = config.getString("rate");
                AppConfig.RATE_CONTENT = config.getString("rateText");
                AppConfig.intro = config.getString("intro");
                AppConfig.s1 = config.getString("s1");
                AppConfig.s2 = config.getString("s2");
                AppConfig.s3 = config.getString("s3");
                AppConfig.s4 = config.getString("s4");
                AppConfig.image = config.getString("image");

                // The loaders read the ids assigned above, so they must come after the
                // assignments. showAds runs straight after the three loads are started.
                loadInterstitialFacebook();
                loadAdmobInter();
                loadSAInter();
                showAds();
                imagedownload();
                openHomeActivity();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
