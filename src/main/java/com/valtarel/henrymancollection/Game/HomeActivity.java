/*
 * Home screen that shows a header image, fills two banner containers with ads and preloads
 * interstitials from three networks in onCreate. AppConfig.AD_NETWORK picks which network each
 * banner tries first. A failed banner passes its container from Facebook to AdMob to StartApp
 * through listener callbacks. Start and Download show a dialog, then after 1500 ms open the next
 * screen and call showAds, which picks whichever preloaded interstitial is ready in an order that
 * also depends on AD_NETWORK. showAds reads the ad objects that onCreate creates, so onCreate must
 * run first.
 */
package com.valtarel.henrymancollection.Game;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class HomeActivity extends AppCompatActivity {

    ImageView imageView;
    /**
     * Target of the pending delayed launch; Start and Download both overwrite it, and the delayed
     * task reads it only when it runs.
     */
    Intent intent;
    Context context;
    ProgressDialog dialog;
    /**
     * AdMob interstitial built in loadAdmobInter; its close listener requests a new ad, so later
     * showAds calls can find one loaded again.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public LinearLayout adView;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public NativeBannerAd nativeBannerAd;
    /**
     * Created in onCreate just before loadSAInter, which calls loadAd on it.
     */
    private StartAppAd startAppAd;
    /**
     * Remains null when AppConfig.FB_Inter is empty, which is why showAds checks it for null
     * before asking isAdLoaded.
     */
    com.facebook.ads.InterstitialAd interstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        imageView = findViewById(R.id.im1);

        context = this;
        // The dialog cannot be closed by back or by an outside touch, so it stays up until the
        // delayed task dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Ads Loading Please Wait....");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Glide fetches the AppConfig.image source and places it into the im1 view once it is
        // ready.
        Glide.with(this).load(AppConfig.image).into(imageView);

        // Each container goes through initBannerAds on its own, so the two banners can end up from
        // different networks if one chain falls back and the other does not.
        initBannerAds(findViewById(R.id.banner_container));
        initBannerAds(findViewById(R.id.banner_container2));
        // startAppAd has to exist before loadSAInter below uses it, and before any showAds call.
        startAppAd = new StartAppAd(this);
        loadInterstitialFacebook();
        loadAdmobInter();
        loadSAInter();
    }

    /**
     * Shows the dialog, then after 1500 ms opens ButtonActivity, dismisses the dialog and tries an
     * interstitial.
     */
    public void Start(View view) {
        intent = new Intent(HomeActivity.this, ButtonActivity.class);
        dialog.show();
        // The Runnable is posted on a Handler for the main thread. Because it reads the intent
        // field when it fires, a Download tap within the 1500 ms makes this pending launch open
        // DownloadGameActivity too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                dialog.dismiss();
                // showAds runs only after startActivity and dismiss. If no interstitial is ready
                // it just starts a StartApp load, so the screen change happens whether or not an
                // ad appears.
                showAds();
            }
        }, 1500);
    }

    /**
     * Builds the share text from getPackageName, so the store link follows whatever package is
     * installed, and lets the system chooser pick the receiving app.
     */
    public void Share(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // Add data to the intent, the receiving app will decide what to do with it.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Free Fire Information\n" + "\n" + "http://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(shareIntent, "share Using"));
    }

    /**
     * Same delayed flow as Start, with the dialog, a 1500 ms wait, launch and then showAds, but it
     * opens DownloadGameActivity.
     */
    public void Download(View view) {
        intent = new Intent(HomeActivity.this, DownloadGameActivity.class);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                dialog.dismiss();
                showAds();
            }
        }, 1500);

    }

    /**
     * Tries the store app through the market scheme first. If nothing on the device handles it,
     * startActivity throws ActivityNotFoundException and the web address for the same package is
     * opened instead.
     */
    public void rate(View view) {
        try {
            String appPackageName = getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            String appPackageName = getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    /**
     * First link of the Facebook banner chain. An empty placement id only shows a toast and leaves
     * the container empty with no fallback, while a load error hands the same container on to
     * loadAdmobBanner.
     */
    private void loadBannerAdFacebook(final LinearLayout adview) {
        System.out.println("fb_banner : " + AppConfig.FB_NativeBanner);
        if (AppConfig.FB_NativeBanner.equals("")) {
            Toast.makeText(this, "The Facebook banner wasn't loaded yet.", Toast.LENGTH_LONG).show();
            return;
        } else {
            // This local is final so the listener can compare the callback's ad against it. It
            // shadows the field of the same name, which is left unchanged.
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, AppConfig.FB_NativeBanner);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    loadAdmobBanner(adview);

                    // Native ad failed to load
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignore callbacks for any ad other than the one requested
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }

                    // Inflate Native Banner Ad into Container
                    NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes()
                            .setBackgroundColor(getResources().getColor(R.color.ads_bg))
                            .setTitleTextColor(Color.WHITE)
                            .setDescriptionTextColor(Color.LTGRAY)
                            .setButtonColor(getResources().getColor(R.color.ads_button_bg))
                            .setButtonTextColor(Color.WHITE);
                    // Renders the ad into a height-50 template with the colours set above and
                    // appends it. The container is not cleared first, unlike in the AdMob and
                    // StartApp paths.
                    View adView = NativeBannerAdView.render(HomeActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50, viewAttributes);
                    adview.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });

            // Request an ad
            nativeBannerAd.loadAd();
        }
    }

    //Admob Banner:-

    public void loadAdmobBanner(final LinearLayout ad_view) {
        // Second link of the chain. It puts a smart-banner AdView into the container, and if that
        // ad fails to load the listener swaps it for a StartApp banner.
        final com.google.android.gms.ads.AdView adview = new com.google.android.gms.ads.AdView(this);
        adview.setAdSize(AdSize.SMART_BANNER);
        adview.setAdUnitId(AppConfig.Admob_Banner);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("admob_banner failed", "failed");
                setupSABanner(ad_view);
            }
        });
        // Clearing before adding keeps one banner per container. This matters when the method runs
        // as a fallback into a container that may already hold views.
        ad_view.removeAllViews();
        ad_view.addView(adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
    }

    /**
     * Calling equals on the literal means a null AD_NETWORK does not throw. Null or any value
     * other than facebook or admob goes straight to the StartApp banner.
     */
    private void initBannerAds(LinearLayout adContainer) {

        System.out.println("ad : " + AppConfig.AD_NETWORK);

        if ("facebook".equals(AppConfig.AD_NETWORK)) {
            loadBannerAdFacebook(adContainer);
        } else if ("admob".equals(AppConfig.AD_NETWORK)) {
            loadAdmobBanner(adContainer);
        } else {
            setupSABanner(adContainer);
        }
    }

    //    Start App Banner
    private void setupSABanner(LinearLayout ad_view) {
        // End of the banner chain: the StartApp banner is added at once, and its callbacks only
        // log, so a failure here leaves that banner in place with nothing further tried.
        com.startapp.android.publish.ads.banner.Banner banner = new com.startapp.android.publish.ads.banner.Banner(this, new BannerListener() {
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
        // Replaces whatever the container held, such as a failed AdMob view, with the StartApp
        // banner.
        ad_view.removeAllViews();
        ad_view.addView(banner);
    }

   /*
  ||***************************************||
  ||****Full Screen Ads Load Section Start!****||
  ||***************************************||
   */

    //Facebook Interstetial

    private void loadInterstitialFacebook() {

        if (AppConfig.FB_Inter.equals("")) {
            Toast.makeText(this, "Fcaebook Intersital Id not found", Toast.LENGTH_LONG).show();
            return;
        } else {
            if (AppConfig.FB_Inter != null) {
                interstitialAd = new InterstitialAd(this, AppConfig.FB_Inter);
            }
            // Starts the Facebook interstitial load with no listener attached. Readiness is
            // checked later by polling isAdLoaded in showAds.
            interstitialAd.loadAd();
        }
    }


    //Admob Interstetial

    void loadAdmobInter() {
        // A new InterstitialAd object is made on each call. onAdClosed requests the next ad, while
        // a failed load is only logged and never retried here.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AppConfig.Admob_Inter);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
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


    ///  Start App Intertestial:-

    private void loadSAInter() {
        // Preloads the StartApp interstitial. Both outcomes are only logged, and showAds later
        // polls isReady.
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.d("onReceiveAdstartapp", "loaded");

            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                // Error occurred while loading ad
                Log.d("adFailedstartrapp", ad.getErrorMessage());
            }
        });

    }


    /**
     * Empty override, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }


    ///==================================================
    ///==================show inter starts
    ///==================================================


    public void showAds() {
        // Logs whether the Facebook interstitial is ready, using the same null-guarded test as the
        // branches below.
        Log.d("showinter", "--" + (interstitialAd != null && interstitialAd.isAdLoaded()));
        // With facebook the order tried is Facebook, AdMob, StartApp. With admob it is AdMob,
        // Facebook, StartApp. Any other value uses StartApp only. When nothing is ready, a
        // StartApp load is requested so a later call may show one. Exceptions are logged and
        // swallowed, so the screen launch that just happened is not affected.
        try {
            if ("facebook".equals(AppConfig.AD_NETWORK)) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    showFBInter();
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else if (startAppAd.isReady()) {
                    startAppAd.showAd();

                } else {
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
        } catch (Exception e) {
            Log.d("showintererr", "showintererr");
            e.printStackTrace();
        }

    }

    // Fb interstetial show
    private void showFBInter() {
        // Checks readiness again, because this is called only from showAds after its own check.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            // The listener is attached only after show. Only its dismiss callback acts: it loads a
            // fresh Facebook ad so a later showAds can pick Facebook again.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
    }
}
