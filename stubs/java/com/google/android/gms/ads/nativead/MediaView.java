// Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.MediaView (the SDK is not available here).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

/** The view that shows a native ad's main image or video; layouts can hold it. */
public class MediaView extends FrameLayout {
    private MediaContent mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent mediaContent) {
        // Stored only; unlike the SDK view, nothing is drawn from it.
        this.mediaContent = mediaContent;
    }
}
