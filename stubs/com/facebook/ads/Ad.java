/* Stand-in for the Facebook Audience Network SDK (not served here): no network is reached. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * A Facebook ad. A load answers later on the main thread: no fill unless a test sets {@link #fill}.
 */
public abstract class Ad {
    /** Off by default; nothing under src/ sets it. When on, loads fill. */
    public static boolean fill = false;

    boolean loaded;

    void answer(final Runnable onLoaded, final Runnable onError) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                Runnable callback = filled ? onLoaded : onError;
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }
}
