// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAdListener (the SDK is not available here).
package com.facebook.ads;

/** Events of an Audience Network interstitial. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
