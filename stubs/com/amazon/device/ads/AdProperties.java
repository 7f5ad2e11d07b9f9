// Stand-in for the Amazon Mobile Ads SDK (not served at the version the code calls):
// what a loaded ad is (none is ever loaded here).
package com.amazon.device.ads;

public class AdProperties {

    private final String adType;

    public AdProperties(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
