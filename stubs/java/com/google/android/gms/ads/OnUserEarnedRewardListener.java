// Stand-in for Google Mobile Ads' com.google.android.gms.ads.OnUserEarnedRewardListener (the SDK is not available here).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Told when the user has earned a rewarded ad's reward. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
