// Stand-in for Facebook Audience Network's com.facebook.ads.AdError (the SDK is not available here).
package com.facebook.ads;

/** Why an Audience Network ad failed to load. The stand-ins only ever report NO_FILL. */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
