/*
 * Shows a screen with banner and interstitial ads from up to three ad networks; when Download is
 * called, it tries to show one interstitial and opens Download5Activity. onCreate fills the banner
 * container, then creates startAppAd and starts the three interstitial loads, so an ad may be
 * ready by the time Download runs. AppConfig.AD_NETWORK sets the order the networks are tried in,
 * for the banner chain (Facebook native, AdMob, StartApp, each falling back to the next on
 * failure) and for the interstitial chain in showAds. Nothing here leaves the screen on its own;
 * only Download moves on.
 */
package com.valtarel.henrymancollection.Game;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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

public class Download4Activity extends AppCompatActivity {

    /**
     * AdMob interstitial, loading from onCreate; its listener reloads it after each close.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Facebook interstitial; it stays null when AppConfig.FB_Inter is empty, so showAds checks it
     * for null first.
     */
    InterstitialAd interstitialAd;
    /**
     * Must exist before loadSAInter and showAds use it.
     */
    private StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download4);

        initBannerAds(findViewById(R.id.banner_download4));

        // Created before loadSAInter, which calls it directly.
        startAppAd = new StartAppAd(this);
        loadInterstitialFacebook();
        loadAdmobInter();
        loadSAInter();


    }

    /**
     * Runs the interstitial chain, then starts Download5Activity at once, whether or not an ad was
     * shown.
     */
    public void Download(View view){
        showAds();

        Intent intent=new Intent(this, Download5Activity.class);
        startActivity(intent);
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
                // Starts a new load after each close so the next showAds call has an ad ready.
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
     * For facebook, tries Facebook, then AdMob, then StartApp; for admob, AdMob, then Facebook,
     * then StartApp; for any other value, StartApp alone. The first ready ad is shown; if none is
     * ready, startAppAd.loadAd only starts a load and nothing appears.
     */
    public void showAds() {

        Log.d("showinter", "--" + (interstitialAd != null && interstitialAd.isAdLoaded()));


        // A null interstitialAd is skipped. Whatever throws below stops the chain in the catch,
        // and Download still opens the next screen.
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
     * Shows the Facebook interstitial, then sets a listener that loads a new ad when it is
     * dismissed.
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
     * Renders a Facebook native banner into container; on error the same container passes to
     * loadAdmobBanner.
     */
    private void loadBannerAdFacebook(final LinearLayout container) {


        System.out.println("fb_banner : " + AppConfig.FB_NativeBanner);


        // With no placement id, only a toast is shown and no fallback banner is tried.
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
                // Ignores callbacks for any ad object other than the one created here.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }


                // Create native UI using container and nativeBannerAd ...

                NativeAdViewAttributes attribute = new NativeAdViewAttributes().setBackgroundColor(getResources().getColor(R.color.ads_bg)).setTitleTextColor(Color.WHITE).setDescriptionTextColor(Color.LTGRAY).setButtonColor(getResources().getColor(R.color.ads_button_bg)).setButtonTextColor(Color.WHITE);

                // Render the Native Banner
                View adView = NativeBannerAdView.render(Download4Activity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50, attribute);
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
     * Adds an AdMob smart banner and loads it; on failure setupSABanner swaps in a StartApp
     * banner.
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

        // Clearing first lets each fallback replace the previous view instead of adding beside it.
        container.removeAllViews();
        container.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * facebook starts the chain at Facebook, admob at AdMob, and any other value goes straight to
     * StartApp.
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
     * End of the banner chain; a failure here is only logged.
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
     * With an empty AppConfig.FB_Inter it shows a toast and leaves interstitialAd null; otherwise
     * it creates and loads the ad.
     */
    private void loadInterstitialFacebook() {

        if (AppConfig.FB_Inter.equals("")) {
            Toast.makeText(this, "Fcaebook Intersital Id not found", Toast.LENGTH_LONG).show();

        } else {

            String placementId = AppConfig.FB_Inter;

            if (placementId != null) {
                interstitialAd = new InterstitialAd(Download4Activity.this, placementId);

            }
            interstitialAd.loadAd();

        }
    }
}
