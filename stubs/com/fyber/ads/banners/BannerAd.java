// Stand-in for the Fyber SDK (not served at the version the code calls):
// the banner the banner listener is told about.
package com.fyber.ads.banners;

public class BannerAd {
}
