/*
 * Builds a twelve-slice prize wheel over the current activity, fills it with no-prize, video, coin
 * and native-ad slices, and wires up its play button, mute toggle and result listener. show()
 * inflates the wheel layout only if it is not already on screen, rebuilds the static data list and
 * hands it to the LuckyWheelView. A play tap starts a sound and, after a short delay, a spin to a
 * randomly chosen index. When the wheel reports the selected item, the sound is released and the
 * item goes to PopAds. muteSound and spins are static, so they persist across show() calls, while
 * data is replaced on each call.
 */
package com.taltetra.mappstreetmaster.wheel;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.NativeAd;
import com.heyzap.sdk.ads.NativeListener;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.application.MyApplicaion;
import com.taltetra.mappstreetmaster.store.helpers.EventsHelper;
import com.taltetra.mappstreetmaster.store.helpers.PopAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds only static members and is declared abstract, so it is used through its static methods
 * rather than instantiated.
 */
public abstract class WheelHelper {
    private static final String TAG = "WheelHelper_TAG";
    /**
     * These values go into LuckyItem.identifier, and the selected item's identifier is sent as the
     * analytics value when a spin ends.
     */
    public static final String COINS = "coins";
    public static final String VIDEO = "video";
    public static final String NONE = "none";
    public static final String RANDOM = "random";

    public static final String FREE_APP = "freeApp";

    public static final String FREE_NATIVE_APP = "freeNativeApp";

    /**
     * Read when each spin's player is created and when a new wheel's toggle is set, so the last
     * mute choice carries over to later wheels.
     */
    public static boolean muteSound = false;

    /**
     * Incremented once for each play tap that gets past the running-spin check.
     */
    public static int spins=0;

    /**
     * Slices of the most recent wheel; getRandomIndex reads its size, so it must be filled before
     * a delayed spin fires.
     */
    public static List<LuckyItem> data;

