// Stand-in for the Facebook Audience Network SDK (not served at the version the code calls):
// render gives an empty view, as the ad has no content.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    public enum Type {
        HEIGHT_120,
        HEIGHT_300
    }

    private NativeAdView(Context context) {
        super(context);
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new NativeAdView(context);
    }
}
