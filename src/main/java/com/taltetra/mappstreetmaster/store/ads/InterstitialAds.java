/*
 * Requests one interstitial at a time from a configured waterfall of ad networks and shows it as
 * soon as it loads. start reads the ordered type codes from AdsManager and plays the first one.
 * Each load method builds that network's ad, registers a listener and starts loading. If the load
 * fails, or showing throws where the call is wrapped in try, the listener calls playNext with its
 * own code, which plays the entry after that code in the list. The chain ends at the first ad that
 * shows or at the end of the list; the Facebook and AdMob ads are also kept in public static
 * fields, so onDestroy can release the latest Facebook ad.
 */
package com.taltetra.mappstreetmaster.store.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.facebook.ads.InterstitialAdListener;
import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.helpers.AdsHelper;
import com.taltetra.mappstreetmaster.store.helpers.EventsHelper;
import com.taltetra.mappstreetmaster.store.helpers.TaltetraAdsHelper;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.Arrays;

/**
 * Abstract with only static members, so it acts as a holder of shared ad state and is never
 * instantiated.
 */
public abstract class InterstitialAds {

    //Facebook
    public static com.facebook.ads.InterstitialAd interFacebookAd;
    //Admob
    public static InterstitialAd interAdmobAd;
    public static boolean startedOnce;

    /**
     * Does nothing when adsFree is set; otherwise the request event is passed to
     * EventsHelper.facebook before any network is tried, so it is recorded even if every network
     * later fails.
     */
    public static void start(Activity activity) {
        if (AdsManager.get().adsFree)
            return;
        EventsHelper.facebook(activity, "interstitial ads request");
        // Index 0 requires a non-empty type list; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        play(AdsManager.get().InterstitialAdTypes[0], activity);
    }

    /**
     * Type codes: 1 Facebook, 2 AdMob, 3 StartApp, 4 Taltetra, 6 Fyber, 7 Amazon, 9 Heyzap. Any
     * other code is ignored silently and ends the chain, because nothing calls playNext for it.
     */
    public static void play(int type, Activity activity) {
        // Each branch only starts a load; the result arrives later in that network's listener,
        // which either shows the ad or hands control to playNext with the branch's own code.
        switch (type) {
            case AdsHelper.FACEBOOK:
                Log.d("ASAS", "FACEBOOK");
                loadFacebook(activity);
                break;
            case AdsHelper.ADMOB:
                Log.d("ASAS", "ADMOB");
                loadAdmob(activity);
                break;
            case AdsHelper.STARTAPP:
                Log.d("ASAS", "STARTAPP");
                loadStartApp(activity);
                break;
            case AdsHelper.FYBER:
                Log.d("ASAS", "FYBER");
                loadFyber(activity);
                break;
            case AdsHelper.AMAZON:
                Log.d("ASAS", "AMAZON");
                loadAmazon(activity);
                break;
            case AdsHelper.HEYZAP:
                Log.d("ASAS", "AMAZON");
                loadHeyzap(activity);
                break;
            case AdsHelper.TALTETRA:
                Log.d("ASAS", "TALTETRA");
                loadTaltetra(activity);
                break;
        }
    }

    /**
     * Displays directly, with no fetch or listener, so no Heyzap outcome reaches playNext and the
     * chain stops at this entry.
     */
    private static void loadHeyzap(Activity activity) {
        com.heyzap.sdk.ads.InterstitialAd.display(activity);
    }

    /**
     * Finds the position of the given type with List.indexOf, which returns the first match, and
     * plays the entry after it if there is one. Example with types {1, 2, 3}: playNext(2) finds
     * index 1, and 3 > 2, so type 3 plays; playNext(3) finds index 2, and 3 > 3 is false, so
     * nothing more is requested. A type missing from the list gives -1, so the first entry is
     * played.
     */
    public static void playNext(int type, Activity activity) {
        int index = Arrays.asList(AdsManager.get().InterstitialAdTypes).indexOf(type);
        int last = AdsManager.get().InterstitialAdTypes.length;
        if (last > index + 1) {
            play(AdsManager.get().InterstitialAdTypes[index + 1], activity);
        }
    }

