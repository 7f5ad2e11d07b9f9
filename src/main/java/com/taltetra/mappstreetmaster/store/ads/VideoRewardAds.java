/*
 * Runs a rewarded-video waterfall across several ad networks for one reward callback. start enters
 * the ordered list AdsManager.get().VideoRewardAdTypes at its first entry. play shows the loader
 * view and hands off to one network's loader, and each loader's failure callback calls playNext,
 * which moves one entry further down the same list until the list runs out. Most network paths
 * hide the loader view once their ad shows and post the reward Runnable to the UI thread when it
 * is earned. Fyber and code-800 rewards arrive through onActivityResult instead, so the host
 * activity must forward its results there, and its lifecycle calls to onResume, onPause and
 * onDestroy.
 */
package com.taltetra.mappstreetmaster.store.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.helpers.AdsHelper;
import com.taltetra.mappstreetmaster.store.helpers.EventsHelper;
import com.taltetra.mappstreetmaster.store.helpers.TaltetraAdsHelper;
import com.taltetra.mappstreetmaster.store.helpers.PuzzleHelper;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Arrays;
import java.util.Random;

public abstract class VideoRewardAds {
    /**
     * Static holder read only by the lifecycle forwarders below, each of which does nothing while
     * it is null; loadAdmob works on its own local instance, not on this field.
     */
    public static RewardedVideoAd admobRewardAds;

    /**
     * Entry point for a rewarded video: it returns at once for ad-free users, otherwise logs a
     * request event and begins at the first configured network. The type list must hold at least
     * one entry, or index 0 throws.
     */
    public static void start(final Activity activity, final Runnable runnable, final View loader) {
        if (AdsManager.get().adsFree) return;
        EventsHelper.facebook(activity, "videoReward ads request");
        play(AdsManager.get().VideoRewardAdTypes[0], activity, runnable, loader);
    }

    /**
     * Fisher-Yates shuffle in place: walking i from the end down to 1, it swaps ar[i] with a
     * random slot in [0, i]. For a length-3 array, i=2 picks from 0..2 and i=1 picks from 0..1,
     * which gives each of the 6 orders equal odds.
     */
    private static void shuffleArray(Integer[] ar) {
        Random rnd = new Random();
        for (int i = ar.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            // The XOR swap needs two distinct slots, because with index == i the first XOR would
            // zero the value and lose it. Elements are unboxed, so a null entry throws.
            if (index != i) {
                ar[index] ^= ar[i];
                ar[i] ^= ar[index];
                ar[index] ^= ar[i];
            }
        }
    }

    /**
     * Type codes: 1 Facebook, 2 AdMob, 3 StartApp, 4 Taltetra, 5 skipped straight to the next
     * entry, 6 Fyber, 8 and 9 Unity. Any other code shows the loader and then does nothing.
     */
    public static void play(final int type, final Activity activity, final Runnable runnable, final View loader) {
        // Runs on every call, including fallback calls made through playNext; showLoader leaves an
        // already visible loader alone, so chaining through several networks does not restart the
        // fade.
        showLoader(true, loader);

        switch (type) {
            case AdsHelper.FACEBOOK: {
                Log.w("ASAS", "play: FACEBOOK");
                loadFacebook(activity, runnable, loader);
                break;
            }
            case AdsHelper.ADMOB: {
                Log.w("ASAS", "play: ADMOB");
                loadAdmob(activity, runnable, loader);
                break;
            }
            case AdsHelper.STARTAPP: {
                Log.w("ASAS", "play: STARTAPP");
                loadStartApp(activity, runnable, loader);
                break;
            }
            case AdsHelper.TALTETRA: {
                Log.w("ASAS", "play: TALTETRA");
                loadTaltetra(activity, runnable, loader);
                break;
            }
            case AdsHelper.VUNGLE: {
                Log.w("ASAS", "play: VUNGLE");
                // playNext runs synchronously, so the following entry is dispatched inside this
                // same call.
                playNext(AdsHelper.VUNGLE, activity, runnable, loader);
                break;
            }
            case AdsHelper.FYBER: {
                Log.w("ASAS", "play: FYBER");
                loadFyber(activity, runnable, loader);
                break;
            }
            case AdsHelper.UNITY: {
                Log.w("ASAS", "play: UNITY");
                loadUnity(activity, runnable, loader);
                break;
            }
            case AdsHelper.HEYZAP: {
                Log.w("ASAS", "play: UNITY");
                loadUnity(activity, runnable, loader);
                break;
            }
        }
    }

