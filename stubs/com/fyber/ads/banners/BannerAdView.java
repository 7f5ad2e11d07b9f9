// Stand-in for the Fyber SDK (not served at the version the code calls):
// an empty banner view whose load always answers "no fill" through onAdError.
package com.fyber.ads.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {

    private BannerAdListener listener;

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public BannerAdView withListener(BannerAdListener listener) {
        this.listener = listener;
        return this;
    }

    /** Posts the failure, so the listener is read when it is delivered. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onAdError(new BannerAd(), "no fill");
            }
        });
    }
}
