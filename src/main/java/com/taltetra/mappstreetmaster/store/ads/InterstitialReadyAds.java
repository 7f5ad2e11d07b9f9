/*
 * Preloads interstitials from a configured waterfall of ad networks and shows one later on demand,
 * instead of showing each as soon as it loads. start loads the first configured type and, when
 * asked to show, puts up a progress indicator and polls showNow once a second for up to eight
 * seconds. Each load method keeps its ad or a ready flag in static fields, and on a load failure
 * the listener calls playNext, which loads the next configured type. showNow picks a ready ad, and
 * prepare clears the one-shot flags and starts loading again for the next showing; resetAds drops
 * all held ads and flags.
 */
package com.taltetra.mappstreetmaster.store.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.heyzap.sdk.ads.HeyzapAds;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.debug.Prefs;
import com.taltetra.mappstreetmaster.store.helpers.AdsHelper;
import com.taltetra.mappstreetmaster.store.helpers.EventsHelper;
import com.taltetra.mappstreetmaster.store.helpers.TaltetraAdsHelper;
import com.taltetra.mappstreetmaster.store.helpers.Progress;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.Arrays;

/**
 * Abstract with only static members, so all ad state is shared across every caller and activity.
 */
public abstract class InterstitialReadyAds {

    private static StartAppAd startAppAd;
    /**
     * Set when Fyber returns an ad intent; showNow launches it only when this flag and fyberIntent
     * are both set, and prepare and resetAds clear both.
     */
    private static boolean fyberReady;
    private static Intent fyberIntent;
    /**
     * Set by loadTaltetra without any network request, so the Taltetra entry counts as ready as
     * soon as the chain reaches it.
     */
    private static boolean taltetraAdsReady;
    //Facebook
    public static com.facebook.ads.InterstitialAd interFacebookAd;
    //Admob
    public static com.google.android.gms.ads.InterstitialAd interAdmobAd;
    private static InterstitialAd amazonInterstitialAd;
    /**
     * Timer from the latest start call with ad true; prepare cancels it once an ad has been shown.
     */
    private static CountDownTimer countDownTimer;

    /**
     * With ad false this only preloads, which is how prepare refills after a showing; with ad true
     * it also waits for an ad and shows it.
     */
    public static void start(final Activity activity, final boolean ad) {
        if (AdsManager.get().adsFree)
            return;
        EventsHelper.facebook(activity, "interstitial ads request");
        load(AdsManager.get().InterstitialAdTypes[0], activity);
        if (ad) {
            Progress.show(activity, true);
            // 8000 ms with 1000 ms ticks gives about eight polls. The first showNow that returns
            // true stops the timer, adds one to the stored INST_COUNTER and hides the progress.
            countDownTimer = new CountDownTimer(8000, 1000) {
                public void onTick(long millisUntilFinished) {
                    if (showNow(activity)) {
                        this.cancel();
                        Prefs.save(Prefs.INST_COUNTER, Prefs.getInt(Prefs.INST_COUNTER) + 1);
                        Progress.show(activity, false);
                    }
                }

                @Override
                public void onFinish() {
                    // If nothing became ready within eight seconds, only the progress is hidden;
                    // loads already started keep going and can be shown by a later showNow.
                    Progress.show(activity, false);
                }
            }.start();
        }
    }

