/*
 * Runs a fallback chain of rewarded-video providers and pays out a reward when a video is watched
 * to the end. start() takes the first type in AdsManager's VideoRewardAdTypes, and play() shows
 * the loader and calls that provider's load method. Each provider's failure callback calls
 * playNext, which moves to the next type in the same list. Facebook and StartApp display as soon
 * as they load; Heyzap, Unity, Fyber, the in-house video and AdMob only become ready, and show()
 * later displays the first ready one. Reward callbacks and onActivityResult run endAction on the
 * UI thread, and the static fields share provider state between the load, show and result steps.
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

public abstract class VideoRewardReadyAds {
    /**
     * The onResume, onPause and onDestroy hooks forward to this instance only when it is non-null.
     */
    public static RewardedVideoAd admobRewardAds;
    /**
     * Assigned on every loadAdmob call, and show() uses it as the last choice.
     */
    private static RewardedVideoAd mAdmob;
    /**
     * Prefix for the Heyzap completion event name: with "hint " the event is logged as "hint video
     * complete".
     */
    public static String extraTxt = "";

    /**
     * With adsFree set, this returns before any request, so no loader is shown and endAction never
     * runs.
     */
    public static void start(Activity activity, Runnable endAction, View loader) {
        if (AdsManager.get().adsFree)
            return;


        EventsHelper.facebook(activity,"videoReward ads request");
        play(AdsManager.get().VideoRewardAdTypes[0], activity, endAction, loader);
    }


    /**
     * Shows the loader and dispatches on the type code: 1 facebook, 2 admob, 3 startapp, 4
     * taltetra, 5 vungle, 6 fyber, 8 unity, 9 heyzap. Code 7 and any unknown code fall to
     * default, which leaves the loader visible and tries nothing further.
     */
    public static void play(final int type, final Activity activity, Runnable endAction, View loader) {
        showLoader(true, loader);
        switch (type) {
            case AdsHelper.FACEBOOK:
                Log.w("ASAS", "play: FACEBOOK");
                loadFacebook(activity, endAction, loader);
                break;
            case AdsHelper.ADMOB:
                Log.w("ASAS", "play: ADMOB");

                loadAdmob(activity, endAction, loader);
                break;
            case AdsHelper.STARTAPP:
                Log.w("ASAS", "play: STARTAPP");

                loadStartApp(activity, endAction, loader);

                break;
            case AdsHelper.TALTETRA:
                Log.w("ASAS", "play: TALTETRA");

                loadTaltetra(activity, endAction, loader);
                break;
            case AdsHelper.VUNGLE:
                Log.w("ASAS", "play: VUNGLE");

                // Vungle is not loaded; fall through to the next provider
                playNext(AdsHelper.VUNGLE, activity, endAction, loader);

                break;
            case AdsHelper.FYBER:

                Log.w("ASAS", "play: FYBER");

                loadFyber(activity, endAction, loader);
                break;


            case AdsHelper.UNITY:
                Log.w("ASAS", "play: UNITY");

                loadUnity(activity, endAction, loader);

                break;

            case AdsHelper.HEYZAP:
                Log.w("ASAS", "play: HEYZAP");

                loadHeyzap(activity, endAction, loader);

                break;
            default:

                break;
        }
    }


    public static void playNext(int adsType, Activity activity, Runnable endAction, View loader) {

        // The position of the failed type picks the next one: with types {2, 1, 9}, playNext(1)
        // finds index 1 and plays 9, while playNext(9) finds index 2 and, since 3 > 3 is false,
        // does nothing and leaves the loader visible. An absent type gives -1, so the chain starts
        // again at the first entry.
        int index = Arrays.asList(AdsManager.get().VideoRewardAdTypes).indexOf(adsType);
        if (AdsManager.get().VideoRewardAdTypes.length > index + 1)
            play(AdsManager.get().VideoRewardAdTypes[index + 1], activity, endAction, loader);
    }


    private static void loadHeyzap(Activity activity, Runnable endAction, View loader) {

        // The fetch runs before the listeners are set, and the listeners are set on IncentivizedAd
        // itself, so each call replaces the ones from any earlier call.
        IncentivizedAd.fetch();


        IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {
            @Override
            public void onComplete(String s) {
                Log.d("Heyzap", "onComplete() called with: s = [" + s + "]");


                // The reward is granted only on a completed view; onIncomplete only logs and runs
                // no endAction.
                EventsHelper.fabric(extraTxt+"video complete");
                activity.runOnUiThread(endAction);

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

                EventsHelper.facebook(activity,"videoReward heyzap display");


                // The loader stays up until the ad actually shows, because loading only makes
                // Heyzap available to show().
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

            }

            @Override
            public void onFailedToFetch(String s) {
                Log.d("Heyzap", "onFailedToFetch() called with: s = [" + s + "]");


                // A fetch failure is the only Heyzap callback that moves the chain on.
                playNext(AdsHelper.HEYZAP, activity, endAction, loader);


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


    public static void loadUnity(Activity activity, Runnable endAction, View loader) {
        // only the first ready callback decides whether to move on
        final boolean[] activate = {false};

        Log.w("ASAS", "loadUnity");
        // The listener can report ready more than once, so the flag above makes only the first
        // report decide whether to fall back.
        UnityAds.initialize(activity, activity.getResources().getString(R.string.unity_key), new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String zoneId) {

                Log.w("ASAS", "loadUnity: onUnityAdsReady");


                if (!activate[0]) {

                    activate[0] = true;
                    // Ready was signalled, but if nothing can be shown yet the next provider is
                    // tried at once instead of waiting.
                    if (!UnityAds.isReady())
                        playNext(AdsHelper.UNITY, activity, endAction, loader);


                }


            }


            @Override
            public void onUnityAdsStart(String zoneId) {
                Log.w("ASAS", "loadUnity: onUnityAdsStart");

                EventsHelper.facebook(activity,"videoReward unity display");

                showLoader(false, loader);


            }

            @Override
            public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
                Log.w("ASAS", "loadUnity: onUnityAdsFinish");


                // Skipped or errored views end without endAction, so only a COMPLETED finish pays
                // the reward.
                if (finishState == UnityAds.FinishState.COMPLETED) {
                    activity.runOnUiThread(endAction);

                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

                Log.w("ASAS", "loadUnity: onUnityAdsError " + s);


                // A SHOW_ERROR happens after an ad was chosen, so it does not restart the chain,
                // and other errors move on only when no Unity ad is ready.
                if (unityAdsError != UnityAds.UnityAdsError.SHOW_ERROR && !UnityAds.isReady()) {
                    playNext(AdsHelper.UNITY, activity, endAction, loader);

                }


            }
        });


    }

    public static void loadFacebook(Activity activity, Runnable endAction, View loader) {


        final com.facebook.ads.RewardedVideoAd rewardedVideoAd = new com.facebook.ads.RewardedVideoAd(activity, activity.getResources().getString(R.string.vungle_reward));
        RewardedVideoAdListener listener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.w("ASAS", "Facebook: onError:" + adError.getErrorMessage());

                playNext(AdsHelper.FACEBOOK, activity, endAction, loader);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.w("ASAS", "Facebook: onAdLoaded");

                EventsHelper.facebook(activity,"videoReward facebook display");
                showLoader(false, loader);


                // Facebook shows as soon as it loads, so this provider never waits for show().
                rewardedVideoAd.show();


            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.w("ASAS", "Facebook: onAdClicked");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.w("ASAS", "Facebook: onLoggingImpression");

            }

            @Override
            public void onRewardedVideoCompleted() {

                // The reward runs on completion, not on close, so closing early grants nothing.
                activity.runOnUiThread(endAction);
                Log.w("ASAS", "Facebook: onRewardedVideoCompleted");

            }

            @Override
            public void onRewardedVideoClosed() {
                Log.w("ASAS", "Facebook: onRewardedVideoClosed");

            }
        };

        rewardedVideoAd.setAdListener(listener);
        rewardedVideoAd.loadAd();


    }

    public static void loadAdmob(Activity activity, Runnable endAction, View loader) {


        // Loading only hides the loader in onRewardedVideoAdLoaded; the video is displayed later
        // through show().
        mAdmob = MobileAds.getRewardedVideoAdInstance(activity);
        mAdmob.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.w("ASAS", "Admob: onRewardedVideoAdLoaded");

                EventsHelper.facebook(activity,"videoReward admob display");
                showLoader(false, loader);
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

            @Override
            public void onRewarded(RewardItem rewardItem) {

                Log.w("ASAS", "Admob: onRewarded");


                // onRewarded is the AdMob callback that grants the reward;
                // onRewardedVideoCompleted is left empty.
                activity.runOnUiThread(endAction);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.w("ASAS", "Admob: onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // A failed AdMob load goes straight to the next provider, whatever the error code.
                playNext(AdsHelper.ADMOB, activity, endAction, loader);
                Log.w("ASAS", "Admob: onRewardedVideoAdFailedToLoad");

            }

            @Override
            public void onRewardedVideoCompleted() {


            }
        });

        mAdmob.loadAd(activity.getResources().getString(R.string.admob_reward), new AdRequest.Builder().build());
    }


    public static void loadStartApp(Activity activity, Runnable endAction, View loader) {
        // The SDK is set up again on each load, and the splash is turned off before the ad object
        // is built.
        StartAppSDK.init(activity, activity.getResources().getString(R.string.startapp), false);
        StartAppAd.disableSplash();
        final StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.w("ASAS", "StartApp: onReceiveAd");

                EventsHelper.facebook(activity,"videoReward startapp display");


                showLoader(false, loader);
                // Like Facebook, StartApp displays right after it loads.
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.w("ASAS", "StartApp: onFailedToReceiveAd");

                playNext(AdsHelper.STARTAPP, activity, endAction, loader);
            }
        });


        // The video listener is set after loadAd, which still comes before playback, since
        // playback starts only in onReceiveAd.
        startAppAd.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {

                Log.w("ASAS", "StartApp: onVideoCompleted");
                activity.runOnUiThread(endAction);
            }
        });


    }


    private static boolean isVungleAdPlayable;

    private static void loadFyber(Activity activity, Runnable endAction, View loader) {


        // The SDK is started with the app id and token before the request below, which depends on
        // it.
        Fyber.with(activity.getResources().getString(R.string.fyber_app_id), activity)

                .withSecurityToken(activity.getResources().getString(R.string.fyber_secret))
                .start();

        RequestCallback callback = new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                Log.d("ASAS", "Offers are available");

                EventsHelper.facebook(activity,"videoReward fyber display");
                // The intent is only stored here; show() launches it later with request code 5678.
                fyberIntent = intent;
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                Log.d("ASAS", "No ad available");

                // Both "no ad" and a request error hand over to the next provider.
                playNext(AdsHelper.FYBER, activity, endAction, loader);
            }

            @Override
            public void onRequestError(RequestError requestError) {
                Log.d("ASAS", "Something went wrong with the request: " + requestError.getDescription());

                playNext(AdsHelper.FYBER, activity, endAction, loader);
            }
        };

        RewardedVideoRequester.create(callback)
                .notifyUserOnCompletion(false)
                .request(activity);


    }


    private static Intent fyberIntent;
    public static final String TAG = "VideoRewardReadyAdsTag";

    public static void onActivityResult(Activity activity,
                                        Runnable endAction,
                                        int requestCode,
                                        int resultCode,
                                        Intent data) {
        // Cancelled or failed activities return before any code is checked, so they grant no
        // reward.
        if (resultCode != Activity.RESULT_OK)
            return;

        // 5678: Fyber video, 800: Taltetra reward video
        if (requestCode == 5678) {
            String engagementStatus;

            // Fyber reports the result through this extra; only CLOSE_FINISHED grants the reward,
            // and every other status does nothing.
            engagementStatus = data.getStringExtra("ENGAGEMENT_STATUS");

            switch (engagementStatus) {
                case "CLOSE_FINISHED":
                    Log.d("ASAS", "The video ad was dismissed because the user completed it");

                    // The reward removes the puzzle piece stored in PuzzleHelper.clickOn and then
                    // runs endAction.
                    PuzzleHelper.removePiece(PuzzleHelper.clickOn);
                    activity.runOnUiThread(endAction);
                    break;
                default:

            }
        } else if (requestCode == 800) {
            PuzzleHelper.removePiece(PuzzleHelper.clickOn);
            activity.runOnUiThread(endAction);
            // After the reward, the in-house flow goes on to show an interstitial built from the
            // "taltetraAds" extra.
            TaltetraAdsHelper.showInterstitial(activity, (TaltetraAds) data.getSerializableExtra("taltetraAds"));
        }

    }

    private static boolean taltetraReady;

    /**
     * There is nothing to fetch, so this hides the loader and marks the in-house video as ready
     * for show(). This path never calls playNext.
     */
    public static void loadTaltetra(Activity activity, Runnable endAction, View loader) {
        showLoader(false, loader);
        taltetraReady = true;
    }


    public static void onResume(Activity activity) {
        // Each lifecycle hook forwards to the AdMob instance only when it is non-null.
        if (admobRewardAds != null)
            admobRewardAds.resume(activity);

    }

    public static void onPause(Activity activity) {
        if (admobRewardAds != null)
            admobRewardAds.pause(activity);

    }

    public static void onDestroy(Activity activity) {
        if (admobRewardAds != null)
            admobRewardAds.destroy(activity);

    }

    /**
     * A null loader is ignored, so callers can pass null to skip the spinner.
     */
    public static void showLoader(boolean state, View loader) {

        if (loader != null)
            if (state) {
                // The fade from alpha 0 to 1 starts only when the loader is not already visible,
                // so repeated calls do not restart it.
                if (loader.getVisibility() != View.VISIBLE) {
                    loader.setAlpha(0);
                    loader.setVisibility(View.VISIBLE);
                    loader.animate().alpha(1);

                }
            } else {

                // Hiding sets GONE at once with no animation.
                if (loader.getVisibility() != View.GONE)
                    loader.setVisibility(View.GONE);


            }
    }

    /**
     * Shows the first ready ad in this fixed order: Heyzap, Unity, Fyber, in-house, then AdMob.
     * Heyzap calls fetch() again right after display so another ad is ready for next time.
     */
    public static void show(Activity activity) {


        // Heyzap is checked first, and fetch() runs right after display so another ad can load.
        if (IncentivizedAd.isAvailable()) {

            IncentivizedAd.display(activity);

            IncentivizedAd.fetch();
            return;
        }


        if (UnityAds.isReady()) {
            Log.d(TAG, "UnityAds");

            UnityAds.show(activity);


            return;
        }


        // If launching the stored Fyber intent throws, the error is printed and the check goes on
        // to the in-house video and AdMob.
        if (fyberIntent != null)
            try {
                Log.d(TAG, "yber");

                // Request code 5678 ties this launch to the Fyber branch of onActivityResult.
                activity.startActivityForResult(fyberIntent, 5678);

                return;
            } catch (Exception e) {
                e.printStackTrace();

            }


        if (taltetraReady) {
            // The flag is cleared before display, so one loadTaltetra allows exactly one in-house
            // show.
            taltetraReady = false;
            EventsHelper.facebook(activity,"videoReward taltetra display");
            TaltetraAdsHelper.showRewardVideo(activity, null);
            return;
        }

        // AdMob is the last choice, and it is tried whenever loadAdmob has run.
        if (mAdmob != null) {
            Log.d(TAG, "mAdmob");


            mAdmob.show();
            return;
        }

    }


}