    public static void loadAmazon(final Activity activity) {
        // The Amazon app key is registered before the ad is created and loaded.
        AdRegistration.setAppKey(activity.getResources().getString(R.string.amazon_key));
        final com.amazon.device.ads.InterstitialAd amazonInterstitialAd = new com.amazon.device.ads.InterstitialAd(activity);
        amazonInterstitialAd.setListener(new DefaultAdListener() {
            @Override
            public void onAdLoaded(final Ad ad, final AdProperties adProperties) {
                Log.i("ASAS", adProperties.getAdType().toString() + " ad loaded successfully.");
                // Shows inside the load callback; if showAd throws, the chain moves to the next
                // network, and the display event is recorded only when showAd returns.
                try {
                    amazonInterstitialAd.showAd();
                    EventsHelper.facebook(activity, "interstitial amazon display");
                } catch (Exception e) {
                    e.printStackTrace();
                    playNext(AdsHelper.AMAZON, activity);
                }
            }

            @Override
            public void onAdFailedToLoad(final Ad ad, final AdError error) {
                Log.w("ASAS", "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
                // A failed load hands control to the next configured network.
                playNext(AdsHelper.AMAZON, activity);
            }

            @Override
            public void onAdDismissed(final Ad ad) {
                Log.i("ASAS", "Ad has been dismissed by the user.");
            }
        });
        // Loading starts only after the listener is attached, so its callbacks receive this ad's
        // result.
        amazonInterstitialAd.loadAd();
    }

    public static void loadFacebook(final Activity activity) {
        final com.facebook.ads.InterstitialAd facebookAd = new com.facebook.ads.InterstitialAd(activity, activity.getResources().getString(R.string.facebook_interstitial));
        facebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                EventsHelper.facebook(activity, "interstitial facebook display");
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                playNext(AdsHelper.FACEBOOK, activity);
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Shows the moment it loads; a throw from show is treated like a load error and
                // passes control on.
                try {
                    facebookAd.show();
                } catch (Exception e) {
                    playNext(AdsHelper.FACEBOOK, activity);
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }


            @Override
            public void onLoggingImpression(final com.facebook.ads.Ad ad) {

            }
        });
        // Stored before loading so onDestroy can reach this ad even while it is still loading;
        // each call replaces the earlier reference.
        interFacebookAd = facebookAd;
        facebookAd.loadAd();
    }

    public static void loadAdmob(final Activity activity) {
        final InterstitialAd mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getResources().getString(R.string.admob_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                EventsHelper.facebook(activity, "interstitial admob display");
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                playNext(AdsHelper.ADMOB, activity);
            }

            @Override
            public void onAdLoaded() {
                // Shows immediately on load; the display event is recorded in onAdOpened and only
                // onAdFailedToLoad leads to playNext.
                mInterstitialAd.show();
            }
        });
        interAdmobAd = mInterstitialAd;
        // A request built with default settings, with nothing added to the builder.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    public static void loadStartApp(final Activity activity) {
        // The SDK is initialized and the splash ad disabled on every call, before the interstitial
        // is created.
        StartAppSDK.init(activity, activity.getResources().getString(R.string.startapp), false);
        StartAppAd.disableSplash();
        final StartAppAd startAppAd = new StartAppAd(activity);
        // The receive callback shows the ad once it arrives, and a failed receive moves on to the
        // next network.
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                playNext(AdsHelper.STARTAPP, activity);
            }
        });
        // showAd with a display listener is called right after loadAd starts, without waiting for
        // the load; its adDisplayed callback is the only place the StartApp display event is
        // recorded.
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {

            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                EventsHelper.facebook(activity, "interstitial startapp display");
            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

            }
        });
    }

    public static void loadFyber(final Activity activity) {
        // Starts the Fyber SDK with the app id and security token from resources on each call,
        // before the request below.
        Fyber
                .with(activity.getResources().getString(R.string.fyber_app_id), activity)
                .withSecurityToken(activity.getResources().getString(R.string.fyber_secret))
                .start();
        InterstitialRequester.create(new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                Log.d("ASAS", "Offers are available");
                EventsHelper.facebook(activity, "interstitial fyber display");
                // Fyber delivers the ad as an Intent; starting it as an activity is what displays
                // the interstitial.
                activity.startActivity(intent);
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                Log.d("ASAS", "No ad available");
                playNext(AdsHelper.FYBER, activity);
            }

            @Override
            public void onRequestError(RequestError requestError) {
                Log.d("ASAS", "Something went wrong with the request: " + requestError.getDescription());
                playNext(AdsHelper.FYBER, activity);
            }
        }).request(activity);
    }

    /**
     * Releases only the Facebook ad last stored by loadFacebook, and does nothing if none was ever
     * loaded.
     */
    public static void onDestroy() {
        if (interFacebookAd != null)
            interFacebookAd.destroy();
    }

    public static void loadTaltetra(final Activity activity) {
        // Records the display event and hands showing to TaltetraAdsHelper; no path here calls
        // playNext, so this entry ends the chain.
        EventsHelper.facebook(activity, "interstitial taltetra display");
        TaltetraAdsHelper.showInterstitial(activity);
    }
}
