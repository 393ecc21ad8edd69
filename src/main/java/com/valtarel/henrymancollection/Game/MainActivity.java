/*
 * Menu screen whose five tip buttons record an index 0–4 in a static field, show a dialog and,
 * after 1500 ms, open TipsActivity and try an interstitial. Two more buttons share the app's store
 * link or open its store page. onCreate starts the banner chain for one container, which moves
 * from Facebook to AdMob to StartApp on each failure, and preloads interstitials from all three
 * networks. showAds then picks a ready one in an order that depends on AppConfig.AD_NETWORK.
 * onCreate must run before any button or showAds call, since showAds reads the ad objects it
 * creates.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class MainActivity extends AppCompatActivity {


    AdView adView1;
    public LinearLayout adView;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    private StartAppAd startAppAd;

    ProgressDialog dialog;
    Context context;

    TextView textView, textView1;

    com.facebook.ads.InterstitialAd interstitialAd;


    /**
     * Shared by btn1 to btn5. Each tap replaces it, and the delayed task started by
     * showInterstitial reads whatever it holds at run time.
     */
    Intent intent;

    /**
     * Written by btn1–btn5 as 0–4 just before the delayed launch. Being static, it is one value
     * for the whole class rather than per instance, and it is never reset here.
     */
    public static int pos = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        textView = findViewById(R.id.text1);
        textView1 = findViewById(R.id.text2);

        context = this;
        // The dialog cannot be closed by back or by an outside touch, so it stays up until the
        // delayed task dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Ads Loading Please Wait....");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


        initBannerAds(findViewById(R.id.banner_container));
        // startAppAd must be set before loadSAInter uses it and before showAds can run.
        startAppAd = new StartAppAd(this);
        // All three interstitials are requested whatever AD_NETWORK says, so showAds can fall back
        // to another network that did load.
        loadInterstitialFacebook();
        loadAdmobInter();
        loadSAInter();


    }


    /**
     * Records index 0 and queues the TipsActivity launch. btn2 to btn5 differ only in the index, 1
     * to 4.
     */
    public void btn1(View view) {
        pos = 0;
        intent = new Intent(MainActivity.this, TipsActivity.class);
        dialog.show();
        showInterstitial();
    }

    /**
     * After 1500 ms this starts the activity held in the intent field, dismisses the dialog and
     * tries an ad. The field is read at run time, so a second tap within the delay decides both
     * pending launches.
     */
    private void showInterstitial() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Launches first, then dismisses the dialog, then tries an ad, so the ad attempt
                // never holds back the screen change.
                startActivity(intent);
                dialog.dismiss();
                showAds();
            }
        }, 1500);

    }

    public void btn2(View view) {
        pos = 1;
        intent = new Intent(MainActivity.this, TipsActivity.class);
        dialog.show();
        showInterstitial();
    }

    public void btn3(View view) {
        pos = 2;
        intent = new Intent(MainActivity.this, TipsActivity.class);
        dialog.show();
        showInterstitial();
    }

    public void btn4(View view) {

        pos = 3;
        intent = new Intent(MainActivity.this, TipsActivity.class);
        dialog.show();
        showInterstitial();
    }

    public void btn5(View view) {
        pos = 4;
        intent = new Intent(MainActivity.this, TipsActivity.class);
        dialog.show();
        showInterstitial();
    }

    /**
     * Shares a text with the store link built from getPackageName, through the system chooser.
     */
    public void btn6(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // Add data to the intent, the receiving app will decide what to do with it.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Free Fire Information\n" + "\n" + "http://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(shareIntent, "share Using"));
    }

    /**
     * Opens the store app through the market scheme. When no activity handles it, the
     * ActivityNotFoundException branch opens the web address for the same package.
     */
    public void btn7(View view) {
        try {
            String appPackageName = getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            String appPackageName = getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    /**
     * Start of the banner chain. An empty placement id shows a toast and stops there with no
     * fallback. Otherwise a load error passes the container on to loadAdmobBanner.
     */
    private void loadBannerAdFacebook(final LinearLayout adview) {
        System.out.println("fb_banner : " + AppConfig.FB_NativeBanner);
        if (AppConfig.FB_NativeBanner.equals("")) {
            Toast.makeText(this, "The Facebook banner wasn't loaded yet.", Toast.LENGTH_LONG).show();
            return;
        } else {
            // Kept final and local so the listener below can match callbacks against this exact
            // instance. The name hides nothing in this class.
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, AppConfig.FB_NativeBanner);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    //Admob Banner call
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
                    // Renders the ad into a height-50 template and appends it without clearing the
                    // container first.
                    View adView = NativeBannerAdView.render(MainActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50, viewAttributes);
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
        // Middle of the chain. It swaps the container's contents for a smart-banner AdView, and
        // when that fails to load the listener replaces it with a StartApp banner.
        final com.google.android.gms.ads.AdView adview = new com.google.android.gms.ads.AdView(this);
        adview.setAdSize(AdSize.SMART_BANNER);
        adview.setAdUnitId(AppConfig.Admob_Banner);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("admob_banner failed", "failed");

                //Start app Banner:-

                setupSABanner(ad_view);

            }
        });
        // Removing old views first means a fallback banner takes the place of the failed one
        // instead of stacking under it.
        ad_view.removeAllViews();
        ad_view.addView(adview);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);
    }


    private void initBannerAds(LinearLayout adContainer) {

        // Comparing against the literal means a null AD_NETWORK does not throw. Null or any
        // unrecognised value selects the StartApp banner directly.
        if ("facebook".equals(AppConfig.AD_NETWORK)) {
            loadBannerAdFacebook(adContainer);
        } else if ("admob".equals(AppConfig.AD_NETWORK)) {
            loadAdmobBanner(adContainer);
        } else {
            setupSABanner(adContainer);
        }
    }

    //Start App Banner:-

    private void setupSABanner(LinearLayout ad_view) {

        // Last link: this banner's listener only logs, so on failure nothing else is tried and the
        // view stays in the container.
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
        // Clears what an earlier link, such as a failed AdMob view, put into the container.
        ad_view.removeAllViews();
        ad_view.addView(banner);

    }


    // Facebook Interstetial

    private void loadInterstitialFacebook() {
        if (AppConfig.FB_Inter.equals("")) {
            Toast.makeText(this, "Fcaebook Intersital Id not found", Toast.LENGTH_LONG).show();
            return;
        } else {
            // interstitialAd is assigned only on this path. With an empty id the method returns
            // above and the field stays null, which showAds allows for through its null checks.
            if (AppConfig.FB_Inter != null) {
                interstitialAd = new InterstitialAd(this, AppConfig.FB_Inter);
            }
            interstitialAd.loadAd();
        }
    }


    //Admob Interstetial

    void loadAdmobInter() {
        // Each call makes a fresh AdMob interstitial. Closing one requests the next, while a
        // failed load is only logged and nothing retries it here.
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
        // Preloads the StartApp interstitial. Callbacks only log, and showAds later polls isReady.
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



    ///==================================================
    ///==================show inter starts
    ///==================================================


    public void showAds() {

        // Logs the null-guarded readiness of the Facebook interstitial before the choice is made.
        Log.d("showinter", "--" + (interstitialAd != null && interstitialAd.isAdLoaded()));
        // For facebook it tries Facebook, then AdMob, then StartApp. For admob it tries AdMob,
        // then Facebook, then StartApp. Any other value uses StartApp alone. If none is ready, a
        // StartApp load is requested for a later call. Any exception is logged and dropped.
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

    // Fb interstetial show:
    private void showFBInter() {
        // Repeats the readiness test; the only caller, showAds, has already checked it.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            // Set just after show. Only the dismiss callback does anything: it requests a new
            // Facebook ad so a later showAds call can use Facebook again.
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
