// Stand-in for Facebook Audience Network's com.facebook.ads.RewardedInterstitialAd (the SDK is not available here).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An Audience Network rewarded interstitial. Its load answers NO_FILL through onError on the main
 * looper, so it never becomes loaded and show() has nothing to show.
 */
public class RewardedInterstitialAd implements Ad {
    private final String placementId;

    public RewardedInterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the ad if one is loaded; answers whether it was shown. */
    public boolean show(ShowConfig config) {
        return isAdLoaded();
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public ShowConfigBuilder buildShowAdConfig() {
        return new ShowConfigBuilder();
    }

    public void loadAd(final LoadConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config.listener != null) {
                    config.listener.onError(RewardedInterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public static final class LoadConfig {
        private final RewardedInterstitialAdListener listener;

        private LoadConfig(RewardedInterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class LoadConfigBuilder {
        private RewardedInterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(RewardedInterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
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
