// Stand-in for the Amazon Mobile Ads SDK (not served at the version the code calls):
// an empty banner view whose load always answers "no fill" through onAdFailedToLoad.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {

    private DefaultAdListener listener;

    public AdLayout(Activity activity) {
        super(activity);
    }

    public void enableAutoShow() {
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
                    listener.onAdFailedToLoad(AdLayout.this, new AdError("NO_FILL", "no fill"));
            }
        });
    }
}
