/*
 * Gathers static helpers around ads and rewards: menu visibility for the no-ads item, an
 * interstitial counter persisted through Prefs, a one-shot network request that loads the ad
 * configuration, conversion of network names to numeric ids, and a three-box reward view paid for
 * with coins. The waterfall request is guarded by a static flag, so it runs once until
 * resetSavedParams clears that flag and the interstitial counter together. Box states are kept in
 * their own SharedPreferences string, and opening a box charges coins through checkCoins, which
 * sends the user to the offerwall when the balance is too low.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.models.Firewall;
import com.taltetra.mappstreetmaster.purchase.ApiS2S;
import com.taltetra.mappstreetmaster.store.StoreActivity;
import com.taltetra.mappstreetmaster.store.ads.InterstitialReadyAds;
import com.taltetra.mappstreetmaster.store.ads.Offerwall;
import com.taltetra.mappstreetmaster.store.debug.Prefs;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;
import com.taltetra.mappstreetmaster.store.managers.CoinsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AdsHelper {
    /**
     * Numeric ad network ids, 1 to 9; 0 is kept by adsTypeConverter to mean an unknown name.
     */
    public static final int FACEBOOK = 1;
    public static final int ADMOB = 2;
    public static final int STARTAPP = 3;
    public static final int TALTETRA = 4;
    public static final int VUNGLE = 5;
    public static final int FYBER = 6;
    public static final int AMAZON = 7;
    public static final int UNITY = 8;
    public static final int HEYZAP = 9;


    /**
     * Set before the request is sent, so a second call made while the first is still in flight
     * also returns at once.
     */
    public static boolean waterfall;
    private static boolean startedOnce;

    /**
     * Hides the no-ads item once AdsManager reports the user as ads-free, and shows it otherwise;
     * menus without that item are left untouched.
     */
    public static void handleVisibility(Menu menu) {
        MenuItem noAds = menu.findItem(R.id.no_ads);
        if (noAds == null) return;

        if (AdsManager.get().adsFree) {
            noAds.setVisible(false);
        } else {
            noAds.setVisible(true);
        }
    }

    /**
     * Game screens always hide the no-ads item, whatever the ads-free state.
     */
    public static void handleVisibility4Game(Menu menu) {
        MenuItem noAds = menu.findItem(R.id.no_ads);
        if (noAds == null) return;

        noAds.setVisible(false);
    }

    /**
     * Recreates the screen by finishing it and starting the same intent again, so the new instance
     * receives identical extras.
     */
    public static void refresh(Activity activity) {
        activity.finish();
        activity.startActivity(activity.getIntent());
    }

    // Shows an interstitial on the first call and on every fifth one after that
    public static void count2Interstitial(Activity activity) {
        if (Prefs.getInt(Prefs.INST_COUNTER) % 5 == 0
                || Prefs.getInt(Prefs.INST_COUNTER) == 0) {
            InterstitialReadyAds.showNow(activity);
        }

        // The counter is read before it is incremented, so the first call sees 0 and shows. Later
        // calls see 1 to 4 and skip, then see 5 and show, then 10, and so on. resetSavedParams
        // puts it back to 0.
        Prefs.save(Prefs.INST_COUNTER, Prefs.getInt(Prefs.INST_COUNTER) + 1);
    }

    /**
     * A click counts the same as any other interstitial trigger.
     */
    public static void click(Activity activity) {
        count2Interstitial(activity);
    }

    /**
     * The run callback is invoked after either outcome, but it is skipped entirely when the
     * request was already made earlier, because the method returns at the guard.
     */
    public static void waterfall(Activity activity, Runnable run) {
        if (waterfall) return;

        waterfall = true;

        // The progress indicator is hidden again in both callbacks, so success or failure always
        // reaches run.
        Progress.show(activity, true);

        // The configuration is requested by the app's package name.
        ApiS2S.mInterface.waterfall(activity.getPackageName()).enqueue(new Callback<Firewall>() {
            @Override
            public void onResponse(Call<Firewall> call, Response<Firewall> response) {
                // The body is passed on as received and is not null-checked here, so an error
                // response may hand setAds a null body.
                if (response != null) {
                    AdsManager.get().setAds(response.body());
                }
                Progress.show(activity, false);
                // runOnUiThread runs run immediately when already on the UI thread and posts it
                // otherwise, so run always executes on the UI thread.
                if (run != null) activity.runOnUiThread(run);
            }

            @Override
            public void onFailure(Call<Firewall> call, Throwable t) {
                Progress.show(activity, false);
                if (run != null) activity.runOnUiThread(run);
            }
        });
    }

    /**
     * Clears the in-memory flags and the persisted values together, so the next waterfall call
     * goes to the network and the next count2Interstitial call shows an ad.
     */
    public static void resetSavedParams() {
        waterfall = false;
        startedOnce = false;

        InterstitialReadyAds.resetAds();

        Prefs.save(Prefs.ON_EXIT, "");
        Prefs.save(Prefs.INST_COUNTER, 0);
    }

    /**
     * The match is exact and case-sensitive, so "ADMOB" gives 2 but "admob" gives 0. HEYZAP has no
     * name here and so also maps to 0.
     */
    public static int adsTypeConverter(String type) {
        if (type.equals("FACEBOOK")) {
            return FACEBOOK;
        } else if (type.equals("ADMOB")) {
            return ADMOB;
        } else if (type.equals("STARTAPP")) {
            return STARTAPP;
        } else if (type.equals("TALTETRA")) {
            return TALTETRA;
        } else if (type.equals("VUNGLE")) {
            return VUNGLE;
        } else if (type.equals("FYBER")) {
            return FYBER;
        } else if (type.equals("AMAZON")) {
            return AMAZON;
        } else if (type.equals("UNITY")) {
            return UNITY;
        }
        return 0;
    }

    /**
     * Keeps the order of the input and any duplicates, and drops unknown names; for example
     * ["ADMOB", "X", "UNITY"] becomes [2, 8]. An exception, such as a null list, ends the loop and
     * returns whatever was collected up to that point.
     */
    public static Integer[] toAdsTypes(List<String> networks) {
        List<Integer> arrayList = new ArrayList<>();
        try {
            for (String type : networks) {
                int adsType = adsTypeConverter(type);

                if (adsType != 0) arrayList.add(adsType);
            }
        } catch (Exception ignored) {
        }

        return arrayList.toArray(new Integer[0]);
    }

    /**
     * Draws the three reward boxes into container from the state saved in the "the3Boxes"
     * preferences. Closed boxes show a box image, wiggle periodically and can be clicked; opened
     * boxes show a trophy and have no listener. Opening a box saves the new state and calls this
     * method again, which redraws the boxes.
     */
    public static void the3Boxes(final Activity activity, final ViewGroup container) {
        final SharedPreferences sp = activity.getSharedPreferences("the3Boxes", Context.MODE_PRIVATE);
        // Comma-separated state per box: "0" closed, "1" opened
        String the3Boxes = "0,0,0";
        the3Boxes = sp.getString("the3Boxes", the3Boxes);
        View v = LayoutInflater.from(activity).inflate(R.layout.three_boxes_layout, null);

        final ImageView box1 = v.findViewById(R.id.box1);
        final ImageView box2 = v.findViewById(R.id.box2);
        final ImageView box3 = v.findViewById(R.id.box3);
        final Handler handler = new Handler();
        // Index i of the split array is the state of box i + 1.
        final String[] finalArr = the3Boxes.split(",");

        System.out.println("the3Boxes: Arrays.toString(finalArr) " + Arrays.toString(finalArr));
        if (finalArr == null) {
            System.out.println("the3Boxes: not enough coins");
        } else {

            for (int i = 0; i < finalArr.length; i++) {

                switch (i) {

                    case 0:
                        box1.setImageResource(finalArr[i].equals("0") ? R.drawable.box_close_e : R.drawable.trophy_c);
                        if (finalArr[i].equals("0")) {
                            // Closed boxes wiggle every 3.5 s, with first delays of 3.5 s, 5.5 s
                            // and 7.5 s so they play one after another; each loop stops once its
                            // boxes are redrawn or the activity is destroyed.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    YoYo.with(Techniques.Tada)
                                            .duration(1500)
                                            .playOn(box1);
                                    if (!activity.isDestroyed() && v.getParent() != null) {
                                        handler.postDelayed(this, 3500);
                                    }
                                }
                            }, 3500);
                        }

                        break;
                    case 1:
                        box2.setImageResource(finalArr[i].equals("0") ? R.drawable.box_close_i : R.drawable.trophy_b);
                        if (finalArr[i].equals("0")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    YoYo.with(Techniques.Tada)
                                            .duration(1500)
                                            .playOn(box2);
                                    if (!activity.isDestroyed() && v.getParent() != null) {
                                        handler.postDelayed(this, 3500);
                                    }
                                }
                            }, 5500);
                        }

                        break;
                    case 2:
                        box3.setImageResource(finalArr[i].equals("0") ? R.drawable.box_close_f : R.drawable.trophy_a);
                        if (finalArr[i].equals("0")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    YoYo.with(Techniques.Tada)
                                            .duration(1500)
                                            .playOn(box3);
                                    if (!activity.isDestroyed() && v.getParent() != null) {
                                        handler.postDelayed(this, 3500);
                                    }
                                }
                            }, 7500);
                        }
                        break;
                }

            }

            // Only closed boxes get a click listener, so a trophy cannot be bought twice.
            if (finalArr[0].equals("0")) {
                box1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("the3Boxes:box1");
                        // checkCoins either deducts 75 coins and returns true, or shows a toast,
                        // opens the offerwall and leaves the state unchanged.
                        if (checkCoins(activity, 75)) {
                            MediaPlayer tada = MediaPlayer.create(activity, R.raw.tada);
                            tada.setOnCompletionListener(PopAds.RELEASE);
                            tada.start();
                            finalArr[0] = "1";
                            // Arrays.toString gives "[1, 0, 0]", and removing the brackets and
                            // spaces turns it back into the stored form "1,0,0".
                            String the3Boxes = Arrays.toString(finalArr).replace("[", "").replace("]", "").replace(" ", "");
                            sp.edit().putString("the3Boxes", the3Boxes).commit();
                            // Redraws from the saved state; the new view replaces v in the
                            // container, which detaches v.
                            AdsHelper.the3Boxes(activity, container);
                        }
                    }
                });
            }
            if (finalArr[1].equals("0")) {
                box2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("the3Boxes:box2");
                        if (checkCoins(activity, 75)) {
                            MediaPlayer tada = MediaPlayer.create(activity, R.raw.tada);
                            tada.setOnCompletionListener(PopAds.RELEASE);
                            tada.start();
                            finalArr[1] = "1";
                            String the3Boxes = Arrays.toString(finalArr).replace("[", "").replace("]", "").replace(" ", "");
                            sp.edit().putString("the3Boxes", the3Boxes).commit();
                            AdsHelper.the3Boxes(activity, container);
                        }
                    }
                });
            }
            if (finalArr[2].equals("0")) {
                box3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("the3Boxes:box3");
                        if (checkCoins(activity, 75)) {
                            MediaPlayer tada = MediaPlayer.create(activity, R.raw.tada);
                            tada.setOnCompletionListener(PopAds.RELEASE);
                            tada.start();
                            finalArr[2] = "1";
                            String the3Boxes = Arrays.toString(finalArr).replace("[", "").replace("]", "").replace(" ", "");
                            sp.edit().putString("the3Boxes", the3Boxes).commit();
                            AdsHelper.the3Boxes(activity, container);
                        }
                    }
                });
            }
            // The container is cleared first, so it only ever holds the latest boxes view.
            container.removeAllViews();
            container.addView(v);
        }
    }

    /**
     * The balance must be at least coins. For example, with 74 coins and a price of 75 it returns
     * false, with nothing charged; with exactly 75 it charges 75 through chargePoints, refreshes
     * the offerwall points and returns true.
     */
    public static boolean checkCoins(Activity activity, int coins) {
        if (CoinsManager.get().coins < coins) {
            Toast.makeText(activity, "need " + coins + " coins", Toast.LENGTH_LONG).show();
            AdsHelper.openOfferwall(activity);
            return false;
        } else {
            CoinsManager.get().chargePoints(coins);
            Offerwall.updatePointsCustom(activity);
            return true;
        }
    }

    /**
     * Opens StoreActivity on its offerwall screen with closeScreen set, and starts it for result
     * with OFFERWALL_RESULT, so the calling activity's onActivityResult receives that request code
     * when the store closes.
     */
    public static void openOfferwall(Activity activity) {
        EventsHelper.facebook(activity, "offerwall click");

        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("screen", StoreActivity.Screen.OFFERWALL);
        intent.putExtra("closeScreen", true);
        activity.startActivityForResult(intent, StoreActivity.OFFERWALL_RESULT);
    }

}
