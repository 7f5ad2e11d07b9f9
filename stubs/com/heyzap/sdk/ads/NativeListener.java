// Stand-in for the Heyzap ads SDK (not served at the version the code calls): callbacks of a
// native ad load.
package com.heyzap.sdk.ads;

public interface NativeListener {
    void onAdLoaded(NativeAd nativeAd);

    void onAdShown(NativeAd nativeAd);

    void onAdClicked(NativeAd nativeAd);

    void onError(HeyzapAds.NativeError nativeError);
}
