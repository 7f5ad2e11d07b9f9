// Stand-in for the Google Mobile Ads SDK (not served at the version the code calls):
// an empty native view that loads as the banner view does, answering "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
