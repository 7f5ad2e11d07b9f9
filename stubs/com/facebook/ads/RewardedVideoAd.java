// Stand-in for the Facebook Audience Network SDK (not served at the version the code calls):
// a rewarded video that never loads; loadAd answers "no fill" through onError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {

    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Posts the failure, so the listener is read when it is delivered. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onError(RewardedVideoAd.this, new AdError("no fill"));
            }
        });
    }

    /**
     * Does nothing here; the SDK plays the loaded video.
     */
    public void show() {
    }
}
