/* Stand-in for the Google Mobile Ads SDK (not served here): no network is reached. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain view that takes the answer of its request. */
public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        request.answer(listener, null);
    }
}
