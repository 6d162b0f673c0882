// Stand-in for Google Mobile Ads' com.google.android.gms.ads.VideoController (the SDK is not available here).
package com.google.android.gms.ads;

/** Controls the video of a native ad's media and reports its lifecycle. */
public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        // Stored only: no stub video ever calls onVideoEnd.
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
