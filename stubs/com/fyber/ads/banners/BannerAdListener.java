// Stand-in for the Fyber SDK (not served at the version the code calls):
// hears what happens to a banner.
package com.fyber.ads.banners;

public interface BannerAdListener {

    void onAdError(BannerAd bannerAd, String message);

    void onAdLoaded(BannerAd bannerAd);

    void onAdClicked(BannerAd bannerAd);

    void onAdLeftApplication(BannerAd bannerAd);
}
