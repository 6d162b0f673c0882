// Stand-in for Facebook Audience Network's com.facebook.ads.AdView (the SDK is not available here).
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** An Audience Network banner view. Its load answers NO_FILL through onError on the main looper. */
public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public AdLoadConfig.Builder<AdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    /**
     * Fetches nothing, unlike the SDK, so the view stays empty.
     */
    public void loadAd(AdLoadConfig<AdListener> config) {
        config.answerNoFill(this);
    }
}
