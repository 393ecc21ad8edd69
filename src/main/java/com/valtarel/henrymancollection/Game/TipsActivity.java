/*
 * Shows one tip screen. The section chosen by MainActivity.pos supplies the title from string
 * resources and the body text from AppConfig, with the configured image above it. onCreate first
 * checks connectivity and shows a dialog if the device is offline, then fills the views and puts a
 * banner ad into each of two containers. initBannerAds picks the banner network from
 * AppConfig.AD_NETWORK, so both containers use the same network. Everything shown comes from the
 * AppConfig values that SplashActivity downloads.
 */
package com.valtarel.henrymancollection.Game;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;

public class TipsActivity extends AppCompatActivity {
    Context context;

    public static int id[] = {R.string.intro_des, R.string.s1_des, R.string.s2_des, R.string.s3_des, R.string.s4_des};
    /**
     * Title resources indexed by MainActivity.pos. Entry 0 is the intro and 1 to 4 are the
     * numbered sections, matching the body text chosen in onCreate.
     */
    public static int name[] = {R.string.intro, R.string.s1_text, R.string.s2_text, R.string.s3_text, R.string.s4_text};

    FrameLayout frameLayout;
    TextView textView, textView2;

    ImageView imageView;
    private LinearLayout adView;
    private AdLoader adLoader;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        context = this;

        textView = findViewById(R.id.txt);
        textView2 = findViewById(R.id.ab);
        textView2.setSelected(true);
        imageView = findViewById(R.id.image);

        // Loads the same AppConfig.image the splash screen uses.
        Glide.with(this).load(AppConfig.image).into(imageView);

        // The check only shows a dialog. onCreate goes on to fill the views and request ads
        // whether or not the device is online.
        check();

        // MainActivity.pos must be 0 to 4. Any other value leaves the body text unset, and
        // name[pos] below throws ArrayIndexOutOfBoundsException.
        if (MainActivity.pos == 0) {
            textView.setText(AppConfig.intro);
        }
        if (MainActivity.pos == 1) {
            textView.setText(AppConfig.s1);
        }
        if (MainActivity.pos == 2) {
            textView.setText(AppConfig.s2);

        }
        if (MainActivity.pos == 3) {
            textView.setText(AppConfig.s3);

        }
        if (MainActivity.pos == 4) {
            textView.setText(AppConfig.s4);
        }


        textView2.setText(name[MainActivity.pos]);

        // Each container gets its own banner request, so two ads can appear on the screen.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        initBannerAds(adContainer);
        LinearLayout adContainer1 = findViewById(R.id.banner_container1);
        initBannerAds(adContainer1);
    }

    /**
     * Builds the offline dialog. Ok finishes this activity; Setting opens the system wireless
     * settings and leaves this activity open behind them.
     */
    private AlertDialog.Builder buildDialog(Context c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No Internet Connection");
        builder.setMessage("You need to have Mobile Data or wifi to access this. Press ok to Exit");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }

        });
        builder.setNegativeButton("Setting", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(i);
            }

        });

        return builder;
    }

    private void check() {
        if (!isConnected(TipsActivity.this)) {
            buildDialog(TipsActivity.this).show();
        }
    }

    /**
     * Returns true only when an active network is connected or connecting and the Wi-Fi or mobile
     * network is as well. For example, an active Ethernet link with both of those down returns
     * false.
     */
    private boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifiNet = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNet = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return mobileNet != null && mobileNet.isConnectedOrConnecting() || wifiNet != null && wifiNet.isConnectedOrConnecting();
        } else return false;
    }

    /**
     * Requests a Facebook native banner for AppConfig.FB_NativeBanner and, once it loads, renders
     * it in the HEIGHT_50 size with the app's ad colours and adds it to the container. An empty id
     * only shows a toast. Unlike the other two loaders, this one appends to the container without
     * clearing it first.
     */
    private void loadBannerAdFacebook(final LinearLayout container) {
        System.out.println("fb_banner : " + AppConfig.FB_NativeBanner);
        if (AppConfig.FB_NativeBanner.equals("")) {
            Toast.makeText(this, "The Facebook banner wasn't loaded yet.", Toast.LENGTH_LONG).show();
        } else {
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, AppConfig.FB_NativeBanner);
            nativeBannerAd.setAdListener(new NativeAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        // Ignore callbacks for any ad other than this one

                        return;
                    }
                    // Create native UI using the ad metadata.
                    NativeAdViewAttributes attributes = new NativeAdViewAttributes()
                            .setBackgroundColor(getResources().getColor(R.color.ads_bg))
                            .setTitleTextColor(Color.WHITE)
                            .setDescriptionTextColor(Color.LTGRAY)
                            .setButtonColor(getResources().getColor(R.color.ads_button_bg))
                            .setButtonTextColor(Color.WHITE);

                    View adView = NativeBannerAdView.render(TipsActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50, attributes);
                    container.addView(adView);

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }
            });

            // Request an ad
            nativeBannerAd.loadAd();
        }
    }


    /**
     * Puts an AdMob smart banner for AppConfig.Admob_Banner into the container, replacing anything
     * already there, and then requests an ad. Failures are only logged.
     */
    public void loadAdmobBanner(LinearLayout adContainer) {
        AdView adViewAdmob = new AdView(this);
        adViewAdmob.setAdSize(AdSize.SMART_BANNER);
        adViewAdmob.setAdUnitId(AppConfig.Admob_Banner);
        adViewAdmob.setAdListener(new AdListener() {

            public void onAdFailedToLoad(int error) {


                Log.d("admob_banner failed", "failed");

            }
        });
        adContainer.removeAllViews();
        adContainer.addView(adViewAdmob);
        adViewAdmob.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Unlike SplashActivity.showAds there is no fallback. "facebook" and "admob" pick those
     * networks, and any other value, null included, gets a StartApp banner.
     */
    private void initBannerAds(LinearLayout container) {

        if ("facebook".equals(AppConfig.AD_NETWORK)) {
            loadBannerAdFacebook(container);
        } else if ("admob".equals(AppConfig.AD_NETWORK)) {
            loadAdmobBanner(container);

        } else {
            setupSABanner(container);

        }
    }

    /**
     * Replaces the container's content with a StartApp banner. Its listener only logs load results
     * and ignores clicks.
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
}
