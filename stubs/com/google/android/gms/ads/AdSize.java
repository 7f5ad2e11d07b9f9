// Stand-in for the Google Mobile Ads SDK (not served at the version the code calls):
// the ad sizes the code asks for.
package com.google.android.gms.ads;

public enum AdSize {
    BANNER,
    LARGE_BANNER,
    MEDIUM_RECTANGLE
}
