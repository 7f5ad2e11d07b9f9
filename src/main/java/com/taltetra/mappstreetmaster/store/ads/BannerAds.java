/*
 * Shows one banner ad in a caller-supplied container, trying ad networks in the order held in
 * AdsManager.get().BannerAdTypes. start checks the ads-free flag, records a request event and
 * passes the first type to load, which runs one per-network loader. Each loader builds that
 * network's banner view, puts it in the container and starts loading. A failed load calls
 * playNext, which loads the next type in the same array, so the chain ends at the first success or
 * after the last entry. The static bannerFacebookAd and bannerAdViewRef hold the latest Facebook
 * and Heyzap views so onDestroy can release them.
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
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
 * Holds only static members; being abstract keeps it from being instantiated.
 */
public abstract class BannerAds {

    public static final String TAG = "MyBannerAds";

    /**
     * Latest Facebook banner, replaced on every loadFacebook call and destroyed by onDestroy; it
     * is public, so code outside this class can reach it.
     */
    public static AdView bannerFacebookAd;

    /**
     * Latest Heyzap banner, set at the end of loadHeyzap and released by onDestroy.
     */
    private static BannerAdView bannerAdViewRef;

    /**
     * The view found by viewId is cast to FrameLayout, so it must be a FrameLayout or a subclass,
     * otherwise this throws ClassCastException.
     */
    public static void start(Activity activity, int viewId) {
        start(activity, (FrameLayout) activity.findViewById(viewId));
    }

    public static void start(Activity activity, ViewGroup newView) {
        // When ads are disabled nothing is requested, logged or shown.
        if (AdsManager.get().adsFree)
            return;
        Log.d(TAG,Arrays.toString(AdsManager.get().BannerAdTypes));
        EventsHelper.facebook(activity, "banner ads request");
        // Always starts at index 0, so BannerAdTypes needs at least one entry or this throws
        // ArrayIndexOutOfBoundsException; later entries are reached only through playNext.
        load(AdsManager.get().BannerAdTypes[0], activity, newView);
    }


