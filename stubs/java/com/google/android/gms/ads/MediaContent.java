// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MediaContent (the SDK is not available here).
package com.google.android.gms.ads;

/** The main image or video of a native ad. */
public interface MediaContent {
    VideoController getVideoController();

    boolean hasVideoContent();
}
