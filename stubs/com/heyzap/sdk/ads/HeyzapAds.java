// Stand-in for the Heyzap ads SDK (not served at the version the code calls): start does
// nothing; holds the listener and error types the other classes use.
package com.heyzap.sdk.ads;

import android.content.Context;

public class HeyzapAds {

    /**
     * Both arguments are ignored here, while the real SDK starts its ad networks under this
     * publisher id; no stub fetch or load waits on this call.
     */
    public static void start(String publisherId, Context context) {
    }

    public interface BannerListener {
        void onAdLoaded(BannerAdView bannerAdView);

        void onAdError(BannerAdView bannerAdView, BannerError bannerError);

        void onAdClicked(BannerAdView bannerAdView);
    }

    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    public static class BannerError {
        private final String message;

        BannerError(String message) {
            this.message = message;
        }

        public String getErrorMessage() {
            return message;
        }
    }

    public static class NativeError {
        private final String message;

        NativeError(String message) {
            this.message = message;
        }

        public String getErrorMessage() {
            return message;
        }
    }
}