    /**
     * Advances the waterfall: finds the first position of type in the list and plays the entry
     * after it. With list {2, 1, 6}, playNext(1) finds index 1 and plays 6, while playNext(6)
     * finds index 2, the check 3 > 3 fails, and nothing more is played. A type absent from the
     * list gives indexOf -1, so entry 0 is played; for a duplicated type only its first position
     * counts.
     */
    public static void playNext(final int type, final Activity activity, final Runnable runnable, final View loader) {
        int indexType = Arrays.asList(AdsManager.get().VideoRewardAdTypes).indexOf(type);
        if (AdsManager.get().VideoRewardAdTypes.length > indexType + 1) {
            play(AdsManager.get().VideoRewardAdTypes[indexType + 1], activity, runnable, loader);
        }
    }

    /**
     * Fetches an incentivized ad and displays it from onAvailable once the fetch succeeds. The
     * loader is hidden only on onShow, the reward Runnable runs only on onComplete, and a fetch
     * failure falls through to the next network.
     */
    private static void loadHeyzap(final Activity activity, final Runnable runnable, final View loader) {
        IncentivizedAd.fetch();

        IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
            @Override
            public void onComplete(String s) {
                Log.d("Heyzap", "onComplete() called with: s = [" + s + "]");
                activity.runOnUiThread(runnable);
            }

            @Override
            public void onIncomplete(String s) {
                Log.d("Heyzap", "onIncomplete() called with: s = [" + s + "]");
            }
        });

        IncentivizedAd.setOnStatusListener(new HeyzapAds.OnStatusListener() {
            @Override
            public void onShow(String s) {
                Log.d("Heyzap", "onShow() called with: s = [" + s + "]");
                EventsHelper.facebook(activity, "videoReward heyzap display");
                showLoader(false, loader);
            }

            @Override
            public void onClick(String s) {
                Log.d("Heyzap", "onClick() called with: s = [" + s + "]");
            }

            @Override
            public void onHide(String s) {
                Log.d("Heyzap", "onHide() called with: s = [" + s + "]");
            }

            @Override
            public void onFailedToShow(String s) {
                Log.d("Heyzap", "onFailedToShow() called with: s = [" + s + "]");
            }

            @Override
            public void onAvailable(String s) {
                Log.d("Heyzap", "onAvailable() called with: s = [" + s + "]");
                IncentivizedAd.display(activity);
            }

            @Override
            public void onFailedToFetch(String s) {
                Log.d("Heyzap", "onFailedToFetch() called with: s = [" + s + "]");
                playNext(AdsHelper.HEYZAP, activity, runnable, loader);
            }

            @Override
            public void onAudioStarted() {
                Log.d("Heyzap", "onAudioStarted() called");
            }

            @Override
            public void onAudioFinished() {
                Log.d("Heyzap", "onAudioFinished() called");
            }
        });
    }

    /**
     * Shows a Unity rewarded video. If the SDK already reports a ready ad, it is shown at once;
     * otherwise the SDK is initialized with the key from resources and the ad is shown from the
     * first ready callback.
     */
    public static void loadUnity(final Activity activity, final Runnable runnable, final View loader) {
        // One-element array, so the anonymous listener can flip a flag captured from this method.
        // Only the first onUnityAdsReady of this call acts, and later ready callbacks are ignored.
        final boolean[] activated = {false};
        Log.w("ASAS", "loadUnity");
        if (UnityAds.isReady()) {
            UnityAds.show(activity);
        } else {
            UnityAds.initialize(activity, activity.getResources().getString(R.string.unity_key), new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String s) {
                    Log.w("ASAS", "loadUnity: onUnityAdsReady");
                    if (!activated[0]) {
                        activated[0] = true;
                        // Readiness is checked again inside the callback; if nothing is ready, the
                        // waterfall moves on.
                        if (UnityAds.isReady()) {
                            UnityAds.show(activity);
                        } else {
                            playNext(AdsHelper.UNITY, activity, runnable, loader);
                        }
                    }
                }

                @Override
                public void onUnityAdsStart(String s) {
                    Log.w("ASAS", "loadUnity: onUnityAdsStart");
                    EventsHelper.facebook(activity, "videoReward unity display");
                    showLoader(false, loader);
                }

                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    Log.w("ASAS", "loadUnity: onUnityAdsFinish");
                    // Only a fully watched video grants the reward; skipped or errored finishes do
                    // not.
                    if (finishState == UnityAds.FinishState.COMPLETED) {
                        activity.runOnUiThread(runnable);
                    }
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                    Log.w("ASAS", "loadUnity: onUnityAdsError " + s);
                    // A SHOW_ERROR never advances the waterfall here. Other errors move on only
                    // while no ad is ready, so an error that arrives after an ad became ready does
                    // not start a second network.
                    if (unityAdsError != UnityAds.UnityAdsError.SHOW_ERROR) {
                        if (!UnityAds.isReady()) {
                            playNext(AdsHelper.UNITY, activity, runnable, loader);
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads a Facebook Audience Network rewarded video with a placement id read from resources and
     * shows it as soon as it loads. The listener is attached before loadAd so that no callback can
     * be missed; load errors move to the next network, and completion posts the reward.
     */
    public static void loadFacebook(final Activity activity, final Runnable runnable, final View loader) {
        final com.facebook.ads.RewardedVideoAd rewardedVideoAd = new com.facebook.ads.RewardedVideoAd(activity, activity.getResources().getString(R.string.vungle_reward));
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                // runOnUiThread runs the Runnable at once when already on the UI thread and
                // otherwise posts it to that thread.
                activity.runOnUiThread(runnable);
                Log.w("ASAS", "Facebook: onRewardedVideoCompleted");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.w("ASAS", "Facebook: onLoggingImpression");
            }

            @Override
            public void onRewardedVideoClosed() {
                Log.w("ASAS", "Facebook: onRewardedVideoClosed");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("ASAS", "Facebook: onError:" + adError.getErrorMessage());
                playNext(AdsHelper.FACEBOOK, activity, runnable, loader);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.w("ASAS", "Facebook: onAdLoaded");
                EventsHelper.facebook(activity, "videoReward facebook display");
                showLoader(false, loader);
                rewardedVideoAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.w("ASAS", "Facebook: onAdClicked");
            }
        });
        rewardedVideoAd.loadAd();
    }

    public static void loadAdmob(final Activity activity, final Runnable runnable, final View loader) {
        // Takes the rewarded video instance MobileAds returns for this activity, attaches this
        // call's listener and then requests an ad with the unit id from resources.
        final RewardedVideoAd mAd = MobileAds.getRewardedVideoAdInstance(activity);
        mAd.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.w("ASAS", "Admob: onRewardedVideoAdLoaded");
                EventsHelper.facebook(activity, "videoReward admob display");
                showLoader(false, loader);
                mAd.show();

            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.w("ASAS", "Admob: onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.w("ASAS", "Admob: onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.w("ASAS", "Admob: onRewardedVideoAdClosed");
            }

            // The reward is granted here, on onRewarded; onRewardedVideoCompleted below is left
            // empty, so it grants nothing by itself.
            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.w("ASAS", "Admob: onRewarded");
                activity.runOnUiThread(runnable);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.w("ASAS", "Admob: onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // Every failure moves down the waterfall, whatever its error code i.
                playNext(AdsHelper.ADMOB, activity, runnable, loader);
                Log.w("ASAS", "Admob: onRewardedVideoAdFailedToLoad");
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        mAd.loadAd(activity.getResources().getString(R.string.admob_reward), new AdRequest.Builder().build());
    }

    /**
     * Initializes StartApp with the app id on each call, with the splash ad disabled, then loads a
     * rewarded video and shows it on receipt. The reward comes from the separate video listener on
     * completion, while a failed load moves to the next network.
     */
    public static void loadStartApp(final Activity activity, final Runnable runnable, final View loader) {
        StartAppSDK.init(activity, activity.getResources().getString(R.string.startapp), false);
        StartAppAd.disableSplash();
        final StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad arg0) {
                Log.w("ASAS", "StartApp: onReceiveAd");
                EventsHelper.facebook(activity, "videoReward startapp display");
                showLoader(false, loader);
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad arg0) {
                Log.w("ASAS", "StartApp: onFailedToReceiveAd");
                playNext(AdsHelper.STARTAPP, activity, runnable, loader);
            }
        });

        startAppAd.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                Log.w("ASAS", "StartApp: onVideoCompleted");
                activity.runOnUiThread(runnable);
            }
        });
    }

    /**
     * Starts the Fyber SDK with the app id and security token, then requests a rewarded video. An
     * available ad is launched as an activity for result, so its reward is handled in
     * onActivityResult rather than by a listener; unavailability and request errors both fall
     * through to the next network.
     */
    private static void loadFyber(final Activity activity, final Runnable runnable, final View loader) {
        Fyber.with(activity.getResources().getString(R.string.fyber_app_id), activity)
                .withSecurityToken(activity.getResources().getString(R.string.fyber_secret))
                .start();

        RequestCallback rewardedVideoRequestCallback = new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                Log.d("ASAS", "Offers are available");
                EventsHelper.facebook(activity, "videoReward fyber display");
                // 5678 is the request code that onActivityResult checks to recognise the Fyber
                // result.
                activity.startActivityForResult(intent, 5678);
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                Log.d("ASAS", "No ad available");
                playNext(AdsHelper.FYBER, activity, runnable, loader);
            }

            @Override
            public void onRequestError(RequestError requestError) {
                Log.d("ASAS", "Something went wrong with the request: " + requestError.getDescription());
                playNext(AdsHelper.FYBER, activity, runnable, loader);
            }
        };

        // Fyber's own completion notice to the user is switched off.
        RewardedVideoRequester
                .create(rewardedVideoRequestCallback)
                .notifyUserOnCompletion(false)
                .request(activity);
    }

    /**
     * Must be called from the host activity's onActivityResult, and any result other than
     * RESULT_OK is ignored. Code 5678 rewards only on the CLOSE_FINISHED engagement status. Code
     * 800 rewards unconditionally and then shows an interstitial. Both rewarding paths remove the
     * piece at PuzzleHelper.clickOn before running the Runnable, and any other code does nothing.
     */
    public static void onActivityResult(Activity activity, final Runnable runnable, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 5678) {
            String engagementStatus = data.getStringExtra("ENGAGEMENT_STATUS");
            switch (engagementStatus) {
                case "CLOSE_FINISHED":
                    Log.d("ASAS", "The video ad was dismissed because the user completed it");
                    PuzzleHelper.removePiece(PuzzleHelper.clickOn);
                    activity.runOnUiThread(runnable);
                    break;
            }
        } else if (requestCode == 800) {
            PuzzleHelper.removePiece(PuzzleHelper.clickOn);
            activity.runOnUiThread(runnable);
            // The extra is cast to TaltetraAds, so the result Intent must carry a serializable
            // object of that type under the key taltetraAds.
            TaltetraAdsHelper.showInterstitial(activity, (TaltetraAds) data.getSerializableExtra("taltetraAds"));
        }
    }

    /**
     * The loader is hidden at once because display is handed to TaltetraAdsHelper.showRewardVideo
     * together with the Runnable. This method itself never calls playNext.
     */
    public static void loadTaltetra(Activity activity, Runnable runnable, View loader) {
        showLoader(false, loader);
        EventsHelper.facebook(activity, "videoReward taltetra display");
        TaltetraAdsHelper.showRewardVideo(activity, runnable);
    }

    //activity life
    public static void onResume(Activity activity) {
        // Forwards to the AdMob instance in admobRewardAds only when that field is set; the pause
        // and destroy forwarders below follow the same rule.
        if (admobRewardAds != null) {
            admobRewardAds.resume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (admobRewardAds != null) {
            admobRewardAds.pause(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        if (admobRewardAds != null) {
            admobRewardAds.destroy(activity);
        }
    }


    /**
     * Loader
     */
    public static void showLoader(boolean show, View loader) {
        // A null loader makes this a no-op, so callers may pass no view.
        if (loader != null) {
            if (show) {
                // Fades in from transparent only when the view is not already visible, so repeated
                // show calls do not restart the animation.
                if (loader.getVisibility() != View.VISIBLE) {
                    loader.setAlpha(0);
                    loader.setVisibility(View.VISIBLE);
                    loader.animate().alpha(1);
                }
            } else {
                // Hiding is immediate, with no fade-out.
                if (loader.getVisibility() != View.GONE) {
                    loader.setVisibility(View.GONE);
                }
            }
        }
    }
}
