// Stand-in for the StartApp ads SDK (not served at the version the code calls):
// a native ad request that never fills; loads answer "no fill" through onFailedToReceiveAd.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {

    public StartAppNativeAd(Context context) {
    }

    /** Posts the failure to the main looper, after the call returns. */
    public void loadAd(NativeAdPreferences preferences, final AdEventListener listener) {
        errorMessage = "no fill";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppNativeAd.this);
            }
        });
    }

    /**
     * Always empty here; StartApp returns the ads a load fetched.
     */
    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
