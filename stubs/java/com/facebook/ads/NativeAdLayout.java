// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAdLayout (the SDK is not available here).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The container an Audience Network native ad is shown in; layouts can hold it. */
public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
