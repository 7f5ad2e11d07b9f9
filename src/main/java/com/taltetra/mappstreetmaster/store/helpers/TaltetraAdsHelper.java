/*
 * Builds promotion views for other apps: a wheel banner, a native wheel card, app banners,
 * full-screen interstitials and a rewarded YouTube video. Each ad comes from a static catalog that
 * getAds builds on first use; entries whose package is already installed are filtered out by
 * checkIfInstall, and getNextRandomAds picks one of the rest at random. The chosen ad's views are
 * inflated into a container, and its action button opens the store listing through go2Store.
 * showInterstitial and showRewardVideo launch TaltetraAdsActivity with a "screen" extra, while
 * loadInterstitial and loadVideoReward need an activity whose content holds a LinearLayout with id
 * ad_container. loadVideo and removeScreens share a frame with id R.id.YouTubePlayerView that
 * hosts a player fragment.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.YouTubePlayerView;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.ads.TaltetraAds;
import com.taltetra.mappstreetmaster.store.ads.TaltetraAdsActivity;
import com.taltetra.mappstreetmaster.wheel.WheelHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

/**
 * Has only static members, so callers never need an instance; being abstract, it cannot be
 * instantiated directly.
 */
public abstract class TaltetraAdsHelper {
    /**
     * Type codes read by start and sent as the "screen" extra; start acts only on BANNER and
     * INTERSTITIAL.
     */
    public static final int BANNER = 1;
    public static final int INTERSTITIAL = 2;
    public static final int VIDEO_REWARD = 3;
    public static final int NATIVE_300 = 4;
    /**
     * Passed to both YouTube player initializations, in loadVideoReward and in loadVideo.
     */
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Catalog cache that stays null until getAds first runs; getAds returns whatever non-null
     * array is stored here, so assigning this public field replaces the catalog for every
     * selection method.
     */
    public static TaltetraAds[] ads;
    public static CountDownTimer cdt;


    /**
     * Dispatches on the type code. The container is used only for BANNER; INTERSTITIAL passes a
     * null ad so that loadInterstitial picks a random uninstalled one; any other value does
     * nothing.
     */
    public static void start(final Activity activity, final ViewGroup container, int type) {

        switch (type) {
            case BANNER:
                loadWheelBanner(activity, container);
                break;
            case INTERSTITIAL:
                loadInterstitial(activity, null);
                break;
        }
    }

