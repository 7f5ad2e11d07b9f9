// Stand-in for the Fyber SDK (not served at the version the code calls):
// the kind of ad a request was for.
package com.fyber.ads;

public enum AdFormat {
    OFFER_WALL,
    INTERSTITIAL,
    REWARDED_VIDEO
}
