// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (the SDK is not available here).
package com.facebook.ads;

import android.content.Context;

/**
 * An Audience Network interstitial. Its load answers NO_FILL through onError on the main looper,
 * so it never becomes loaded and show() has nothing to show.
 */
public class InterstitialAd implements Ad {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Fixed false here, while the SDK answers true once a load has filled.
     */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the ad if one is loaded; answers whether it was shown. */
    public boolean show() {
        return isAdLoaded();
    }

    public AdLoadConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    public void loadAd(AdLoadConfig<InterstitialAdListener> config) {
        config.answerNoFill(this);
    }
}
