// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (the SDK is not available here).
package com.google.android.gms.ads;

/** Callbacks of a banner view or an ad loader; each does nothing unless overridden. */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
