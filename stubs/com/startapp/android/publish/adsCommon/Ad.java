/* Stand-in for the StartApp SDK (not served here): no network is reached. */
package com.startapp.android.publish.adsCommon;

import android.os.Handler;
import android.os.Looper;

/**
 * A StartApp ad. A load answers later on the main thread: no fill unless a test sets {@link #fill}.
 */
public abstract class Ad {
    /** Off by default; nothing under src/ sets it. When on, loads fill. */
    public static boolean fill = false;

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Posts the answer: onFill on a fill, else onNoFill after the error message is set. */
    public static void answer(final Ad ad, final Runnable onFill, final Runnable onNoFill) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    onFill.run();
                } else {
                    if (ad != null) {
                        ad.errorMessage = "No fill";
                    }
                    onNoFill.run();
                }
            }
        });
    }
}
