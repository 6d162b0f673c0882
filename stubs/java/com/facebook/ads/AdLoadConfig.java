// Stand-in for Facebook Audience Network's ad load configs (the SDK is not available here).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What an ad's buildLoadAdConfig() builds: the listener that its load answers. Nothing fills here,
 * so the load answers NO_FILL through onError on the main looper.
 */
public final class AdLoadConfig<L extends AdListener> {
    private final L listener;

    private AdLoadConfig(L listener) {
        this.listener = listener;
    }

    /**
     * The SDK requests an ad and can fill it; this stub never requests one and always answers
     * NO_FILL, after loadAd has returned.
     */
    void answerNoFill(final Ad ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }

    public static final class Builder<L extends AdListener> {
        private L listener;

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public AdLoadConfig<L> build() {
            return new AdLoadConfig<>(listener);
        }
    }
}
