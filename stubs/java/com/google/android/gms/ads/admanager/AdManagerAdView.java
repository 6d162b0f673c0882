// Stand-in for Google Mobile Ads' com.google.android.gms.ads.admanager.AdManagerAdView (the SDK is not available here).
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.BaseAdView;

/** An Ad Manager banner view; loads answer "no fill" (see BaseAdView). */
public final class AdManagerAdView extends BaseAdView {

    public AdManagerAdView(Context context) {
        super(context);
    }
}
