/* Stand-in for the Google Mobile Ads SDK (not served here): no network is reached. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * A request answers later on the main thread: no fill unless a test sets {@link #fill}.
 */
public class AdRequest {
    /** Off by default; nothing under src/ sets it. When on, loads fill. */
    public static boolean fill = false;
    static final int ERROR_CODE_NO_FILL = 3;

    /** Runs onFill, if any, before the listener hears of a fill. */
    void answer(final AdListener listener, final Runnable onFill) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled && onFill != null) {
                    onFill.run();
                }
                if (listener == null) {
                    return;
                }
                if (filled) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
