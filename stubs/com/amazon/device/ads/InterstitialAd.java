// Stand-in for the Amazon Mobile Ads SDK (not served at the version the code calls):
// an interstitial that never fills; its load answers "no fill" through onAdFailedToLoad.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private DefaultAdListener listener;

    public InterstitialAd(Activity activity) {
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    /** Posts the failure, so the listener is read when it is delivered. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onAdFailedToLoad(InterstitialAd.this, new AdError("NO_FILL", "no fill"));
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public boolean showAd() {
        return false;
    }
}
