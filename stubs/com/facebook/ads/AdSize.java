// Stand-in for the Facebook Audience Network SDK (not served at the version the code calls):
// banner sizes.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
