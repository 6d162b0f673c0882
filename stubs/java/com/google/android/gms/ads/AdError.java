// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdError (the SDK is not available here).
package com.google.android.gms.ads;

/** An error reported by an ad load or show. */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public String getMessage() {
        return message;
    }

}
