/* Stand-in for the StartApp SDK (not served here): no network is reached. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private boolean ready;

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(final AdEventListener listener) {
        answer(this, new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onReceiveAd(StartAppAd.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Uses the ad up. */
    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        // Only logs, unlike the StartApp SDK, which displays a full-screen ad here.
        Log.i("AdStandIn", "startapp interstitial shown");
        return true;
    }
}
