// Stand-in for Google Mobile Ads' com.google.android.gms.ads.rewarded.RewardItem (the SDK is not available here).
package com.google.android.gms.ads.rewarded;

/** The reward a rewarded ad grants. */
public interface RewardItem {
    String getType();

    int getAmount();
}
