// Stand-in for the Heyzap ads SDK (not served at the version the code calls): no interstitial is
// ever available; fetch answers "no fill" through onFailedToFetch.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private static HeyzapAds.OnStatusListener statusListener;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    /** Posts the failure, so a listener set just after this call still hears it. */
    public static void fetch() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null)
                    statusListener.onFailedToFetch(null);
            }
        });
    }

    public static boolean isAvailable() {
        return false;
    }

    /**
     * Does nothing here; the SDK shows a fetched interstitial.
     */
    public static void display(Activity activity) {
    }
}
