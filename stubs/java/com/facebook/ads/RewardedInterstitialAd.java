// Stand-in for Facebook Audience Network's com.facebook.ads.RewardedInterstitialAd (the SDK is not available here).
package com.facebook.ads;

import android.content.Context;

/**
 * An Audience Network rewarded interstitial. Its load answers NO_FILL through onError on the main
 * looper, so it never becomes loaded and show() has nothing to show.
 */
public class RewardedInterstitialAd implements Ad {
    private final String placementId;

    public RewardedInterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Fixed false, unlike the SDK, so show() ignores its config and always answers false.
     */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the ad if one is loaded; answers whether it was shown. */
    public boolean show(ShowConfig config) {
        return isAdLoaded();
    }

    public AdLoadConfig.Builder<RewardedInterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    public ShowConfigBuilder buildShowAdConfig() {
        return new ShowConfigBuilder();
    }

    public void loadAd(AdLoadConfig<RewardedInterstitialAdListener> config) {
        config.answerNoFill(this);
    }

    public static final class ShowConfig {
        private final int appOrientation;

        private ShowConfig(int appOrientation) {
            this.appOrientation = appOrientation;
        }
    }

    public static final class ShowConfigBuilder {
        private int appOrientation = -1;

        public ShowConfigBuilder withAppOrientation(int appOrientation) {
            this.appOrientation = appOrientation;
            return this;
        }

        public ShowConfig build() {
            return new ShowConfig(appOrientation);
        }
    }
}
