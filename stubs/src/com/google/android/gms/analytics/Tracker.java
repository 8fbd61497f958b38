// Stand-in for Google Analytics (not served): a tracker that sends no hits.
package com.google.android.gms.analytics;

import java.util.Map;

public final class Tracker {
    public void enableExceptionReporting(boolean enable) {
    }

    public void setScreenName(String screenName) {
    }

    /**
     * Drops the hit, which the library sends.
     */
    public void send(Map<String, String> hit) {
    }
}
