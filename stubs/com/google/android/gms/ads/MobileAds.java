// Stand-in for the Google Mobile Ads SDK (not served at the version the code calls):
// hands out the rewarded-video ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    /** A new ad each call, so a late failure goes only to the listener of its own load. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // The SDK hands back one shared instance.
        return new RewardedVideoAd(context);
    }
}
