// Stand-in for Facebook Audience Network's com.facebook.ads.AdSize (the SDK is not available here).
package com.facebook.ads;

/** Banner heights of an Audience Network AdView, in dp. */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