    /**
     * Called from start and from playNext with the same container each time; an adType that
     * matches no case loads nothing, which also ends a fallback chain at that entry.
     */
    public static void load(int adType, Activity activity, ViewGroup adView) {
        Log.d(TAG, "load() adType = [" + adType + "]");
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
            case AdsHelper.HEYZAP:
                loadHeyzap(activity, adView);
                break;
        }
    }

    private static void loadHeyzap(final Activity activity, final ViewGroup container) {
        Log.d(TAG, "loadHeyzap: ");
        // The listener is attached before load() so load results reach it.
        final BannerAdView adView = new BannerAdView(activity);
        adView.setBannerListener(new HeyzapAds.BannerListener() {
            @Override
            public void onAdLoaded(BannerAdView bannerAdView) {
                Log.d(TAG, "Hayzap Banner successfully loaded");
                EventsHelper.facebook(activity, "banner hayzap display");
                EventsHelper.facebook(activity, "banner ads display");
            }

            @Override
            public void onAdError(BannerAdView bannerAdView, HeyzapAds.BannerError bannerError) {
                Log.d(TAG, "Something went wrong with the request: " + bannerError.getErrorMessage());
                // Passes the same container on, so the next network's loader clears this view and
                // puts its own in its place.
                playNext(AdsHelper.HEYZAP, activity, container);
            }

            @Override
            public void onAdClicked(BannerAdView bannerAdView) {

            }
        });

        // Loading starts before the view is attached; runOnUiThread runs the attach at once when
        // already on the UI thread and queues it otherwise.
        adView.load();


        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                container.addView(adView);
            }
        });
        // Kept so onDestroy can release it; a later Heyzap load overwrites this reference.
        bannerAdViewRef=adView;
    }

    // Falls back to the next network in the configured banner order, if any.
    public static void playNext(int currentBannerAdType, Activity activity, ViewGroup adView) {
        // Finds where the failing network sits in the configured order; a duplicate type resolves
        // to its first position. Example: order {FACEBOOK, ADMOB, STARTAPP}, ADMOB fails at index
        // 1, 3 > 2 holds, so STARTAPP at index 2 loads; if STARTAPP then fails, 3 > 3 is false and
        // no further network is tried.
        int currentTypeIndex = Arrays.asList(AdsManager.get().BannerAdTypes).indexOf(currentBannerAdType);
        if (AdsManager.get().BannerAdTypes.length > currentTypeIndex + 1) {
            int nextIndex = currentTypeIndex + 1;
            load(AdsManager.get().BannerAdTypes[nextIndex], activity, adView);
        }
    }

    private static void loadAmazon(final Activity activity, final ViewGroup viewGroup) {
        // The app key from resources is set on every Amazon load, before the AdLayout is created.
        AdRegistration.setAppKey(activity.getResources().getString(R.string.amazon_key));
        AdLayout amazonBannerAd = new AdLayout(activity);
        // With auto-show enabled the AdLayout displays the ad itself once it loads, so no separate
        // show call follows loadAd.
        amazonBannerAd.enableAutoShow();
        amazonBannerAd.setListener(new DefaultAdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                Log.i(TAG, adProperties.getAdType().toString() + " ad loaded successfully.");
                EventsHelper.facebook(activity, "banner amazon display");
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError error) {
                Log.w(TAG, "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
                playNext(AdsHelper.AMAZON, activity, viewGroup);
            }

            @Override
            public void onAdExpanded(Ad ad) {
                Log.i(TAG, "Ad expanded.");
            }

            @Override
            public void onAdCollapsed(Ad ad) {
                Log.i(TAG, "Ad collapsed.");
            }

        });

        // Makes the banner fill the container in both directions; FrameLayout params are used
        // whatever the container's type.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        viewGroup.removeAllViews();
        viewGroup.addView(amazonBannerAd, layoutParams);
        // The load starts only after the view is already in the container.
        amazonBannerAd.loadAd();
    }

    public static void loadAdmob(final Activity activity, final ViewGroup adView) {
        final com.google.android.gms.ads.AdView adMobAd = new com.google.android.gms.ads.AdView(activity);
        // Standard banner size and the admob_banner unit id are both set before loadAd, which
        // needs them.
        adMobAd.setAdSize(AdSize.BANNER);
        adMobAd.setAdUnitId(activity.getResources().getString(R.string.admob_banner));
        adMobAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded() called");
                EventsHelper.facebook(activity, "banner admob display");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.d(TAG, "onAdFailedToLoad() called with: errorCode = [" + errorCode + "]");
                // The error code is only logged; every failure moves on to the next network.
                playNext(AdsHelper.ADMOB, activity, adView);
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened() called");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "onAdLeftApplication() called");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed() called");
            }
        });
        // Clears any earlier banner, including the view of a network that just failed.
        adView.removeAllViews();
        adView.addView(adMobAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobAd.loadAd(adRequest);
    }

    public static void loadFacebook(final Activity activity, final ViewGroup adView) {
        AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER");
        // A 50dp-high banner for the facebook_banner placement.
        AdView facebookAdView = new AdView(activity, activity.getResources().getString(R.string.facebook_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // Overwrites the previous reference, so only the latest Facebook banner is released by
        // onDestroy.
        bannerFacebookAd = facebookAdView;
        facebookAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Any error, whatever adError holds, moves on to the next network.
                playNext(AdsHelper.FACEBOOK, activity, adView);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                EventsHelper.facebook(activity, "banner facebook display");
                EventsHelper.facebook(activity, "banner ads display");
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        adView.removeAllViews();
        adView.addView(facebookAdView);
        facebookAdView.loadAd();
    }

    public static void loadStartApp(final Activity activity, final ViewGroup adView) {
        // The SDK is initialised on every call with the startapp id, and its splash ad is turned
        // off before the banner is built.
        StartAppSDK.init(activity, activity.getResources().getString(R.string.startapp), false);
        StartAppAd.disableSplash();
        Banner startAppBanner = new Banner(activity);
        // Wrap-content, centred horizontally and aligned to the bottom; these rules only take
        // effect when the container is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        startAppBanner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                Log.d(TAG, "onReceiveAd: ");
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                Log.d(TAG, "onFailedToReceiveAd: ");
                playNext(AdsHelper.STARTAPP, activity, adView);
            }

            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: ");
            }
        });
        adView.removeAllViews();
        // Only constructs and attaches the Banner; no explicit load call is made here.
        adView.addView(startAppBanner, layoutParams);
    }

    private static void loadFyber(final Activity activity, final ViewGroup adView) {

        // A Fyber session is started with the app id and security token from resources on every
        // call, before the banner view is created.
        Fyber.with(activity.getResources().getString(R.string.fyber_app_id), activity)
                .withSecurityToken(activity.getResources().getString(R.string.fyber_secret))
                .start();
        com.fyber.ads.banners.BannerAdView bannerAdView = new com.fyber.ads.banners.BannerAdView(activity);
        bannerAdView
                .withListener(new BannerAdListener() {
                    @Override
                    public void onAdError(BannerAd bannerAd, String s) {
                        Log.d(TAG, "Something went wrong with the request: " + s);
                        playNext(AdsHelper.FYBER, activity, adView);
                    }

                    @Override
                    public void onAdLoaded(BannerAd bannerAd) {
                        Log.d(TAG, "Banner successfully loaded");
                        EventsHelper.facebook(activity, "banner fyber display");
                        EventsHelper.facebook(activity, "banner ads display");
                    }

                    @Override
                    public void onAdClicked(BannerAd bannerAd) {
                        Log.d(TAG, "User clicked on banner");
                    }

                    @Override
                    public void onAdLeftApplication(BannerAd bannerAd) {
                        Log.d(TAG, "User directed out of app by banner");
                    }
                })
                .load();
        // Attached after load() has already been called on the view.
        adView.removeAllViews();
        adView.addView(bannerAdView);
    }


    /**
     * The display events are recorded before the Taltetra banner starts, so they are logged
     * whatever it then shows, and this loader has no path to playNext.
     */
    public static void loadTaltetra(Activity activity, ViewGroup adView) {

        EventsHelper.facebook(activity, "banner taltetra display");
        EventsHelper.facebook(activity, "banner ads display");
        adView.removeAllViews();
        TaltetraAdsHelper.start(activity, adView, TaltetraAdsHelper.BANNER);
    }

    /**
     * Only the last Facebook and Heyzap banners are destroyed; banners from the other networks are
     * not released here.
     */
    public static void onDestroy() {
        if (bannerFacebookAd != null)
            bannerFacebookAd.destroy();
        if (bannerAdViewRef != null)
            bannerAdViewRef.destroy();
    }
}
