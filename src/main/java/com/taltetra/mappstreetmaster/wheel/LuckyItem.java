/*
 * Public-field holder for text, an int icon, a url, an identifier and an optional Heyzap NativeAd.
 */
package com.taltetra.mappstreetmaster.wheel;

import com.heyzap.sdk.ads.NativeAd;

public class LuckyItem {
    public String url;
    public String identifier;
    public LuckyItem() {
    }

    public String text;
    public int icon;
    public NativeAd nativeAd;
}
