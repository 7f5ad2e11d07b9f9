// Stand-in for the Heyzap ads SDK (not served at the version the code calls): an empty banner
// view whose load always answers "no fill" through onAdError.
package com.heyzap.sdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {

    private HeyzapAds.BannerListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setBannerListener(HeyzapAds.BannerListener listener) {
        this.listener = listener;
    }

    /** Posts the failure, so the listener is read when it is delivered. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onAdError(BannerAdView.this, new HeyzapAds.BannerError("no fill"));
            }
        });
    }

    public void destroy() {
    }
}
