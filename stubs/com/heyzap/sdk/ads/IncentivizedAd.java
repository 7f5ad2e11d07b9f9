// Stand-in for the Heyzap ads SDK (not served at the version the code calls): no rewarded video
// is ever available; fetch answers "no fill" through onFailedToFetch.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IncentivizedAd {

    private static HeyzapAds.OnStatusListener statusListener;
    private static HeyzapAds.OnIncentiveResultListener resultListener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
        resultListener = listener;
    }

    public static void fetch() {
        fetch(null);
    }

    /** Posts the failure, so a listener set just after this call still hears it. */
    public static void fetch(final String tag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null)
                    statusListener.onFailedToFetch(tag);
            }
        });
    }

    public static boolean isAvailable() {
        return false;
    }

    /**
     * Does nothing here; the SDK shows a fetched rewarded video.
     */
    public static void display(Activity activity) {
    }
}
