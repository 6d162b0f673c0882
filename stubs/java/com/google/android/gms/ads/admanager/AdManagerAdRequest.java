// Stand-in for Google Mobile Ads' com.google.android.gms.ads.admanager.AdManagerAdRequest (the SDK is not available here).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

/** An Ad Manager ad request; served like any AdRequest ("no fill"). */
public final class AdManagerAdRequest extends AdRequest {

    private AdManagerAdRequest() {
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
