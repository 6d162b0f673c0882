// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase is not available here).
package com.google.firebase.analytics;

import android.content.Context;

/** The app's analytics instance. The stand-in records nothing and sends nothing. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
