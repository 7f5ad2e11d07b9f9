// Stand-in for the Facebook Audience Network SDK (not served at the version the code calls):
// an empty banner view whose load always answers "no fill" through onError.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Posts the failure, so the listener is read when it is delivered. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onError(AdView.this, new AdError("no fill"));
            }
        });
    }

    public void destroy() {
    }
}
