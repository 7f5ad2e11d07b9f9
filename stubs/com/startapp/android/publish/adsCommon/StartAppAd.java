// Stand-in for the StartApp ads SDK (not served at the version the code calls):
// an interstitial or rewarded video that never fills; loads answer "no fill" through onFailedToReceiveAd.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        loadAd(null, listener);
    }

    /** Posts the failure to the main looper, after the call returns. */
    public void loadAd(AdMode mode, final AdEventListener listener) {
        errorMessage = "no fill";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    /**
     * Always false here; in StartApp it turns true once a load succeeds.
     */
    public boolean isReady() {
        return false;
    }

    public boolean showAd() {
        return false;
    }

    public boolean showAd(AdDisplayListener listener) {
        return false;
    }

    public void setVideoListener(VideoListener listener) {
    }
}