    /**
     * Can be called again while the wheel is on screen: the layout is reused, but the slices,
     * icons and listeners are rebuilt each time. With autoSpin true, it presses play at the end,
     * after every listener is attached.
     */
    public static void show(final Activity activity, boolean autoSpin) {

        // Starts fetching the incentivized ad under the "wheel" tag on every call.
        IncentivizedAd.fetch("wheel");

        // A new list on every call, so slices from a previous show() are dropped.
        data = new ArrayList<>();

        ViewGroup rootView = activity.findViewById(android.R.id.content);
        // Null means the wheel is not on screen yet; the id set below is what lets this lookup
        // find it on later calls.
        View mainWheelsLayout = rootView.findViewById(R.id.main_wheel_layout);

        // if not already shown
        if (mainWheelsLayout == null) {
            mainWheelsLayout = LayoutInflater.from(activity).inflate(R.layout._main_wheel_layout, null);
            mainWheelsLayout.setId(R.id.main_wheel_layout);

            // Animates the wheel layout as it is added to the content view.
            rootView.setLayoutTransition(new LayoutTransition());

            rootView.addView(mainWheelsLayout);
        }

        // Each video slice picks from these three icons on its own draw; for example, nextInt(3)
        // returning 2 gives _video_c.
        int[] videoImgs = new int[]{R.drawable._video_a, R.drawable._video_b, R.drawable._video_c};
        Random random = new Random();


        // Searched from the whole content view, so it finds the wheel inside a layout that was
        // either just inflated or reused.
        final LuckyWheelView luckyWheelView = rootView.findViewById(R.id.luckyWheel);

        // Slice order is fixed at 12 entries: none, video, ad, coins, video, none, ad, video,
        // coins, none, ad, video; only the video and present icons vary.
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.icon = R.drawable._sad_smiley_small;
        luckyItem1.identifier =  NONE;
        data.add(luckyItem1);

        int i = random.nextInt(videoImgs.length);
        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.icon = videoImgs[i];
        luckyItem2.identifier = VIDEO;
        data.add(luckyItem2);

        //ads
        data.add(getNativeAds());
        // coins
        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.icon = R.drawable._coins;
        luckyItem3.identifier = COINS;
        data.add(luckyItem3);

        i = random.nextInt(videoImgs.length);
        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.icon = videoImgs[i];
        luckyItem4.identifier = VIDEO;
        data.add(luckyItem4);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.icon = R.drawable._sad_smiley_small;
        luckyItem5.identifier = NONE;
        data.add(luckyItem5);

        //ads
        data.add(getNativeAds());

        i = random.nextInt(videoImgs.length);
        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.icon = videoImgs[i];
        luckyItem6.identifier = VIDEO;
        data.add(luckyItem6);

        //coins
        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.icon = R.drawable._coins;
        luckyItem7.identifier = COINS;
        data.add(luckyItem7);

        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.icon = R.drawable._sad_smiley_small;
        luckyItem8.identifier = NONE;
        data.add(luckyItem8);

        // Third ad slice; each getNativeAds call creates a separate NativeAd and starts loading it
        // now, not when the slice wins.
        data.add(getNativeAds());

        i = random.nextInt(videoImgs.length);
        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.icon = videoImgs[i];
        luckyItem9.identifier = VIDEO;
        data.add(luckyItem9);

        // The wheel gets the same list object held in data, whose size later bounds the target
        // index.
        luckyWheelView.setData(data);
        luckyWheelView.setRound(5);

        // A one-element array lets the anonymous listeners share and replace the player. Null
        // means no spin sound is active; the play handler treats non-null as a spin in progress.
        final MediaPlayer[] mediaPlayers = new MediaPlayer[]{null};
        (mainWheelsLayout.findViewById(R.id.play)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the wheel is still turning, or before a started spin turns, are
                // ignored, so only one spin and one sound run at a time.
                if (luckyWheelView.getPielView().isRunning() || mediaPlayers[0] != null)
                    return;
                if (mediaPlayers[0] != null)
                    mediaPlayers[0].reset();



                // A new player is created on every spin; the previous one was released when its
                // spin ended.
                mediaPlayers[0] = MediaPlayer.create(activity, R.raw.wheel);
                // Volume is 0 or 1 on both channels, following the mute flag at the moment the
                // spin starts.
                mediaPlayers[0].setVolume(muteSound? 0 : 1,muteSound?0:1);
                mediaPlayers[0].start();



                        // The spin starts 300 ms (1000 * 0.3) after the sound, on a Handler bound
                        // to the thread that handled the tap.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int index = getRandomIndex();
                                // The wheel is told which index to stop on, so the prize is
                                // decided here rather than by the animation.
                                luckyWheelView.startLuckyWheelWithTargetIndex(index);
                            }
                        }, (long) (1000 * 0.3));
                // Counted when the spin is scheduled, before the delayed start runs.
                spins++;


            }
        });
        ToggleButton toggleButton = mainWheelsLayout.findViewById(R.id.mute);
        // The saved state is applied before the listener is attached, so this call does not fire
        // it.
        toggleButton.setChecked(muteSound);

        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates the static flag for later spins and, if a sound is playing, changes its
                // volume right away.
                muteSound = isChecked;
                if (mediaPlayers != null && mediaPlayers[0] != null)
                    try {
                        // Any exception from the player is printed and swallowed; muteSound keeps
                        // its new value.
                        mediaPlayers[0].setVolume(muteSound? 0:1,muteSound? 0:1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(LuckyItem luckyItem) {
                Log.d(TAG, "LuckyRoundItemSelected() called with: " + "luckyItem = [" + luckyItem.identifier + "]");
                // Records the winning slice's identifier as an analytics event.
                EventsHelper.fabric("wheel item", luckyItem.identifier);
                // Releasing the player and resetting it to null ends the sound and lets the next
                // play tap through.
                if (mediaPlayers[0] != null) {
                    mediaPlayers[0].stop();
                    mediaPlayers[0].release();
                    mediaPlayers[0] = null;
                }
                // If the wheel layout was removed from the content view during the spin, no reward
                // is shown.
                if (rootView.findViewById(R.id.main_wheel_layout) == null)
                    return;

                // Passes the selected item, including any attached native ad, to PopAds together
                // with the activity that showed the wheel.
                PopAds.showReward(activity, luckyItem);
            }
        });


        // Runs after all listeners are set, so the simulated tap goes through the same checks and
        // sound as a real one.
        if (autoSpin)
            mainWheelsLayout.findViewById(R.id.play).performClick();


    }

    /**
     * Returns a value from 0 to data.size() - 2; with 12 slices, nextInt(11) gives 0 to 10. It
     * needs data to be non-null with at least two items, since nextInt rejects a bound below 1.
     */
    private static int getRandomIndex() {
        Random random = new Random();
        return random.nextInt(data.size() - 1);
    }

    /**
     * Returns 15 to 24 inclusive, because nextInt(10) yields 0 to 9.
     */
    private static int getRandomRound() {
        Random random = new Random();
        return random.nextInt(10) + 15;
    }

    /**
     * Picks at random one of five listed apps that is not installed, or returns a no-prize item if
     * all five are installed. Each candidate is checked by asking the package manager for its
     * package info, and it is added only when NameNotFoundException is thrown. With two apps
     * missing, for example, nextInt(2) chooses between them. Relies on MyApplicaion.mContext being
     * set.
     */
    public static LuckyItem getRandomApp() {
        ArrayList<LuckyItem> subData = new ArrayList<>();
        LuckyItem luckyItem = new LuckyItem();
        luckyItem.icon = R.drawable._sms;
        luckyItem.url = "taltetra.futuresms";
        luckyItem.text = "Future SMS";
        luckyItem.identifier = FREE_APP;
        try {
            // If this returns normally the package is installed and the candidate is skipped.
            MyApplicaion.mContext.getPackageManager().getPackageInfo(luckyItem.url, 0);
        } catch (PackageManager.NameNotFoundException e) {
            subData.add(luckyItem);
        }


        luckyItem = new LuckyItem();
        luckyItem.icon = R.drawable._lifeguard;
        luckyItem.url = "taltetra.lifeguard";
        luckyItem.text = "Life Guard";
        luckyItem.identifier = FREE_APP;

        try {
            MyApplicaion.mContext.getPackageManager().getPackageInfo(luckyItem.url, 0);
        } catch (PackageManager.NameNotFoundException e) {
            subData.add(luckyItem);
        }

        luckyItem = new LuckyItem();
        luckyItem.icon = R.drawable._lifesaver;
        luckyItem.url = "taltetra.lifesaver";
        luckyItem.text = "Life Saver";
        luckyItem.identifier = FREE_APP;

        try {
            MyApplicaion.mContext.getPackageManager().getPackageInfo(luckyItem.url, 0);
        } catch (PackageManager.NameNotFoundException e) {
            subData.add(luckyItem);
        }

        luckyItem = new LuckyItem();
        luckyItem.icon = R.drawable._horoscope;
        luckyItem.url = "taltetra.horoscope";
        luckyItem.text = "Horoscope";
        luckyItem.identifier = FREE_APP;

        try {
            MyApplicaion.mContext.getPackageManager().getPackageInfo(luckyItem.url, 0);
        } catch (PackageManager.NameNotFoundException e) {
            subData.add(luckyItem);
        }

        luckyItem = new LuckyItem();
        luckyItem.icon = R.drawable._silent;
        luckyItem.url = "taltetra.silentmanager";
        luckyItem.text = "Silent Manager";
        luckyItem.identifier = FREE_APP;

        try {
            MyApplicaion.mContext.getPackageManager().getPackageInfo(luckyItem.url, 0);
        } catch (PackageManager.NameNotFoundException e) {
            subData.add(luckyItem);
        }

        // The fallback keeps subData non-empty, so the nextInt below gets a positive bound.
        if (subData.size() == 0) {
            luckyItem = new LuckyItem();
            luckyItem.icon = R.drawable._sad_smiley_small;
            luckyItem.identifier = NONE;
            subData.add(luckyItem);
        }
        Random random = new Random();
        return subData.get(random.nextInt(subData.size()));
    }

    /**
     * Makes an ad slice: a NativeAd starts loading under the "wheel" tag and travels with the
     * item, and the slice shows a randomly picked present icon. The listener only logs load, show,
     * click and error events.
     */
    public static LuckyItem getNativeAds() {

        final NativeAd nativeAd = new NativeAd();
        nativeAd.setListener(new NativeListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                Log.d(TAG, "The ad has been loaded");
            }

            @Override
            public void onAdShown(NativeAd ad) {
                Log.d(TAG, "The ad was shown");
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                Log.d(TAG, "The ad was clicked");
            }

            @Override
            public void onError(HeyzapAds.NativeError error) {
                Log.d(TAG, "There was an error: " + error.getErrorMessage());

            }
        });

        nativeAd.load("wheel");


        int[] presentImgs = new int[]{R.drawable._present_a, R.drawable._present_c, R.drawable._present_c};
        Random random = new Random();
        int i = random.nextInt(presentImgs.length);

        LuckyItem luckyItem = new LuckyItem();
        luckyItem.identifier = FREE_NATIVE_APP;
        luckyItem.icon = presentImgs[i];
        // Attaching the ad to the item lets the receiver of the selected item use the
        // already-loaded ad.
        luckyItem.nativeAd = nativeAd;
        return luckyItem;
    }
}
