// Stand-in for the Facebook Audience Network SDK (not served at the version the code calls):
// test-device registration, which does nothing here.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceHash) {
    }
}
