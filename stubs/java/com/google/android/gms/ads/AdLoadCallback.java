// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdLoadCallback (the SDK is not available here).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Result callbacks of a full-screen ad load (interstitial, rewarded, app open). */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** How the full-screen loads answer: "no fill", on the main looper as the SDK answers. */
    public static void answerNoFill(final AdLoadCallback<?> callback) {
        // The SDK can answer onAdLoaded instead; this stub never does.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

}
