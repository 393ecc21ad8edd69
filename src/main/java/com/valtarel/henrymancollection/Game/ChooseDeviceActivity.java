/*
 * Lists six device brand names; when one is tapped it shows a toast with the name, opens
 * Download3Activity and tries to show an interstitial ad. onCreate fills one banner container and
 * preloads Facebook, AdMob and StartApp interstitials, so showAds can choose whichever is ready at
 * tap time. Banners fall back from a Facebook native banner to AdMob on error and from AdMob to
 * StartApp on failure, starting at the network named by AppConfig.AD_NETWORK, which also orders
 * the interstitial attempts.
 */
package com.valtarel.henrymancollection.Game;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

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

import java.util.ArrayList;

public class ChooseDeviceActivity extends AppCompatActivity {

    /**
     * Created in loadAdmobInter; showAds uses it without a null check, so onCreate must run that
     * first.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private StartAppAd startAppAd;
    /**
     * The one interstitial field showAds tests for null.
     */
    InterstitialAd interstitialAd;
    ArrayList<String> list;

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_device);

        // Banner loading starts before the list is built; the three interstitial loads are started
        // regardless of AD_NETWORK.
        initBannerAds(findViewById(R.id.banner_choose));
        startAppAd = new StartAppAd(this);
        loadInterstitialFacebook();
        loadAdmobInter();
        loadSAInter();


        // Fixed labels in display order; adapter positions index into this list.
        list =new ArrayList<>();
        list.add("SAMSUNG");
        list.add("XIAOMI");
        list.add("OPPO");
        list.add("INFINIX");
        list.add("HUAWEI");
        list.add("Other");

        listView = findViewById(R.id.list);

        // simple_list_item_1 with text1 shows each string as a single line of text.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, list);

        // Assign adapter to ListView
        listView.setAdapter(adapter);

        // ListView Item Click Listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Every item, Other included, opens the same Download3Activity with no extras; the
            // chosen label reaches only the toast.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // ListView Clicked item value
                String itemValue = adapter.getItem(position);

                // Show toast
                Toast.makeText(getApplicationContext(),
                        itemValue, Toast.LENGTH_SHORT)
                        .show();

                Intent intent =new Intent(ChooseDeviceActivity.this,Download3Activity.class);

                startActivity(intent);
                // The interstitial is tried right after starting the next screen, with no delay or
                // waiting dialog.
                showAds();

            }
        });
    }

    /**
     * Builds the AdMob interstitial and starts loading it. Its onAdClosed requests a new ad on the
     * same object, so each showing is followed by a reload that a later showAds can use.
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
     * Starts a StartApp interstitial load whose listener only logs; readiness is checked later
     * through isReady.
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
     * Tries at most one interstitial. facebook orders the attempts Facebook, AdMob, StartApp;
     * admob orders them AdMob, Facebook, StartApp; any other value tries only StartApp. When the
     * final StartApp option is not ready, loadAd is called so a later tap may show one. For
     * example, with facebook, no Facebook ad loaded and an AdMob ad loaded, the AdMob ad is shown.
     */
    public void showAds()
    {
        Log.d("showinter", "--"+(interstitialAd != null && interstitialAd.isAdLoaded()));
        try
        {
            // A null Facebook interstitial is skipped, and other exceptions are caught at the end.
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
     * Shows the Facebook interstitial when loaded and only then sets a listener that reloads it
     * after dismissal; the other callbacks do nothing.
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



    /**
     * Requests a Facebook native banner and renders it into container with the HEIGHT_50 template
     * when it loads. A load error passes the container to loadAdmobBanner, continuing the fallback
     * chain. With an empty FB_NativeBanner only a toast appears, and no request or fallback
     * happens.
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

                    // Skips callbacks for any ad object other than the one created above.
                    if(nativeBannerAd == null || nativeBannerAd != ad){
                        return;
                    }
                    NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                            .setBackgroundColor(getResources().getColor(R.color.ads_bg))
                            .setTitleTextColor(Color.WHITE)
                            .setDescriptionTextColor(Color.LTGRAY)
                            .setButtonColor(getResources().getColor(R.color.ads_button_bg))
                            .setButtonTextColor(Color.WHITE);
                    // The view is added without removing existing children, unlike the other two
                    // banner paths.
                    View adView = NativeBannerAdView.render(ChooseDeviceActivity.this,
                            nativeBannerAd,
                            NativeBannerAdView.Type.HEIGHT_50,
                            attributes);
                    container.addView(adView);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeBannerAd.loadAd();
        }
    }

    /**
     * Fills container with a SMART_BANNER AdView for AppConfig.Admob_Banner and loads it; if
     * loading fails, setupSABanner replaces it with a StartApp banner.
     */
    public void loadAdmobBanner(final LinearLayout container)
    {
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(AppConfig.Admob_Banner);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("admob_banner failed","failed");
                setupSABanner(container);
            }
        });
        // Clearing before adding makes this AdView the only child, so a later StartApp fallback
        // swaps it out rather than stacking on top of it.
        container.removeAllViews();
        container.addView(mAdView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // The request is sent after attachment; success or failure comes back through the listener
        // above.
        mAdView.loadAd(adRequest);
    }

    /**
     * Loads the appropriate banner ads.
     * @param mainLayout the container to set the banner in.
     */
    private void initBannerAds(final LinearLayout mainLayout)
    {
        System.out.println("ad : "+AppConfig.AD_NETWORK);
        // Exact, case-sensitive match; any other value, including null, goes to StartApp.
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
        // The listener only logs, so StartApp is the last step and a failure here triggers no
        // other network.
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
        // Replaces whatever the container held, such as an AdMob view that failed to load.
        container.removeAllViews();
        container.addView(banner);
    }

    private void loadInterstitialFacebook() {
        // With an empty id, interstitialAd stays null, and showAds checks for that.
        if(AppConfig.FB_Inter.equals("")){
            Toast.makeText(this, "Fcaebook Intersital Id not found", Toast.LENGTH_LONG).show();
        }else{
            if(AppConfig.FB_Inter != null) { interstitialAd = new InterstitialAd(this, AppConfig.FB_Inter); }
            // No listener is set at load time; one is attached in showFBInter when the ad is
            // shown.
            interstitialAd.loadAd();
        }
    }

}
