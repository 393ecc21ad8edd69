/*
 * Shows an image from AppConfig.image above two banner slots; on a button tap it opens
 * MainActivity and then tries to show a full-screen interstitial ad. onCreate fills both banner
 * containers and preloads Facebook, AdMob and StartApp interstitials, so showAds can later pick
 * whichever is ready. A Facebook native banner that errors hands its container to AdMob, and an
 * AdMob banner that fails is replaced by StartApp. AppConfig.AD_NETWORK picks where this banner
 * chain starts and the order in which interstitials are tried.
 */
package com.valtarel.henrymancollection.Game;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdSize;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class ButtonActivity extends AppCompatActivity {

    ImageView imageView;

    /**
     * Created in loadAdmobInter; showAds calls isLoaded on it without a null check, so onCreate
     * must have run that first.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private StartAppAd startAppAd;
    /**
     * Facebook interstitial; the only interstitial field that showAds tests for null.
     */
    InterstitialAd interstitialAd;

    /**
     * Non-cancellable dialog kept on screen for the 1500 ms delay in go.
     */
    ProgressDialog dialog;

    public LinearLayout adView;
    Context context;

    /**
     * Set in go and read later by the delayed Runnable.
     */
    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button);

        imageView=findViewById(R.id.im2);

        context = this;
        dialog = new ProgressDialog(this);
        dialog.setMessage("Ads Loading Please Wait....");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Glide.with(this).load(AppConfig.image).into(imageView);

        // Each container goes through the same network choice and gets its own ad view.
        initBannerAds(findViewById(R.id.banner_container));

        initBannerAds(findViewById(R.id.banner_container3));

        startAppAd = new StartAppAd(this);
        // All three interstitials are preloaded whatever AD_NETWORK says, because showAds falls
        // back across networks.
        loadInterstitialFacebook();
        loadAdmobInter();
        loadSAInter();
    }

    /**
     * Click handler taking the tapped View. It shows the dialog, then after 1500 ms starts
     * MainActivity, dismisses the dialog and calls showAds, so the interstitials started in
     * onCreate have had at least that long to load.
     */
    public void go(View view) {
        intent = new Intent(this,MainActivity.class);

        dialog.show();
        // A no-argument Handler uses the calling thread's Looper, here the main thread, so the
        // Runnable may start activities and touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                dialog.dismiss();
                showAds();
            }
        },1500);

    }



    /**
     * Requests a Facebook native banner and, once it arrives, renders it with the HEIGHT_50
     * template into container. Any load error hands the same container to loadAdmobBanner, which
     * may itself fall back to StartApp. An empty FB_NativeBanner only shows a toast, with no
     * request and no fallback.
     */
    private void loadBannerAdFacebook(final LinearLayout container) {
        System.out.println("fb_banner : "+AppConfig.FB_NativeBanner);
        if(AppConfig.FB_NativeBanner.equals("")){
            Toast.makeText(this, "The Facebook banner wasn't loaded yet.", Toast.LENGTH_LONG).show();
        }else{
            final NativeBannerAd nativeBannerAd;
            nativeBannerAd = new NativeBannerAd(this, AppConfig.FB_NativeBanner);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadAdmobBanner(container);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Ignores callbacks for any ad object other than the one requested here.
                    if(nativeBannerAd == null || nativeBannerAd != ad){
                        return;
                    }
                    NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                    .setBackgroundColor(getResources().getColor(R.color.ads_bg))
                    .setTitleTextColor(Color.WHITE)
                    .setDescriptionTextColor(Color.LTGRAY)
                    .setButtonColor(getResources().getColor(R.color.ads_button_bg))
                    .setButtonTextColor(Color.WHITE);
                    // The rendered view is appended to container without clearing it first, unlike
                    // the AdMob and StartApp paths.
                    View adView = NativeBannerAdView.render(ButtonActivity.this,
                    nativeBannerAd,
                    NativeBannerAdView.Type.HEIGHT_50,
                    attributes);
                    //add banner view to layout
                    container.addView(adView);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            //loading ad
            nativeBannerAd.loadAd();
        }

    }

    /**
     * Puts a SMART_BANNER AdView for AppConfig.Admob_Banner into container and starts loading it.
     * On failure setupSABanner swaps it for a StartApp banner; this is the middle step of the
     * banner chain and the target of the Facebook error path.
     */
    public void loadAdmobBanner(final LinearLayout container)
    {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppConfig.Admob_Banner);
        adView.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("admob_banner failed","failed");
                setupSABanner(container);
            }
        });
        // Clearing first leaves this AdView as the container's only child.
        container.removeAllViews();
        container.addView(adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /**
     * Loads the appropriate banner ads.
     * @param mainLayout the container to set the banner in.
     */
    private void initBannerAds(final LinearLayout mainLayout)
    {

        // Comparison is exact and case-sensitive; any other value, null included, selects
        // StartApp.
        if("facebook".equals(AppConfig.AD_NETWORK))
        {
            // load facebook banners
            loadBannerAdFacebook(mainLayout);

        }
        else if("admob".equals(AppConfig.AD_NETWORK))
        {
            // load google banners
            loadAdmobBanner(mainLayout);

        }else
        {
            // set up StartApp banners
            setupSABanner(mainLayout);
        }

    }

    /**
     * Loads the banner for the StartApp network.
     *
     * @param container the container to set the banner in.
     */
    private void setupSABanner(LinearLayout container)
    {
        // The listener only logs, so StartApp is the end of the chain and a failure here tries
        // nothing else.
        Banner banner = new Banner(this, new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                Log.d("sa_banner loaded","loaded");
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                Log.d("sa_banner failed","failed");
            }

            @Override
            public void onClick(View view) {
            }
        });
        container.removeAllViews();
        container.addView(banner);
    }

    private void loadInterstitialFacebook() {
        // When this id is empty, interstitialAd stays null, and showAds skips Facebook.
        if(AppConfig.FB_Inter.equals("")){
            Toast.makeText(this, "Fcaebook Intersital Id not found", Toast.LENGTH_LONG).show();
        }else{
            if(AppConfig.FB_Inter != null) { interstitialAd = new InterstitialAd(this, AppConfig.FB_Inter); }
            // No listener is attached here; showFBInter adds one only at show time.
            interstitialAd.loadAd();
        }
    }

    /**
     * Creates the AdMob interstitial and starts loading it. onAdClosed requests a fresh ad on the
     * same object, so after each showing isLoaded can turn true again for a later showAds call.
     */
    void loadAdmobInter() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AppConfig.Admob_Inter);
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("onAdLoaded","onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("onAdFailedToLoad","onAdLoaded");
            }

            @Override
            public void onAdClosed() {

                mInterstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }
        });
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Preloads a StartApp interstitial whose listener only logs. showAds checks isReady and, when
     * nothing is ready, calls loadAd again instead of showing.
     */
    private void loadSAInter() {

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.d("onReceiveAdstartapp","loaded");
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.d("adFailedstartrapp",ad.getErrorMessage());
            }
        });
    }

    /**
     * Shows at most one interstitial. With AD_NETWORK facebook it tries Facebook, then AdMob, then
     * StartApp; with admob it tries AdMob, then Facebook, then StartApp; with any other value only
     * StartApp. If StartApp is reached and not ready, a new StartApp load starts so a later call
     * may find one. For example, with admob, AdMob not loaded and Facebook loaded, showFBInter
     * runs.
     */
    public void showAds()
    {
        Log.d("showinter", "--"+(interstitialAd != null && interstitialAd.isAdLoaded()));
        // Exceptions thrown by the ad calls are logged and not rethrown, so they never reach the
        // caller.
        try
        {
            if("facebook".equals(AppConfig.AD_NETWORK))
            {
                if (interstitialAd != null && interstitialAd.isAdLoaded())
                    showFBInter();
                else if (mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                else if (startAppAd.isReady())
                    startAppAd.showAd();
                else
                    startAppAd.loadAd();
            }else if("admob".equals(AppConfig.AD_NETWORK))
            {
                if (mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                else if (interstitialAd != null && interstitialAd.isAdLoaded())
                    showFBInter();
                else if (startAppAd.isReady())
                    startAppAd.showAd();
                else
                    startAppAd.loadAd();
            }else
            {
                if (startAppAd.isReady())
                    startAppAd.showAd();
                else
                    startAppAd.loadAd();
            }

        }catch (Exception e)
        {
            Log.d("showintererr", "showintererr");
            e.printStackTrace();
        }

    }

    /**
     * Shows the Facebook interstitial if it is loaded, then installs a listener whose only action
     * is to reload it after dismissal, so a later showAds can find it loaded again.
     */
    private void showFBInter() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new InterstitialAdListener() {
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    interstitialAd.loadAd();
                }
            });
        }
    }
}
