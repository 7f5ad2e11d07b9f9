/*
 * Runs the same fallback scheme as BannerAds for a second banner placement: start checks ads-free,
 * records a request, and load runs the loader for the first type in
 * AdsManager.get().BannerAdTypes, with each network's failure callback calling playNext to try the
 * next entry. It differs in using the misscall AdMob and Facebook unit ids, in appending
 * missedcall to every event name, in having no Heyzap case, and in adding each banner without
 * first clearing the container. Only the Facebook view is kept for onDestroy.
 */
package com.taltetra.mappstreetmaster.store.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.fyber.Fyber;
import com.fyber.ads.banners.BannerAd;
import com.fyber.ads.banners.BannerAdListener;
import com.fyber.ads.banners.BannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.helpers.AdsHelper;
import com.taltetra.mappstreetmaster.store.helpers.EventsHelper;
import com.taltetra.mappstreetmaster.store.helpers.TaltetraAdsHelper;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Arrays;

/**
 * Holds only static members and reads BannerAdTypes and adsFree from AdsManager, the same source
 * BannerAds uses, so both follow one network order.
 */
public class BannerMissedCallAds {

    /**
     * Latest Facebook banner of this placement, separate from BannerAds.bannerFacebookAd, so
     * destroying one leaves the other alone.
     */
    public static AdView bannerFacebookAd;
    /**
     * Suffix with a leading space: "banner ads request" + missedcall gives "banner ads request
     * missedcall", which keeps these events apart from the BannerAds ones. It is public and
     * non-final, so changing it alters every event name built afterwards.
     */
    public static String missedcall=" missedcall";
    public static void start(Activity activity, int viewId) {
        // The view found by viewId must be a FrameLayout, or the cast throws.
        start(activity, (FrameLayout) activity.findViewById(viewId));
    }

    public static void start(Activity activity, ViewGroup newView) {
        if (AdsManager.get().adsFree)
            return;
        EventsHelper.facebook(activity, "banner ads request"+missedcall);
        // Needs at least one configured type; index 0 of an empty array throws.
        load(AdsManager.get().BannerAdTypes[0], activity, newView);
    }


    /**
     * There is no HEYZAP case, so that type, or any unknown one, loads nothing and stops the
     * fallback chain at that entry.
     */
    public static void load(int adType, Activity activity, ViewGroup adView) {
        switch (adType) {
            case AdsHelper.FACEBOOK:

                loadFacebook(activity, adView);
                break;
            case AdsHelper.ADMOB:
                loadAdmob(activity, adView);
                break;
            case AdsHelper.STARTAPP:
                loadStartApp(activity, adView);
                break;
            case AdsHelper.TALTETRA:
                loadTaltetra(activity, adView);
                break;
            case AdsHelper.FYBER:
                loadFyber(activity, adView);
                break;
            case AdsHelper.AMAZON:
                loadAmazon(activity, adView);
                break;
        }
    }


    // Falls back to the next network in the configured banner order, if any.
    public static void playNext(int currentBannerAdType, Activity activity, ViewGroup adView) {
        // Example: order {ADMOB, FACEBOOK}; ADMOB fails at index 0, 2 > 1 holds, so FACEBOOK at
        // index 1 loads; if it fails, 2 > 2 is false and the chain ends. A duplicate type resolves
        // to its first position.
        int currentTypeIndex = Arrays.asList(AdsManager.get().BannerAdTypes).indexOf(currentBannerAdType);
        if (AdsManager.get().BannerAdTypes.length > currentTypeIndex + 1) {
            int nextIndex = currentTypeIndex + 1;
            load(AdsManager.get().BannerAdTypes[nextIndex], activity, adView);
        }
    }


    private static void loadAmazon(final Activity activity, final ViewGroup viewGroup) {
        AdRegistration.setAppKey(activity.getResources().getString(R.string.amazon_key));
        AdLayout amazonBannerAd = new AdLayout(activity);
        amazonBannerAd.enableAutoShow();
        amazonBannerAd.setListener(new DefaultAdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                // Log lines in this loader and loadFyber go under the literal tag "ASAS".
                Log.i("ASAS", adProperties.getAdType().toString() + " ad loaded successfully.");
                EventsHelper.facebook(activity, "banner amazon display"+missedcall);

            }
            @Override
            public void onAdFailedToLoad(Ad ad, AdError error) {
                Log.w("ASAS", "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
                // Passes the same container on; since this class never clears it, the next banner
                // is added beside the failed one.
                playNext(AdsHelper.AMAZON, activity, viewGroup);
            }
            @Override
            public void onAdExpanded(Ad ad) {
                Log.i("ASAS", "Ad expanded.");
            }
            @Override
            public void onAdCollapsed(Ad ad) {
                Log.i("ASAS", "Ad collapsed.");
            }

        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Appended without removeAllViews, so any view already in the container stays there.
        viewGroup.addView(amazonBannerAd, layoutParams);
        amazonBannerAd.loadAd();

    }

    public static void loadAdmob(final Activity activity, final ViewGroup adView) {
        final com.google.android.gms.ads.AdView adMobAd = new com.google.android.gms.ads.AdView(activity);
        adMobAd.setAdSize(AdSize.BANNER);
        // Uses the admob_misscall_banner unit id instead of the admob_banner one used by
        // BannerAds.
        adMobAd.setAdUnitId(activity.getResources().getString(R.string.admob_misscall_banner));
        adMobAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // On success only the AdMob-specific event is recorded, not the general "banner
                // ads display" one.
                EventsHelper.facebook(activity, "banner admob display"+missedcall);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is ignored; every failure falls back to the next network.
                playNext(AdsHelper.ADMOB, activity, adView);

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {

            }
        });
        adView.addView(adMobAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobAd.loadAd(adRequest);

    }

