// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAdListener (the SDK is not available here).
package com.facebook.ads;

/** Events of an Audience Network native ad. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