    /**
     * Replaces the container's content with the wheel banner, choosing a random background and
     * button drawable on each call, and starts a repeating animation on the two images.
     */
    public static void loadWheelBanner(final Activity activity, final ViewGroup container) {
        // Old content is removed first, so repeated calls on one container keep a single banner,
        // and earlier animation loops see their view detached and stop.
        container.removeAllViews();
        // Inflated with no parent, so the root's XML layout_* attributes are not applied and
        // addView gives it the container's default layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout._wheel_banner, null);
        container.addView(view);
        final ImageView img_a = view.findViewById(R.id.img_a);
        final ImageView img_b = view.findViewById(R.id.img_b);
        Button spinWheel = view.findViewById(R.id.spinWheel);
        LinearLayout banner_bg = view.findViewById(R.id.banner_bg);

        int[] bgs = new int[]{
                R.drawable._bg_a,
                R.drawable._bg_b,
                R.drawable._bg_c,
                R.drawable._bg_e,
                R.drawable._bg_f,
                R.drawable._bg_g,
                R.drawable._bg_i,

        };

        // nextInt(7) returns 0..6, so each of the seven backgrounds is equally likely; a fresh
        // Random is created for each pick.
        banner_bg.setBackgroundResource(bgs[new Random().nextInt(bgs.length)]);
        int[] bts = new int[]{
                R.drawable._bt_a,
                R.drawable._bt_b,
                R.drawable._bt_c,
                R.drawable._bt_d
        };
        // Same uniform pick over the four button drawables, with index 0..3.
        spinWheel.setBackgroundResource(bts[new Random().nextInt(bts.length)]);

        spinWheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WheelHelper.show(activity, true);
                // Dismisses the dialog the banner sits in, when the container's tag holds one; a
                // null tag or a tag of another type throws here, and the exception is swallowed,
                // so the click still opens the wheel.
                try {
                    ((Dialog) container.getTag()).dismiss();
                } catch (Exception ignored) {

                }
            }
        });


        // Repeats the "Tada" animation on both images every 3.5 seconds, until the banner is
        // replaced or the activity is destroyed
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both images play the same 1500 ms animation at once, leaving about 2 s still
                // before the next 3500 ms tick.
                YoYo.with(Techniques.Tada)
                        .duration(1500)
                        .playOn(img_a);
                YoYo.with(Techniques.Tada)
                        .duration(1500)
                        .playOn(img_b);
                // The check runs after the animations are started, so the tick that notices the
                // detach still animates once; from then on nothing is posted and the loop ends.
                if (!activity.isDestroyed() && view.getParent() != null) {
                    handler.postDelayed(this, 3500);
                }
            }

        }, 3500);
    }

    /**
     * Like the wheel banner but with the native layout, no random drawables and no animation loop;
     * the click opens the wheel and dismisses a Dialog tag in the same way.
     */
    public static void loadWheelNative300(final Activity activity, final ViewGroup container) {
        container.removeAllViews();
        View view = LayoutInflater.from(activity).inflate(R.layout._wheel_native, null);
        container.addView(view);

        Button spinWheel = view.findViewById(R.id.spinWheel);
        spinWheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WheelHelper.show(activity, true);
                try {
                    ((Dialog) container.getTag()).dismiss();
                } catch (Exception ignored) {

                }
            }
        });
    }


    /**
     * When every catalog app is installed it returns before clearing, so the container keeps its
     * previous content; otherwise it shows one random ad's logo, name, description and action
     * button.
     */
    public static void loadBanner(final Activity activity, ViewGroup container) {
        final TaltetraAds ms = getNextRandomAds(activity);
        if (ms == null) {
            return;
        }
        container.removeAllViews();
        View banner = LayoutInflater.from(activity).inflate(R.layout.taltetra_banner, null);
        ImageView logo = banner.findViewById(R.id.logo);
        TextView appName = banner.findViewById(R.id.appName);
        TextView appDescription = banner.findViewById(R.id.appDescription);
        Button button = banner.findViewById(R.id.button);
        // Picasso fetches the logo asynchronously, so the banner appears with text first and the
        // image arrives later.
        Picasso.with(activity).load(ms.getLogo()).into(logo);
        appName.setText(ms.getName());
        appDescription.setText(ms.getDescription());
        button.setText(ms.getActionText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler reads the package name from the ad chosen at load time, not
                // from a new pick.
                go2Store(activity, ms.getPackageName());
            }
        });
        // The banner is attached only after all its fields and the click handler are set.
        container.addView(banner);

    }

    /**
     * A null ad falls back to a random uninstalled one; if none is left, the activity is finished
     * because there is nothing to show.
     */
    public static void loadInterstitial(final Activity activity, TaltetraAds ms) {
        if (ms == null) {
            ms = getNextRandomAds(activity);
        }
        if (ms == null) {
            activity.finish();
            return;
        }
        // Looks up ad_container inside the content view. The assignment fails with a
        // ClassCastException if the view is not a LinearLayout, and the next call throws a
        // NullPointerException if the view is absent.
        LinearLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content).findViewById(R.id.ad_container);
        container.removeAllViews();


        // Inflated against the container with attachToRoot false, so the XML layout params fit the
        // LinearLayout; the view is attached at the end.
        View view = LayoutInflater.from(activity).inflate(R.layout.taltetra_interstitial, container, false);
        ImageView logo = view.findViewById(R.id.logo);
        ImageView main_image = view.findViewById(R.id.main_image);
        TextView app_name = view.findViewById(R.id.app_name);
        TextView app_description = view.findViewById(R.id.app_description);
        Button button_b = view.findViewById(R.id.button_b);
        Button button_a = view.findViewById(R.id.button_a);

        // fit() waits for the view's measured size and scales the image to it, which is why both
        // image loads use it here.
        Picasso.with(activity).load(ms.getImage()).fit().into(main_image);
        app_name.setText(ms.getName());
        app_description.setText(ms.getDescription());
        button_b.setText(ms.getActionText());
        Picasso.with(activity).load(ms.getLogo()).fit().into(logo);


        // The close button finishes the whole activity, so this screen has to be shown in an
        // activity of its own.
        button_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // The anonymous listener needs an effectively final variable, and ms cannot serve because
        // it may be reassigned above.
        final TaltetraAds finalMs = ms;
        button_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2Store(activity, finalMs.getPackageName());
            }
        });

        container.addView(view);

    }

    /**
     * Tries the market: URI first, which needs an installed store app to handle it.
     * ActivityNotFoundException falls back to the web listing URL, and if nothing handles that
     * either, the error is only logged. For package "a.b", both URIs end in "id=a.b".
     */
    public static void go2Store(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first catalog entry, in array order, whose package is not installed, or null
     * when every entry is installed.
     */
    public static TaltetraAds getNextAds(Activity activity) {
        for (TaltetraAds ms : getAds()) {
            if (!checkIfInstall(activity, ms.getPackageName())) {
                return ms;
            }
        }
        return null;
    }
    /**
     * Picks uniformly among the uninstalled entries. With the built-in catalog of 18 apps and 3 of
     * them installed, the list holds 15 in catalog order and nextInt(15) picks index 0..14. It
     * returns null when none are left, and each caller in this class treats that as nothing to
     * show.
     */
    public static TaltetraAds getNextRandomAds(Activity activity) {
        ArrayList<TaltetraAds> candidates=new ArrayList<>();

        for (TaltetraAds ms : getAds()) {
            if (!checkIfInstall(activity, ms.getPackageName())) {
                candidates.add(ms);
            }
        }
        if(candidates.size()>0){
            Random rand = new Random();
            return candidates.get(rand.nextInt(candidates.size()));
        }
        return null;
    }

    /**
     * A successful lookup means the package is installed, and NameNotFoundException means it is
     * not. The activity info that GET_ACTIVITIES requests is discarded.
     */
    public static boolean checkIfInstall(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the reward screen in ad_container, with a YouTube player for the chosen ad's video
     * and a banner for the same ad. Finishing the video returns RESULT_OK with that ad to whoever
     * started the activity for a result. With no uninstalled ad left, the activity is finished at
     * once.
     */
    public static void loadVideoReward(final Activity activity) {
        final TaltetraAds ms = getNextRandomAds(activity);
        if (ms == null) {
            activity.finish();
            return;
        }
        // Has the same ad_container requirement as loadInterstitial: a LinearLayout inside the
        // content view.
        LinearLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content).findViewById(R.id.ad_container);
        container.removeAllViews();


        View view = LayoutInflater.from(activity).inflate(R.layout.taltetra_video, container, false);
        YouTubePlayerView playerView = view.findViewById(R.id.youtube_view);
        TextView countdown = view.findViewById(R.id.countdown);
        FrameLayout ads_banner = view.findViewById(R.id.ads_banner_container);
        // The banner slot is cleared before the ad banner goes in, so only this ad's banner is
        // shown.
        ads_banner.removeAllViews();
        View banner = LayoutInflater.from(activity).inflate(R.layout.taltetra_banner, null);
        ImageView logo = banner.findViewById(R.id.logo);
        TextView appName = banner.findViewById(R.id.appName);
        TextView appDescription = banner.findViewById(R.id.appDescription);
        Button button = banner.findViewById(R.id.button);
        Picasso.with(activity).load(ms.getLogo()).into(logo);
        appName.setText(ms.getName());
        appDescription.setText(ms.getDescription());
        button.setText(ms.getActionText());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2Store(activity, ms.getPackageName());
            }
        });
        ads_banner.addView(banner);


        // Initialization is asynchronous, and the video id is only used inside the success
        // callback below.
        playerView.initialize(YOUTUBE_API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onLoaded(String s) {

                    }

                    @Override
                    public void onAdStarted() {

                    }

                    @Override
                    public void onVideoStarted() {

                    }

                    @Override
                    public void onVideoEnded() {
                        // A finished video is the only place in this class that sets a result; the
                        // ad that was shown is returned under "taltetraAds", the same key
                        // showInterstitial uses.
                        Intent data = new Intent();
                        data.putExtra("taltetraAds", ms);
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {

                    }
                });
                youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                    @Override
                    public void onPlaying() {

                    }

                    @Override
                    public void onPaused() {

                    }

                    @Override
                    public void onStopped() {

                    }

                    @Override
                    public void onBuffering(boolean b) {

                    }

                    @Override
                    public void onSeekTo(int i) {

                    }
                });
                // b is the wasRestored flag. A restored player resumes the video it already had,
                // so loadVideo runs only on a fresh initialization.
                if (!b) {
                    youTubePlayer.loadVideo(ms.getYTid());
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // Recoverable errors show the library's own dialog with request code 200, which
                // onActivityResult below catches to rebuild this screen. Any other error shows a
                // toast with the result text filled into the player_error string.
                if (youTubeInitializationResult.isUserRecoverableError()) {
                    youTubeInitializationResult.getErrorDialog(activity, 200).show();
                } else {
                    String error = String.format(activity.getResources().getString(R.string.player_error), youTubeInitializationResult.toString());
                    Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                }
            }
        });

        container.addView(view);
    }

    /**
     * Must be called from the host activity's own onActivityResult. Request code 200 is the one
     * the YouTube error dialogs in this class use, so returning from one reruns loadVideoReward
     * whatever the resultCode, and that picks a new random ad.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            loadVideoReward(activity);
        }

    }

    /**
     * Starts the ad activity in interstitial mode, passing the given ad as the "taltetraAds"
     * extra; the overload below sends no ad extra.
     */
    public static void showInterstitial(Activity activity, TaltetraAds taltetraAds) {
        Intent myIntent = new Intent(activity, TaltetraAdsActivity.class);
        myIntent.putExtra("screen", INTERSTITIAL);
        myIntent.putExtra("taltetraAds", taltetraAds);
        activity.startActivity(myIntent);
    }

    public static void showInterstitial(Activity activity) {
        Intent myIntent = new Intent(activity, TaltetraAdsActivity.class);
        myIntent.putExtra("screen", INTERSTITIAL);
        activity.startActivity(myIntent);
    }

    /**
     * Starts the ad activity in reward mode with request code 800, so the result arrives in the
     * caller's onActivityResult under that code.
     */
    public static void showRewardVideo(Activity activity, Runnable reward_action) {
        Intent myIntent = new Intent(activity, TaltetraAdsActivity.class);
        myIntent.putExtra("screen", VIDEO_REWARD);
        activity.startActivityForResult(myIntent, 800);

    }

    /**
     * Builds the catalog on the first call and caches it in ads; later calls return the cached
     * array without rebuilding.
     */
    public static TaltetraAds[] getAds() {
        if (ads == null) {
            TaltetraAds backup = new TaltetraAds("backup 24/7", "Backup 24/7 - Better safe than sorry...", "download", "https://cdn.pixabay.com/photo/2014/02/13/07/28/security-265130_1280.jpg", "https://lh3.googleusercontent.com/WLQXSn0BLaCdHOirup9wC8QHqHJf0vOqA352OZIBfZLaUO7Fg8iwnStkJfPJyLuoLgw=w300", "taltetra.backup247", "gflh2mF2mNs");
            TaltetraAds vuit = new TaltetraAds("VuiT - Movies & TV", "VuiT - See what you're going to watch", "download", "https://cdn.pixabay.com/photo/2015/12/09/17/12/_popcorn-1085072_1280.jpg", "https://lh3.googleusercontent.com/BCI9ukeLNXPjpqREXAqjsZVNgd3pc0V8HqMB2OPgFtYtdQ3dS9pQBJEp5bf2yo2z6Uie=w300", "taltetra.ViuT", "Rxb_aipKGgE");
            TaltetraAds fakeGps = new TaltetraAds("Fake GPS", "Fake Gps Location", "download", "https://cdn.pixabay.com/photo/2017/06/09/09/27/destination-2386255_1280.jpg", "http://dl1.cbsistatic.com/i/r/2016/09/08/66917176-bfbd-4086-96ae-ef178aee1340/thumbnail/64x64/679d4bc52a6314ea4d4cb15aadd46d28/imgingest-3676704393031985978.png", "taltetra.com.fakegpslocation", "niP3DGKddKk");
            TaltetraAds silentManager = new TaltetraAds("Silent Manager", "Because sometimes it is important to break the silence", "download", "https://cdn.pixabay.com/photo/2017/08/15/12/49/meditation-2643790_1280.jpg", "http://dl1.cbsistatic.com/i/r/2017/02/20/8125e2ae-4c06-43b1-950e-17334c07d70a/thumbnail/64x64/c0a45ebcf7cb90902bd5e04f5d02214a/imgingest-4701884698255592850.png", "taltetra.silentmanager", "U73QMYxH28w");
            TaltetraAds horoscope = new TaltetraAds("Horoscope mApp", "Horoscope mApp - What the stars have in store for you?", "download", "https://cdn.pixabay.com/photo/2015/10/17/19/30/astrology-993127_1280.jpg", "https://lh3.googleusercontent.com/7oR3iJH4UStFy_SgBw-KDaiwmk5QZBn5v5eRDN8Y3plHl87k1ZV82TprYeUMvcEgag=w300", "taltetra.horoscope", "jDkt7ja-bUo");
            TaltetraAds mycalsports = new TaltetraAds("MyCal Sports", "MyCal Sports - Sports Calendar and reminder .  Global events schedule.", "download", "https://cdn.pixabay.com/photo/2017/06/21/21/00/calendar-2428560_1280.jpg", "https://lh3.googleusercontent.com/5sjQv4zuAdhasRaKVMrn0U10pR3Xkoi0QPl5gNQY3-DuW8Nu7Fkq6k8IRdlRKiZ_K1A6=w300", "taltetra.mycalsports", "pDxVpznjIgw");
            TaltetraAds ithere = new TaltetraAds("iThere", "If you don't know where you're are, how will you Know if you've got There?", "download", "https://cdn.pixabay.com/photo/2015/07/15/11/52/map-846083_1280.jpg", "https://lh3.googleusercontent.com/xg9a2Im7erFFstwv58EVZ2A8JcxcxX1Tjx-GjHghok2WPzIjLe_uiq5VLz54SLQ-EA=w300", "taltetra.com.ithere", "13NegMy_gfE");
            TaltetraAds dotmedia = new TaltetraAds(".media", "Getting social with visual", "download", "https://cdn.pixabay.com/photo/2014/08/24/19/01/mobile-phone-426559_1280.jpg", "https://lh3.googleusercontent.com/aCwsBOwURZKBrQBmHkOrwxoWIsyYqvCdbVPQZlj0A1aSevgWLwGqfpQBQbj6xP512Q=w300", "taltetra.media", "Xoo2BqWszhs");
            TaltetraAds callector = new TaltetraAds("CALLector", "CALLector - Automatically record and save your calls", "download", "https://cdn.pixabay.com/photo/2013/07/13/10/35/compact-cassette-157537_1280.png", "https://lh3.googleusercontent.com/jfKJjCzWfj88-SlOrRWoCQMisHRMLqFUO4MIZTzjXfnYKZhLthIOIE9XNXxozMkUW4Y=w300", "taltetra.callector", "9WJifEkoFMM");
            TaltetraAds futuresms = new TaltetraAds("Future SMS", "Scheduled SMS - You write it now -  we will send it later", "download", "https://cdn.pixabay.com/photo/2015/02/02/11/09/office-620822_1280.jpg", "https://lh3.googleusercontent.com/WM5Lp4h0bCuB3dc9qMUCzNsTkeZGIQ999VkiIHZssqqJIX-aZnlUaXsJg6DbdkfxS6v1=w300", "taltetra.futuresms", "89LA_vqXYxY");
            TaltetraAds videolab = new TaltetraAds("Video Lab", "Create, edit and share your videos with Video Lab.", "download", "https://cdn.pixabay.com/photo/2015/01/14/02/36/video-598713_1280.jpg", "https://lh3.googleusercontent.com/UmOkjFw4gry9NV8vxtGRKqe62BEBmfKjKPodCoVkn3kXd22vIiO4U8pfC-Mwj0PM0g=w300", "taltetra.videoeditor", "Ca-FlyQnzP8");
            TaltetraAds wordmapp = new TaltetraAds("Word mapp", "word search puzzle game", "download", "https://cdn.pixabay.com/photo/2017/06/06/19/39/scrabble-2378253_1280.jpg", "https://lh3.googleusercontent.com/BCBRp4LFICNT_UrUonIT-oOMqtiqB8E1lT1rbirWcUKpIZQ5FNQW1wG78PhLbCusVVXH=w300", "taltetra.wordmapp", "e_bnPvZVjBU");
            TaltetraAds emojisearch = new TaltetraAds("Emoji Search", "moji Search  - The ultimate brain training game", "download", "https://cdn.pixabay.com/photo/2015/11/13/10/07/smiley-1041796_1280.jpg", "https://lh3.googleusercontent.com/UB5a8qPFoYonW8BT_zJiwtTEZVoVuWFwEzo4bvj0NrrKg3SCSdzIaBCmhDNI8M1lOq8=w300", "taltetra.emojisearch", "RJRIDqXX29k");
            TaltetraAds spacelive = new TaltetraAds("Space Live", "Space Live - The App which takes you", "download", "https://cdn.pixabay.com/photo/2014/12/27/16/38/planet-581239_1280.jpg", "https://lh3.googleusercontent.com/Gxo14LQi1xNflrIgwVOZsUat6rL6gkVEdEiZ-kcuwCPXxCurTyK9DVcBR_wtwUFNKaw=w300", "taltetra.spacelive", "ztHbGWrWfnQ");
            TaltetraAds antitheftinc = new TaltetraAds("Anti-theft Inc.", "The app that will protect you and your phone", "download", "https://cdn.pixabay.com/photo/2016/11/01/22/47/castle-1789929_1280.jpg", "https://lh3.googleusercontent.com/wWt0x5_s2Fbyl686MmuQnAK4ZKEua7R07e3cwR86tn2BCx-Qkc8tfwNb9roSLl3khrPM=w300", "taltetra.antitheftinc", "wk3taRlMic4");
            TaltetraAds nearbymapp = new TaltetraAds("Nearby Mapp", "Nearby Mapp  - your local friend", "download", "https://cdn.pixabay.com/photo/2016/07/11/20/34/lost-places-1510592_1280.jpg", "https://lh3.googleusercontent.com/HERqsbmb4fufeol9DpW6rWqchxycKLSnsIYMJlyGJ9AL5yHJ4U_BO6CgSuFHtPx3Ng=w300", "taltetra.nearbymapp", "Mwf0fgn2OGQ");
            TaltetraAds freestreetgames = new TaltetraAds("Freestreet Games", "Freestreet Games - Free Online Games for all kids", "download", "https://cdn.pixabay.com/photo/2016/01/29/01/05/magic-cube-1167224_1280.jpg", "https://lh3.googleusercontent.com/WLwtZ3X5mIG0omJtyUYZysoS1lHNcm35XYBUDeFGuLnbfElcssdfK6E_BRdp9gPfqBI=w300", "taltetra.freestreet", "xacqQbvVlFU");
            TaltetraAds undercovapp = new TaltetraAds("Undercover-app", "Record Video without anyone knowing", "download", "https://cdn.pixabay.com/photo/2014/12/20/09/27/sunglasses-573774_1280.jpg", "https://lh3.googleusercontent.com/K0fu01Q7z1lKLxebtvYDk6ztwFyK2Wj4rboFogMG3CGYbgbzy5suP0La36HY_sLTFgI=w300", "taltetra.udercovapp", "U2uJwAJh64U");

            // This array order, not the order of construction above, decides getNextAds's first
            // pick and the order of the list that getNextRandomAds draws from.
            TaltetraAdsHelper.ads = new TaltetraAds[]{undercovapp, freestreetgames, nearbymapp, antitheftinc, spacelive, emojisearch, wordmapp, videolab, futuresms, callector, dotmedia, ithere, mycalsports, horoscope, backup, vuit, fakeGps, silentManager};
        }
        return ads;
    }
    /**
     * Shows a YouTube player fragment in a frame filling the content view for the given video id,
     * and removes the frame through removeScreens when the video ends.
     */
    public static void loadVideo(Activity act, String  yttid_arg) {
        final ViewGroup fragment_view_group = act.findViewById(android.R.id.content);
        // Reuses a frame left by an earlier call if it is still attached. Otherwise it creates one
        // with the fixed id, which both the fragment transaction and removeScreens rely on.
        FrameLayout frameLayout = fragment_view_group.findViewById(R.id.YouTubePlayerView);
        if (frameLayout == null) {
            frameLayout = new FrameLayout(act);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            frameLayout.setId(R.id.YouTubePlayerView);
        }
        // Clears the views a previous call left in a reused frame; replace below also removes
        // that call's player fragment.
        frameLayout.removeAllViews();

        // A new player fragment is created on every call; replace below puts it in place of any
        // earlier one in the frame.
        YouTubePlayerFragment youTubePlayerFragment = new YouTubePlayerFragment();

        youTubePlayerFragment.initialize(YOUTUBE_API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onLoaded(String s) {

                    }

                    @Override
                    public void onAdStarted() {

                    }

                    @Override
                    public void onVideoStarted() {

                    }

                    @Override
                    public void onVideoEnded() {
                        // Ending the video takes down the frame and its fragment, so the player
                        // closes by itself.
                        removeScreens(act);
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {

                    }
                });

                // Loads the video only on a fresh initialization; a restored player keeps its
                // current video.
                if (!b) {
                    youTubePlayer.loadVideo(yttid_arg );
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                if (youTubeInitializationResult.isUserRecoverableError()) {
                    // Uses the same request code 200 as the reward screen's error dialog.
                    youTubeInitializationResult.getErrorDialog(act, 200).show();
                } else {
                    String error = String.format(act.getResources().getString(R.string.player_error), youTubeInitializationResult.toString());
                    Toast.makeText(act, error, Toast.LENGTH_LONG).show();
                }
            }
        });


        // commit() is asynchronous, so the frame is added to the content below before the
        // transaction runs and looks up its container by id.
        act.getFragmentManager()
                .beginTransaction()
                .replace(frameLayout.getId(), youTubePlayerFragment, "fragment")
                .commit();
        // A reused layout is already attached to the content view
        if (frameLayout.getParent() == null) {
            fragment_view_group.addView(frameLayout);
        }
    }

    /**
     * Returns true when the player frame was found and removed, and false when there is no frame
     * or any step threw.
     */
    public static boolean removeScreens(Activity activity) {
        try {
            ViewGroup fragment_view_group = activity.findViewById(android.R.id.content);
            View frameLayout = fragment_view_group.findViewById(R.id.YouTubePlayerView);
            if (frameLayout != null) {
                FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                // The fragment is found by its container id, which matches the frame id that
                // loadVideo used in replace.
                fragmentTransaction.remove(activity.getFragmentManager().findFragmentById(frameLayout.getId()));
                fragmentTransaction.commit();
                // The frame is removed from the view tree right away, while the fragment removal
                // runs later with the transaction.
                fragment_view_group.removeView(frameLayout);
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }


}