    public static void load(int type, Activity activity) {
        // Each branch only starts a load. Unlike the play switch in InterstitialAds, an unknown
        // code reaches default and skips ahead through playNext.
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
                Log.d("ASAS", "FACEBOOK");
                loadHeyzap(activity);
                break;
            case AdsHelper.TALTETRA:
                Log.d("ASAS", "TALTETRA");
                loadTaltetra(activity);
                break;
            default:
                Log.d("ASAS", "N/A");
                playNext(type, activity);
                break;
        }
    }

    /**
     * Starts a Heyzap fetch and attaches a status listener that reacts only to a failed fetch;
     * readiness is read later through isAvailable in showNow, not through onAvailable.
     */
    private static void loadHeyzap(Activity activity) {
        com.heyzap.sdk.ads.InterstitialAd.fetch();
        com.heyzap.sdk.ads.InterstitialAd.setOnStatusListener(
                new HeyzapAds.OnStatusListener() {
                    @Override
                    public void onAudioStarted() {
                    }

                    @Override
                    public void onAudioFinished() {
                    }

                    @Override
                    public void onFailedToFetch(String tag) {
                        playNext(AdsHelper.HEYZAP, activity);
                    }

                    @Override
                    public void onAvailable(String tag) {
                    }

                    @Override
                    public void onFailedToShow(String tag) {
                    }

                    @Override
                    public void onClick(String tag) {
                    }

                    @Override
                    public void onHide(String tag) {
                    }

                    @Override
                    public void onShow(String tag) {
                    }
                });
    }

    /**
     * Loads the entry after the first match of the given type, if there is one. Example with types
     * {1, 2, 3}: playNext(1) finds index 0, and 3 > 1, so type 2 loads; playNext(3) finds index 2,
     * and 3 > 3 is false, so loading stops. A type missing from the list gives index -1, so the
     * first entry is loaded.
     */
    public static void playNext(int type, Activity activity) {
        int index = Arrays.asList(AdsManager.get().InterstitialAdTypes).indexOf(type);
        int last = AdsManager.get().InterstitialAdTypes.length;
        if (last > index + 1) {
            load(AdsManager.get().InterstitialAdTypes[index + 1], activity);
        }
    }

    /**
     * On success the intent is stored instead of started, so showNow decides when to launch it;
     * the display event is passed on here when the intent arrives and again in showNow when it is
     * launched.
     */
    public static void loadFyber(Activity activity) {
        Fyber
                .with(activity.getResources().getString(R.string.fyber_app_id), activity)
                .withSecurityToken(activity.getResources().getString(R.string.fyber_secret))
                .start();
        InterstitialRequester.create(new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                Log.d("ASAS", "Offers are available");
                EventsHelper.facebook(activity, "interstitial fyber display");
                fyberReady = true;
                fyberIntent = intent;
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                Log.d("ASAS", "No ad available " + adFormat);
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
     * Keeps the ad in a static field and only logs a successful load; showNow checks isReady to
     * decide whether to show it.
     */
    public static void loadAmazon(Activity activity) {
        AdRegistration.setAppKey(activity.getResources().getString(R.string.amazon_key));
        amazonInterstitialAd = new InterstitialAd(activity);
        amazonInterstitialAd.setListener(new DefaultAdListener() {
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                Log.i("ASAS", adProperties.getAdType().toString() + " ad loaded successfully.");
            }

            public void onAdFailedToLoad(Ad ad, AdError error) {
                Log.w("ASAS", "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
                playNext(AdsHelper.AMAZON, activity);
            }

            public void onAdDismissed(Ad ad) {
                Log.i("ASAS", "Ad has been dismissed by the user.");
            }
        });
        amazonInterstitialAd.loadAd();
    }

    public static void loadFacebook(final Activity activity) {
        // Registers the given test device id with AdSettings on each Facebook load.
        AdSettings.addTestDevice("5bace7b5774f6efaf46d2da6dcb8ceee");
        // Each call replaces interFacebookAd, so showNow and onDestroy act only on the latest
        // Facebook ad.
        interFacebookAd = new com.facebook.ads.InterstitialAd(activity, activity.getResources().getString(R.string.facebook_interstitial));
        interFacebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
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
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }


            @Override
            public void onLoggingImpression(final com.facebook.ads.Ad ad) {

            }
        });
        interFacebookAd.loadAd();
    }

    public static void loadAdmob(final Activity activity) {
        // Replaces the held AdMob ad; its readiness is polled through isLoaded in showNow, and
        // only a failed load reaches playNext.
        interAdmobAd = new com.google.android.gms.ads.InterstitialAd(activity);
        interAdmobAd.setAdUnitId(activity.getResources().getString(R.string.admob_interstitial));
        interAdmobAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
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
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interAdmobAd.loadAd(adRequest);
    }

    public static void loadStartApp(final Activity activity) {
        StartAppSDK.init(activity, activity.getResources().getString(R.string.startapp), false);
        StartAppAd.disableSplash();
        // Held in a static field so showNow can check isReady and show it later; receiving an ad
        // does nothing by itself.
        startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                playNext(AdsHelper.STARTAPP, activity);
            }
        });
    }

    public static void loadTaltetra(Activity activity) {
        // No request is made; the flag alone lets showNow fall back to TaltetraAdsHelper.
        taltetraAdsReady = true;
    }

    public static void onDestroy() {
        // Destroys only the latest Facebook ad, and does nothing if none was loaded.
        if (interFacebookAd != null)
            interFacebookAd.destroy();
    }

    public static void onResume(Activity activity) {
        // Invalidates the activity's content view so it is redrawn on resume; a null activity is
        // ignored.
        if(activity!=null)
            activity.getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
    }

    /**
     * The ad is chosen by a fixed priority that is separate from the configured type order:
     * Heyzap, Facebook, Amazon, AdMob, Fyber, StartApp, Taltetra. If a show throws, the next
     * candidate is tried. Returns true once one ad has been shown.
     */
    public static boolean showNow(Activity activity) {
        Log.d("DODA", "showNow: ");
        // Every successful branch records its display event and calls prepare before returning
        // true, so the progress hides and the next round of loading begins.
        if (com.heyzap.sdk.ads.InterstitialAd.isAvailable()) {
            com.heyzap.sdk.ads.InterstitialAd.display(activity);
            EventsHelper.facebook(activity, "interstitial heyzap display");
            prepare(activity);
            return true;
        }
        if (interFacebookAd != null && interFacebookAd.isAdLoaded()) {
            try {
                interFacebookAd.show();
                EventsHelper.facebook(activity, "interstitial facebook display");
                prepare(activity);
                return true;
            } catch (Exception ignored) {
            }
        }
        if (amazonInterstitialAd != null && amazonInterstitialAd.isReady()) {
            try {
                amazonInterstitialAd.showAd();
                EventsHelper.facebook(activity, "interstitial amazon display");
                prepare(activity);
                return true;
            } catch (Exception ignored) {
            }
        }
        if (interAdmobAd != null && interAdmobAd.isLoaded()) {
            try {
                interAdmobAd.show();
                EventsHelper.facebook(activity, "interstitial admob display");
                prepare(activity);
                return true;
            } catch (Exception ignored) {
            }
        }
        // Fyber needs both the flag and the stored intent; its ad is displayed by launching that
        // intent as an activity.
        if (fyberReady && fyberIntent != null) {
            try {
                activity.startActivity(fyberIntent);
                EventsHelper.facebook(activity, "interstitial fyber display");
                prepare(activity);
                return true;
            } catch (Exception ignored) {
            }
        }
        if (startAppAd != null && startAppAd.isReady()) {
            try {
                startAppAd.showAd();
                EventsHelper.facebook(activity, "interstitial startapp display");
                prepare(activity);
                return true;
            } catch (Exception ignored) {
            }
        }
        // The last fallback; it is ready whenever the load chain reached the Taltetra entry.
        if (taltetraAdsReady) {
            TaltetraAdsHelper.showInterstitial(activity);
            EventsHelper.facebook(activity, "interstitial taltetra display");
            prepare(activity);
            return true;
        }
        // Returning false lets the start timer poll again on its next tick.
        return false;
    }

    /**
     * Runs after each successful show: hides the progress after 1500 ms, stops the polling timer,
     * clears the Taltetra and Fyber one-shot state, and calls start with ad false to preload from
     * the first configured type. The other network ads are not cleared here; each new load
     * replaces its field.
     */
    public static void prepare(Activity activity) {
        Progress.showWithDelay(activity, false, 1500);
        if (countDownTimer != null)
            countDownTimer.cancel();
        taltetraAdsReady = false;
        fyberReady = false;
        fyberIntent = null;
        start(activity, false);
    }

    /**
     * Drops every held ad and flag without destroying them, so no candidate checked through these
     * fields counts as ready until new loads set them again.
     */
    public static void resetAds() {
        taltetraAdsReady = false;
        fyberReady = false;
        fyberIntent = null;
        startAppAd = null;
        interAdmobAd = null;
        amazonInterstitialAd = null;
        interFacebookAd = null;
    }
}
