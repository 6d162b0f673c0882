// Stand-in for Facebook Audience Network's com.facebook.ads.AdOptionsView (the SDK is not available here).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The "AdChoices" corner view of a native ad. */
public class AdOptionsView extends FrameLayout {
    private NativeAd nativeAd;

    /**
     * Stays empty and ignores nativeAdLayout, unlike the SDK's AdChoices view.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        this.nativeAd = nativeAd;
    }

    public AdOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
