// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (the SDK is not available here).
package com.google.android.gms.ads;

/** The size of a banner, in dp. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
