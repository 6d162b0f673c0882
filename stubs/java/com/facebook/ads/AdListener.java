// Stand-in for Facebook Audience Network's com.facebook.ads.AdListener (the SDK is not available here).
package com.facebook.ads;

/** Load and interaction events of an Audience Network ad. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
