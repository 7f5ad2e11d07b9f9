// Stand-in for the Google Mobile Ads SDK (not served at the version the code calls):
// the reward a finished video grants (never granted here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
