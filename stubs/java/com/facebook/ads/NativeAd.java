// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd (the SDK is not available here).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * An Audience Network native ad. Its load answers NO_FILL through onError on the main looper, so
 * it never becomes loaded and has no assets: the text getters answer null.
 */
public class NativeAd implements Ad {
    private final String placementId;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return getAdCallToAction() != null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    /** Remembers the view the ad is shown in; its clickable views would open the ad. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView,
                                           List<View> clickableViews) {
        // Only stores the view; unlike the SDK, the media, icon and clickable views are ignored,
        // so no click or impression is tracked.
        this.registeredView = view;
    }

    public void unregisterView() {
        this.registeredView = null;
    }

    public AdLoadConfig.Builder<NativeAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    public void loadAd(AdLoadConfig<NativeAdListener> config) {
        config.answerNoFill(this);
    }
}
