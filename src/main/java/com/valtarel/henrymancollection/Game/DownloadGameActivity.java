/*
 * Holds the user on a download screen that loads banner and interstitial ads before moving on to
 * the device-choice screen. onCreate prepares a non-cancelable progress dialog, starts the banner
 * chain for the network in AppConfig.AD_NETWORK, and begins loading Facebook, AdMob and StartApp
 * interstitials. When DownloadGame is called, the dialog appears for 1.5 seconds, then
 * ChooseDeviceActivity is started and showAds shows whichever interstitial is ready. Banner loads
 * fall back from Facebook to AdMob to StartApp.
 */
package com.valtarel.henrymancollection.Game;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

public class DownloadGameActivity extends AppCompatActivity {

    private StartAppAd startAppAd;
    /**
     * Facebook interstitial, left null when AppConfig.FB_Inter is empty; showAds tests it for null
     * first.
     */
    InterstitialAd interstitialAd;
    /**
     * AdMob interstitial, created in every onCreate and reloaded after each close.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    Intent intent;
    /**
     * Non-cancelable, so back and outside taps do not close it; only the delayed runnable in
     * DownloadGame dismisses it.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_game);

      pd = new ProgressDialog(this);
        pd.setMessage("Ads Loading Please Wait....");
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);

        // The banner is requested before the interstitials, so its fallback chain runs alongside
        // them.
        initBannerAds(findViewById(R.id.banner_download));


        // startAppAd must exist before loadSAInter and showAds, both of which dereference it.
        startAppAd = new StartAppAd(this);
        loadInterstitialFacebook();
        loadAdmobInter();
        loadSAInter();

    }

    /**
     * Receives the clicked view but does not use it; it only schedules the move to
     * ChooseDeviceActivity behind the dialog.
     */
    public void DownloadGame(View view) {

        // Kept in a field so the delayed runnable can start it.
        intent = new Intent(DownloadGameActivity.this, ChooseDeviceActivity.class);

                pd.show();
                        // After 1500 ms the next screen is started, the dialog is dismissed, and
                        // then an interstitial is attempted, in that order.
                        new Handler().postDelayed(
                        new Runnable() {
                            // Runs on the main thread 1.5 s after the call. The next screen starts
                            // first, then the dialog closes, then an interstitial is tried.
                            public void run() {
                                startActivity(intent);
                                pd.dismiss();
                                showAds();
                            }
                        },
                        1500);
    }

    /**
     * Creates the AdMob interstitial with the unit id from AppConfig and starts its first load.
     */
    void loadAdmobInter() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AppConfig.Admob_Inter);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads after each close so a later DownloadGame call can show another ad.
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);

            }

            @Override
            public void onAdFailedToLoad(int i) {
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
     * The listener only logs; showAds relies on startAppAd.isReady to know whether the ad arrived.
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
     * Shows the first ready interstitial. The order is Facebook, AdMob, StartApp for "facebook",
     * AdMob, Facebook, StartApp for "admob", and StartApp only otherwise.
     */
    public void showAds() {
        Log.d("showinter","--"+(interstitialAd != null && interstitialAd.isAdLoaded()));
        try {
            if ("facebook".equals(AppConfig.AD_NETWORK)) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    showFBInter();
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else if (startAppAd.isReady()) {
                    startAppAd.showAd();
                } else {
                    // With nothing ready, no ad appears; this only starts a StartApp load.
                    startAppAd.loadAd();
                }
            } else if ("admob".equals(AppConfig.AD_NETWORK)) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    showFBInter();
                } else if (startAppAd.isReady()) {
                    startAppAd.showAd();
                } else {
                    startAppAd.loadAd();
                }
            } else {
                if (startAppAd.isReady()) {
                    startAppAd.showAd();
                } else {
                    startAppAd.loadAd();
                }
            }
        }catch (Exception e)
        {
            // Exceptions from the SDK calls are logged and swallowed, so a failed ad never stops
            // the flow.
            Log.d("showintererr","showintererr");
            e.printStackTrace();
        }
    }

    /**
     * Shows the Facebook ad, then sets a listener that reloads it after dismissal.
     */
    private void showFBInter() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    interstitialAd.loadAd();
                }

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
            });
        }
    }

    /**
     * Requests a Facebook native banner; an empty id only produces a toast.
     */
    private void loadBannerAdFacebook(final LinearLayout container) {
        System.out.println("fb_banner : " + AppConfig.FB_NativeBanner);

        if (AppConfig.FB_NativeBanner.equals("")){
            Toast.makeText(this, "The Facebook banner wasn't loaded yet.", Toast.LENGTH_LONG).show();
        } else {

            final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, AppConfig.FB_NativeBanner);
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                    // Native ad finished downloading all assets
                }

                // Failure passes the container to loadAdmobBanner, the next step of the chain.
                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    // Native ad failed to load, fall back to the AdMob banner

                    loadAdmobBanner(container);

                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Ignore callbacks for any other ad
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        // Ignores callbacks for any ad other than the one created here.
                        return;
                    }
                    // Create native UI using the ad metadata.

                    NativeAdViewAttributes nativeAdViewAttributes = new NativeAdViewAttributes()
                            .setBackgroundColor(getResources().getColor(R.color.ads_bg))
                            .setTitleTextColor(Color.WHITE)
                            .setDescriptionTextColor(Color.LTGRAY)
                            .setButtonColor(getResources().getColor(R.color.ads_button_bg))
                            .setButtonTextColor(Color.WHITE);

                    // Renders a 50-dp-high native banner using the app's ad colours.
                    View adView = NativeBannerAdView.render(DownloadGameActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50, nativeAdViewAttributes);
                    // Appended without clearing the container first.
                    container.addView(adView);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    // Native ad impression
                }
            };

            // Request an ad
            nativeBannerAd.setAdListener(nativeAdListener);
            nativeBannerAd.loadAd();
        }
    }

    /**
     * Adds a smart-sized AdMob banner; a load failure replaces it with a StartApp banner.
     */
    public void loadAdmobBanner(final LinearLayout container) {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppConfig.Admob_Banner);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("admob_banner failed", "failed");

                setupSABanner(container);
            }
        });

        // Clearing first leaves one banner when this runs after a Facebook failure.
        container.removeAllViews();
        container.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Any AD_NETWORK value other than "facebook" or "admob" goes straight to the StartApp banner.
     */
    private void initBannerAds(final LinearLayout container) {
        System.out.println("ad : " + AppConfig.AD_NETWORK);
        if ("facebook".equals(AppConfig.AD_NETWORK)) {
            loadBannerAdFacebook(container);
        } else if ("admob".equals(AppConfig.AD_NETWORK)) {
            loadAdmobBanner(container);
        } else {
            setupSABanner(container);
        }
    }

    /**
     * Final fallback: the listener only logs, and no further network is tried.
     */
    private void setupSABanner(LinearLayout container) {
        Banner startAppBanner = new Banner(this, new BannerListener() {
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
        container.removeAllViews();
        container.addView(startAppBanner);
    }

    private void loadInterstitialFacebook() {

        // With an empty id, interstitialAd stays null and showAds skips Facebook.
        if (AppConfig.FB_Inter.equals("")){
            Toast.makeText(this, "Fcaebook Intersital Id not found", Toast.LENGTH_LONG).show();
        } else {
            String placement_id = AppConfig.FB_Inter;
            if (placement_id != null) {
                interstitialAd = new InterstitialAd(this, placement_id);
            }
            // Starts loading; showAds checks isAdLoaded before showing.
            interstitialAd.loadAd();
        }
    }


}
