// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (the SDK is not available here).
package com.google.android.gms.ads;

import android.content.Context;

/** An AdMob banner view; loads answer "no fill" (see BaseAdView). */
public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
