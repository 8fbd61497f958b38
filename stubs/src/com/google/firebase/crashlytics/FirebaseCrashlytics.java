// Stand-in for Firebase Crashlytics (the crash-reporting service): the served SDK needs a Firebase
// project's configuration and its sessions service, which can't be had here. Sends no reports.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }

    public void setUserId(String identifier) {
    }

    /**
     * Drops it; Crashlytics records it as a non-fatal report.
     */
    public void recordException(Throwable throwable) {
    }
}
