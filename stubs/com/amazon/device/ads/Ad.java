// Stand-in for the Amazon Mobile Ads SDK (not served at the version the code calls):
// an ad (banner layout or interstitial) as the listener sees it.
package com.amazon.device.ads;

public interface Ad {
}
