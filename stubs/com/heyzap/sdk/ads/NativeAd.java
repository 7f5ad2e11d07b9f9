// Stand-in for the Heyzap ads SDK (not served at the version the code calls): a native ad that
// never fills; load answers "no fill" through onError and every getter returns null.
package com.heyzap.sdk.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd {

    private NativeListener listener;

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    /** Posts the failure, so the listener is read when it is delivered. */
    public void load(String tag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onError(new HeyzapAds.NativeError("no fill"));
            }
        });
    }

    public String getTitle() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public Image getCoverImage() {
        return null;
    }

    public void doClick(View view) {
    }

    public void registerView(View view) {
    }

    public void doImpression() {
    }

    public interface Image {
        String getUrl();

        int getWidth();

        int getHeight();
    }
}
