// Stand-in for the StartApp ads SDK (not served at the version the code calls):
// an empty banner view that loads itself and answers "no fill" once.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    private BannerListener listener;

    /**
     * The banner is never asked to load, so the failure is posted here; the listener, set right
     * after construction, is read when it is delivered.
     */
    public Banner(Context context) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