    public static void loadFacebook(final Activity activity, final ViewGroup adView) {
        AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER" );
        // Uses the facebook_misscall_banner placement. Kept in bannerFacebookAd so onDestroy
        // releases it.
        AdView facebookAdView = new AdView(activity, activity.getResources().getString(R.string.facebook_misscall_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // Overwrites the previous reference, so onDestroy releases only the latest Facebook
        // banner.
        bannerFacebookAd = facebookAdView;
        facebookAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                playNext(AdsHelper.FACEBOOK, activity, adView);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                EventsHelper.facebook(activity, "banner facebook display"+missedcall);
                EventsHelper.facebook(activity, "banner ads display"+missedcall);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        // The listener is already set when the view is attached and loadAd runs, so load callbacks
        // reach it.
        adView.addView(facebookAdView);
        facebookAdView.loadAd();
    }

    public static void loadStartApp(final Activity activity, final ViewGroup adView) {
        // The SDK is initialised on every call, and its splash ad is turned off before the banner
        // is built.
        StartAppSDK.init(activity, activity.getResources().getString(R.string.startapp), false);
        StartAppAd.disableSplash();
        Banner startAppBanner = new Banner(activity);
        // These placement rules only take effect when the container is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        startAppBanner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                // Display events are recorded when StartApp delivers an ad, in both this
                // placement's name and the general one.
                EventsHelper.facebook(activity, "banner startapp display"+missedcall);
                EventsHelper.facebook(activity, "banner ads display"+missedcall);


            }

            @Override
            public void onFailedToReceiveAd(View view) {
                // Failure hands the same container to the next configured network.
                playNext(AdsHelper.STARTAPP, activity, adView);
            }

            @Override
            public void onClick(View view) {

            }
        });

        adView.addView(startAppBanner, layoutParams);

    }

    private static void loadFyber(final Activity activity, final ViewGroup adView) {

        // A Fyber session is started with the app id and token from resources on every call,
        // before the banner view exists.
        Fyber.with(activity.getResources().getString(R.string.fyber_app_id), activity)
                .withSecurityToken(activity.getResources().getString(R.string.fyber_secret))
                .start();
        BannerAdView bannerAdView = new BannerAdView(activity);
        bannerAdView
                .withListener(new BannerAdListener() {
                    @Override
                    public void onAdError(BannerAd bannerAd, String s) {
                        Log.d("ASAS", "Something went wrong with the request: " + s);
                        playNext(AdsHelper.FYBER, activity, adView);
                    }

                    @Override
                    public void onAdLoaded(BannerAd bannerAd) {
                        Log.d("ASAS", "Banner successfully loaded");
                        EventsHelper.facebook(activity, "banner fyber display"+missedcall);
                        EventsHelper.facebook(activity, "banner ads display"+missedcall);
                    }

                    @Override
                    public void onAdClicked(BannerAd bannerAd) {
                        Log.d("ASAS", "User clicked on banner");
                    }

                    @Override
                    public void onAdLeftApplication(BannerAd bannerAd) {
                        Log.d("ASAS", "User directed out of app by banner");
                    }
                })
                .load();

        // Attached after load() was started, and without clearing what the container already
        // holds.
        adView.addView(bannerAdView);
    }


    /**
     * The events are recorded unconditionally before TaltetraAdsHelper.start, and this loader has
     * no path to playNext.
     */
    public static void loadTaltetra(Activity activity, ViewGroup adView) {

        EventsHelper.facebook(activity, "banner taltetra display"+missedcall);
        EventsHelper.facebook(activity, "banner ads display"+missedcall);
        TaltetraAdsHelper.start(activity, adView, TaltetraAdsHelper.BANNER);
    }

    /**
     * Only bannerFacebookAd, the last Facebook banner, is released. Nothing here destroys the
     * banners of the other networks.
     */
    public static void onDestroy() {

        if (bannerFacebookAd != null)
            bannerFacebookAd.destroy();
    }
}
