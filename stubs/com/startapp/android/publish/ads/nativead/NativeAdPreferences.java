// Stand-in for the StartApp ads SDK (not served at the version the code calls):
// the options of a native ad request; kept for nothing.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {

    /**
     * Ignores the count; StartApp keeps it for the next load.
     */
    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        return this;
    }
}
