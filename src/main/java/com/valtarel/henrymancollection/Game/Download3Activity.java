/*
 * Runs a progress screen that counts from 0 to 100 percent on a background thread while banner and
 * interstitial ads load from up to three ad networks, then, after a fixed delay, tries to show one
 * interstitial and opens Download4Activity. onCreate fills the banner container first, then
 * creates startAppAd and starts all three interstitial loads, so showAds later finds whichever one
 * has finished. AppConfig.AD_NETWORK sets the order the networks are tried in, both for the banner
 * chain and for the interstitial chain. The main-thread handler carries the counter updates and
 * the timer, and onDestroy clears both.
 */
package com.valtarel.henrymancollection.Game;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class Download3Activity extends AppCompatActivity {
    /**
     * AdMob interstitial, created and loading from onCreate; after each close its listener starts
     * a new load so it can be shown again.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Facebook interstitial; it stays null when AppConfig.FB_Inter is empty, which is why showAds
     * checks it for null before use.
     */
    InterstitialAd interstitialAd;
    /**
     * Must exist before loadSAInter and showAds use it; onCreate creates it right after the banner
     * setup.
     */
    private StartAppAd startAppAd;

    private ProgressBar progressBar;
    /**
     * Written by the counter thread and read by the runnables on the UI thread; the loop stops
     * once it reaches 100.
     */
    private int progressStatus = 0;
    private TextView textView;
    /**
     * Created along with the activity on the main thread, so everything posted here runs on the UI
     * thread; the counter thread uses it to reach the views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download3);


        initBannerAds(findViewById(R.id.banner_download3));



        // Created here because loadSAInter, a few lines down, calls it directly.
        startAppAd = new StartAppAd(this);
        loadInterstitialFacebook();
        loadAdmobInter();
        loadSAInter();

        progressBar = findViewById(R.id.progressBar);
        textView = findViewById(R.id.start);


        // Start lengthy operation in a background thread
        new Thread(new Runnable() {
            public void run() {
                // isFinishing lets the thread end once the screen is closing, instead of counting
                // on after the screen is gone.
                while (progressStatus < 100 && !isFinishing()) {
                    // Steps of 3 give 3, 6, ..., 99 after 33 passes; at 99 this branch adds 1, so
                    // the count lands on exactly 100 and the loop ends instead of showing 102.
                    if(progressStatus>=99){
                        progressStatus += 1;
                    }else {
                        progressStatus += 3;
                    }
                    // Update the progress bar and display the
                    //current value in the text view
                    handler.post(new Runnable() {
                        // Views may only be changed on the UI thread, so each update goes through
                        // the handler; it reads the field when it runs, so it can show a later
                        // value than the one just set.
                        public void run() {
                            progressBar.setProgress(progressStatus);
                            textView.setText(progressStatus+" %");
                        }
                    });
                    // The 900 ms pause sets the pace; an interrupt is only logged and the loop
                    // keeps going until its own conditions end it.
                    try {
                        // Sleep for 900 milliseconds.
                        Thread.sleep(900);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


        // The 30000 ms delay matches the counter: 34 steps × 900 ms ≈ 30.6 s, so the screen leaves
        // just after 100 % appears. Leaving the screen first stops the counter and drops the timer.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // showAds returns at once whether or not an ad appears, so the next screen starts
                // straight after it.
                showAds();

                Intent intent = new Intent(Download3Activity.this, Download4Activity.class);
                startActivity(intent);
            }
        }, 30000);

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, so the 30 s
        // timer cannot open the next screen after this one is destroyed, and queued progress
        // updates are dropped.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sets up the AdMob interstitial and starts its first load; showAds shows it only once
     * isLoaded is true.
     */
    void loadAdmobInter() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AppConfig.Admob_Inter);

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Starts a new load after each close so that a later showAds call has an ad ready.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("onAdFailedToLoad", "onAdLoaded");
            }

            @Override
            public void onAdLoaded() {
                Log.d("onAdLoaded", "onAdLoaded");

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Starts the StartApp interstitial load; the listener only logs, and showAds checks isReady
     * itself.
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
     * Tries one interstitial in the order set by AppConfig.AD_NETWORK: for facebook, Facebook then
     * AdMob then StartApp; for admob, AdMob then Facebook then StartApp; for any other value,
     * StartApp alone. The first network with an ad ready shows it; if none has one,
     * startAppAd.loadAd only starts a load and nothing is shown this time.
     */
    public void showAds() {

        Log.d("showinter", "--" + (interstitialAd != null && interstitialAd.isAdLoaded()));


        // A null interstitialAd is skipped. Whatever throws below ends the chain in the catch, and
        // the timer callback still goes on to start the next screen.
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
     * Shows the Facebook interstitial, then sets a listener whose dismiss callback loads a new ad
     * for the next call.
     */
    private void showFBInter() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    // Interstitial dismissed callback
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    // Ad impression logged callback
                }
            });
        }
    }

    /**
     * First link of the banner chain when the network is facebook: renders a Facebook native
     * banner into container, and on error hands the same container to loadAdmobBanner.
     */
    private void loadBannerAdFacebook(final LinearLayout container) {


        System.out.println("fb_banner : " + AppConfig.FB_NativeBanner);


        // With no placement id, only a toast is shown and no other network's banner is tried.
        if (AppConfig.FB_NativeBanner.equals("")) {
            Toast.makeText(this, "The Facebook banner wasn't loaded yet.", Toast.LENGTH_LONG).show();
            return;
        }

        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, AppConfig.FB_NativeBanner);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {

                loadAdmobBanner(container);

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Renders only for the ad this listener was made for; a callback that carries any
                // other ad object is ignored.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }


                // Create native UI using container and nativeBannerAd ...

                NativeAdViewAttributes attribute = new NativeAdViewAttributes().setBackgroundColor(getResources().getColor(R.color.ads_bg)).setTitleTextColor(Color.WHITE).setDescriptionTextColor(Color.LTGRAY).setButtonColor(getResources().getColor(R.color.ads_button_bg)).setButtonTextColor(Color.WHITE);

                // Render the Native Banner
                View adView = NativeBannerAdView.render(Download3Activity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50, attribute);
                container.addView(adView);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        // load the ad
        nativeBannerAd.loadAd();

    }

    /**
     * Puts an AdMob smart banner in container and starts its load; if the load fails,
     * setupSABanner replaces it with a StartApp banner.
     */
    public void loadAdmobBanner(final LinearLayout container) {


        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(AppConfig.Admob_Banner);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("admob_banner failed", "failed");
                setupSABanner(container);
            }

        });

        // Clearing first means a fallback replaces whatever the container held rather than
        // stacking under it.
        container.removeAllViews();
        container.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Picks the first banner network from AppConfig.AD_NETWORK: facebook starts at the Facebook
     * native banner, admob at AdMob, any other value goes straight to StartApp.
     */
    private void initBannerAds(LinearLayout bannerContainer) {
        System.out.println("ad : " + AppConfig.AD_NETWORK);
        if ("facebook".equals(AppConfig.AD_NETWORK)) {
            loadBannerAdFacebook(bannerContainer);
        } else if ("admob".equals(AppConfig.AD_NETWORK)) {
            loadAdmobBanner(bannerContainer);
        } else {
            setupSABanner(bannerContainer);
        }
    }


    /**
     * Last link of the banner chain: swaps in a StartApp banner, whose failure is only logged.
     */
    private void setupSABanner(final LinearLayout bannerContainer) {


        Banner banner = new Banner(this, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                Log.d("sa_banner loaded", "loaded");
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                Log.d("sa_banner failed", "failed");

            }

            @Override
            public void onClick(View view) {

            }
        });
        bannerContainer.removeAllViews();
        bannerContainer.addView(banner);
    }

    /**
     * Creates and loads the Facebook interstitial; with an empty AppConfig.FB_Inter it shows a
     * toast and leaves interstitialAd null.
     */
    private void loadInterstitialFacebook() {

        if (AppConfig.FB_Inter.equals("")) {
            Toast.makeText(this, "Fcaebook Intersital Id not found", Toast.LENGTH_LONG).show();

        } else {

            String placementId = AppConfig.FB_Inter;

            if (placementId != null) {
                interstitialAd = new InterstitialAd(Download3Activity.this, placementId);

            }
            interstitialAd.loadAd();

        }
    }
}
