/* Stand-in for the Facebook Audience Network SDK (not served here): no network is reached. */
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends Ad {
    private NativeAdListener listener;

    /**
     * Ignores both arguments, unlike the SDK, which loads for that placement.
     */
    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(NativeBannerAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(NativeBannerAd.this, new AdError());
            }
        });
    }
}
