// Stand-in for Facebook Audience Network's com.facebook.ads.RewardedInterstitialAdListener (the SDK is not available here).
package com.facebook.ads;

/** Events of an Audience Network rewarded interstitial. */
public interface RewardedInterstitialAdListener extends AdListener {
    void onRewardedInterstitialCompleted();

    void onRewardedInterstitialClosed();
}
