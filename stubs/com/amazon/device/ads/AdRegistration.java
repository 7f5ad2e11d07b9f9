// Stand-in for the Amazon Mobile Ads SDK (not served at the version the code calls):
// registering the app key does nothing.
package com.amazon.device.ads;

public class AdRegistration {

    public static void setAppKey(String appKey) {
    }
}
