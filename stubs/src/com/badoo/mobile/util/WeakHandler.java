// Stand-in for WeakHandler (com.badoo.mobile:android-weak-handler, not served): posts through a plain android.os.Handler; only the members the app calls.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {
    /**
     * Holds posts strongly, unlike the library, whose Handler gets only weak references.
     */
    private final Handler handler;

    public WeakHandler(Looper looper) {
        this.handler = new Handler(looper);
    }

    public final boolean post(Runnable r) {
        return handler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
