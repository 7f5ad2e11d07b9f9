// Stand-in for the Unity Ads SDK (not served at the version the code calls):
// never ready; initialize answers "no fill" through onUnityAdsError, and show does nothing.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {

    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED,
        SHOW_ERROR
    }

    /** Posts the failure to the main looper, after the call returns. */
    public static void initialize(Activity activity, String gameId, final IUnityAdsListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "no fill");
            }
        });
    }

    /**
     * Always false here, unlike Unity Ads once an ad has loaded.
     */
    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
