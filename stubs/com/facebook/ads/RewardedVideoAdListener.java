// Stand-in for the Facebook Audience Network SDK (not served at the version the code calls):
// callbacks of a rewarded video.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
