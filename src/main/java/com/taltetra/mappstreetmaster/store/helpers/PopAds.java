/*
 * Shows reward overlays on top of an activity's content view, each with a sound. show credits
 * coins and shows a count-up popup. showReward renders a wheel result (LuckyItem) in one of
 * several layouts chosen by its identifier. Both look up or inflate a single overlay with id
 * pop_ads inside android.R.id.content and remove it on tap or after a delay. init, also run from
 * onResume, starts VideoRewardReadyAds and arms a static three-minute timer that shows a five-coin
 * popup. onPause cancels that timer.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.heyzap.sdk.ads.NativeAd;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.ads.Offerwall;
import com.taltetra.mappstreetmaster.store.ads.VideoRewardReadyAds;
import com.taltetra.mappstreetmaster.store.managers.CoinsManager;
import com.taltetra.mappstreetmaster.wheel.LuckyItem;
import com.taltetra.mappstreetmaster.wheel.WheelHelper;
import com.squareup.picasso.Picasso;

public abstract class PopAds {

    /**
     * Releases a sound's player once it has played to the end.
     */
    static final MediaPlayer.OnCompletionListener RELEASE = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    /**
     * Uses a default of 5 coins; this is the form the popup timer in init calls.
     */
    private static void show(final Activity activity) {
        show(activity, 5);
    }

    public static void show(final Activity activity, int coins) {


        // MediaPlayer.create returns an already prepared player, so start can follow at once;
        // RELEASE frees it when playback ends. Unlike showReward, no mute setting is applied here.
        final MediaPlayer mp = MediaPlayer.create(activity, R.raw.tada);
        final View.OnClickListener clickListener;

        mp.setOnCompletionListener(RELEASE);
        mp.start();

        final ViewGroup mainView = activity.findViewById(android.R.id.content);

        View v = mainView.findViewById(R.id.pop_ads);

        // Reuses an overlay already on screen, so repeated calls update one popup instead of
        // stacking them. The id is shared with showReward, so whichever of the two overlays is
        // present is the one reused.
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(R.layout._pop_ads, null);
            v.setId(R.id.pop_ads);
            // LayoutTransition animates the overlay being added here and removed later.
            mainView.setLayoutTransition(new LayoutTransition());
            mainView.addView(v);
        }

        final TextView sumText = v.findViewById(R.id.sum_text);
        final TextView continueText = v.findViewById(R.id.continue_text);
        v.findViewById(R.id.spin_kit);

        continueText.setText("Well done...you earned " + coins + " coins.");

        StoreHelper.startCountAnimation(sumText, coins);

        // Coins are credited as soon as the popup appears, before any tap, and the offerwall's
        // points are refreshed to match.
        CoinsManager.get().addPoints(coins);
        Offerwall.updatePointsCustom(activity);

        final View fv = v;
        // One listener serves both the background and the text; each removes the captured overlay
        // fv.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainView.removeView(fv);
            }
        };

        FrameLayout mainLayout = v.findViewById(R.id.mainLayout);
        mainLayout.setOnClickListener(clickListener);

        continueText.setOnClickListener(clickListener);

    }

    /**
     * Setup shared by every case runs first: icon, sound, tap-to-dismiss and a hidden action
     * button. The identifier then picks a branch. A null identifier, or one matching no branch,
     * keeps only that shared setup.
     */
    public static void showReward(final Activity activity, final LuckyItem luckyItem) {


        final ViewGroup mainView = activity.findViewById(android.R.id.content);

        View v = mainView.findViewById(R.id.pop_ads);

        if (v == null) {
            v = LayoutInflater.from(activity).inflate(R.layout._pop_reward, null);
            v.setId(R.id.pop_ads);
            mainView.setLayoutTransition(new LayoutTransition());
            mainView.addView(v);
        }

        FrameLayout mainLayout = v.findViewById(R.id.mainLayout);
        final TextView rewardText = v.findViewById(R.id.reward_text);
        final ImageView rewardImage = v.findViewById(R.id.reward_image);
        FrameLayout rewardFrame = v.findViewById(R.id.reward_frame);

        ImageView textImage = v.findViewById(R.id.text_image);


        TextView rewardText2 = v.findViewById(R.id.reward_text2);
        ImageView imageTxt2 = v.findViewById(R.id.image_txt_2);

        final Button button = v.findViewById(R.id.action_button);
        button.setVisibility(View.GONE);

        rewardImage.setImageResource(luckyItem.icon);

        final MediaPlayer mp;

        // Sound choice: "coins" plays the coins sound, "none" the losing sound, anything else,
        // null included, the tada.
        if (luckyItem.identifier != null && luckyItem.identifier.equals("coins"))
            mp = MediaPlayer.create(activity, R.raw.coins);
        else if (luckyItem.identifier != null && luckyItem.identifier.equals("none"))
            mp = MediaPlayer.create(activity, R.raw.you_lose_sound);
        else mp = MediaPlayer.create(activity, R.raw.tada);

        mp.setOnCompletionListener(RELEASE);
        mp.start();

        // Volume is applied after start, from WheelHelper.muteSound: 0 silences both channels and
        // 1 is full volume.
        mp.setVolume(WheelHelper.muteSound ? 0 : 1, WheelHelper.muteSound ? 0 : 1);

        final View fv = v;
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainView.removeView(fv);
            }
        };

        // findViewById matches a view's own id first, so this returns mainLayout itself.
        mainLayout.findViewById(R.id.mainLayout).setOnClickListener(clickListener);
        v.setOnClickListener(clickListener);

        // "random" keeps only the shared setup above.
        if (luckyItem.identifier != null && luckyItem.identifier.equals("random")) {
            return;
        } else if (luckyItem.identifier != null && luckyItem.identifier.equals("none")) {
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable;
            // each branch below repeats the same split.
            if (Build.VERSION.SDK_INT < 16) {
                mainLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable._dark_background));
            } else {
                mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable._dark_background));
            }
            rewardImage.setImageResource(R.drawable._sad_smiley);
            rewardImage.setVisibility(View.VISIBLE);
            rewardFrame.setVisibility(View.GONE);
            textImage.setVisibility(View.VISIBLE);
            textImage.setImageResource(R.drawable._you_lose);
            // The losing screen removes itself after 4000 ms; any exception from that late removal
            // only prints a stack trace.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mainView.removeView(fv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 4000);
        } else if (luckyItem.identifier != null && luckyItem.identifier.equals("freeNativeApp")) {
            if (Build.VERSION.SDK_INT < 16) {
                mainLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable._gift_background));
            } else {
                mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable._gift_background));
            }
            // The native ad carried by the LuckyItem supplies the title, icon URL and
            // call-to-action text that become the reward text, image and button label.
            final NativeAd nativeAd = luckyItem.nativeAd;

            try {
                final String title = nativeAd.getTitle();
                nativeAd.getBody();
                final String action = nativeAd.getCallToAction();
                String imageUrl = nativeAd.getIcon().getUrl();

                // Picasso loads the icon asynchronously, and fit() scales it to the ImageView's
                // size.
                Picasso.with(activity).load(imageUrl).fit().into(rewardImage);

                rewardImage.setVisibility(View.VISIBLE);

                rewardFrame.setVisibility(View.VISIBLE);
                textImage.setVisibility(View.GONE);
                rewardText.setTextColor(Color.WHITE);
                rewardText.setText(title);

                button.setVisibility(View.VISIBLE);

                button.setVisibility(View.VISIBLE);

                button.setText(action);

                // The click removes the overlay first, then forwards the click to the ad and logs
                // a "wheel native click" event.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            mainView.removeView(fv);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        nativeAd.doClick(v);

                        EventsHelper.fabric("wheel native click");

                    }
                });

                // registerView ties the ad to the overlay layout, and doImpression records it as
                // shown.
                nativeAd.registerView(mainLayout);
                nativeAd.doImpression();
            } catch (Exception e) {
                showReward(activity, WheelHelper.getRandomApp());
            }
        } else if (luckyItem.identifier != null && luckyItem.identifier.equals("freeApp")) {
            if (Build.VERSION.SDK_INT < 16) {
                mainLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable._gift_background));
            } else {
                mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable._gift_background));
            }
            // The item's url field serves as the store package id in the click handler below.
            rewardImage.setImageResource(luckyItem.icon);
            rewardImage.setVisibility(View.VISIBLE);

            rewardFrame.setVisibility(View.VISIBLE);
            textImage.setVisibility(View.VISIBLE);
            rewardText.setTextColor(Color.WHITE);
            rewardText.setText(luckyItem.text);
            textImage.setImageResource(R.drawable._download_button);
            textImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mainView.removeView(fv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The market: scheme opens a store app. If no activity handles it,
                        // ActivityNotFoundException switches to the store's web page for the same
                        // package id.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + luckyItem.url)));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + luckyItem.url)));
                    }
                }
            });
        } else if (luckyItem.identifier != null && luckyItem.identifier.equals("coins")) {
            if (Build.VERSION.SDK_INT < 16) {
                mainLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable._piggy_r));
            } else {
                mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable._piggy_r));
            }
            // The wheel's coin prize is a fixed 3, credited before the count animation starts.
            int coins = 3;
            CoinsManager.get().addPoints(coins);
            Offerwall.startCountAnimation(rewardText2);
            rewardFrame.setVisibility(View.GONE);
            rewardText2.setVisibility(View.VISIBLE);
            imageTxt2.setVisibility(View.VISIBLE);
            textImage.setVisibility(View.GONE);
            // Same 4000 ms auto-dismiss as the losing screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mainView.removeView(fv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 4000);
        } else if (luckyItem.identifier != null && luckyItem.identifier.equals("video")) {
            if (Build.VERSION.SDK_INT < 16) {
                mainLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable._cinema));
            } else {
                mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable._cinema));
            }
            rewardImage.setImageResource(R.drawable._popcorn);
            rewardImage.setVisibility(View.VISIBLE);
            rewardFrame.setVisibility(View.GONE);
            textImage.setVisibility(View.VISIBLE);
            textImage.setImageResource(R.drawable._free_video);
            // The video is requested at 3000 ms and the overlay removed at 6000 ms, each by its
            // own Handler post.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    VideoRewardReadyAds.extraTxt = "wheel ";

                    VideoRewardReadyAds.show(activity);
                }
            }, 3000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mainView.removeView(fv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 6000);
        }

    }

    /**
     * Stops the pending popup while the activity is paused; onResume arms a new one through init.
     */
    public static void onPause() {
        if (popupTimer != null) popupTimer.cancel();
    }

    public static void onResume(Activity activity) {
        init(activity);
    }


    public static void init(final Activity activity) {

        // Runs on every init, before the timer is rearmed; the Runnable passed is a no-op.
        VideoRewardReadyAds.start(activity, Runnables.empty(), null);


        // Cancelling first keeps at most one timer, since popupTimer is static and shared by every
        // activity that calls init.
        if (popupTimer != null) popupTimer.cancel();

        // 3 * 60000 = 180000 ms, three minutes. The one-second ticks do nothing, and the timer
        // finishes once, so only the next init schedules another popup.
        popupTimer = new CountDownTimer(3 * 60000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Any exception from show is printed rather than thrown out of the timer callback.
                if (activity != null) {
                    try {
                        PopAds.show(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();


    }

    /**
     * Static so that onPause and the next init can cancel the timer an earlier init started.
     */
    public static CountDownTimer popupTimer;


}
