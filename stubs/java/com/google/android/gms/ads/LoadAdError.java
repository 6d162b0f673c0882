// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError (the SDK is not available here).
package com.google.android.gms.ads;

/** The error a failed ad load reports. The stand-ins only ever report "no fill". */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The one answer the stand-ins give: nothing to show. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

}
