// Stand-in for Google Mobile Ads' com.google.android.gms.ads.VideoOptions (the SDK is not available here).
package com.google.android.gms.ads;

/** Video settings of a native ad request. */
public final class VideoOptions {
    private final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
