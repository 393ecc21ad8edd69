/* Stand-in for the StartApp SDK (not served here): no network is reached. */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

import com.startapp.android.publish.adsCommon.Ad;

/** A plain view that loads as soon as it is made. */
public class Banner extends View {
    public Banner(Context context, final BannerListener listener) {
        super(context);
        Ad.answer(null, new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAd(Banner.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }
}
