// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (the SDK is not available here).
package com.google.android.gms.ads;

/** An ad request. The stand-in carries no targeting; every request it serves answers "no fill". */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
