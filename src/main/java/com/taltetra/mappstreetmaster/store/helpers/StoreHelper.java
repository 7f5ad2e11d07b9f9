/*
 * Builds the store's option screens inside a given container and handles the actions they start.
 * setMainScreen shows free trial, puzzle and coin options. setMainScreen4Game shows only the
 * puzzle and coin options. Both read launch intent extras (freeTrail, exitApp, puzzle) to hide
 * cards, add an exit icon or open the puzzle at once. Picking the puzzle replaces the container
 * with a view tagged "puzzle", which shownPuzzle detects later. Redeeming coins goes to
 * PuzzleHelper.buyAccessWithCoins. rewardUser, startCountAnimation and openOptionScreen handle a
 * one-time coin bonus and a delayed launch of the free-trial screen.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.application.MyApplicaion;
import com.taltetra.mappstreetmaster.store.StoreActivity;
import com.taltetra.mappstreetmaster.store.ads.Offerwall;
import com.taltetra.mappstreetmaster.store.managers.AdsManager;
import com.taltetra.mappstreetmaster.store.managers.CoinsManager;
import com.taltetra.mappstreetmaster.store.managers.UserManager;

public abstract class StoreHelper {

    private static final String TAG = "STORE_HELPER";

    public static void setMainScreen(final Activity activity, final ViewGroup parent, final Runnable exit){

        // The container is cleared, then the cards are added in order. The exit icon, if any, is
        // inserted at index 0 above them.
        parent.removeAllViews();

        //first item
        final View item1 = LayoutInflater.from(activity).inflate(R.layout.store_item_2, null);

        final ImageView image = item1.findViewById(R.id.image);
        final TextView title = item1.findViewById(R.id.txt_1);
        final TextView description = item1.findViewById(R.id.txt_2);
        final Button buy = item1.findViewById(R.id.button);

        image.setImageResource(R.drawable.bird);
        title.setText("Option 1 - Free Trial (7 days)");
        description.setText("Full access to all features + NO ADS");
        buy.setText("Start Your free trial");

        // setBackgroundTintList needs API 21 (Lollipop), so older devices keep the default button
        // look and text colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buy.setBackgroundTintList(ColorStateList.valueOf(MyApplicaion.mResources.getColor(android.R.color.holo_red_light)));
            buy.setTextColor(Color.WHITE);
        }

        // The card and its button share one listener, so tapping either does the same thing. Here
        // that runs the caller's exit Runnable on the UI thread.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEvent(activity, "exit free trial click");
                EventsHelper.fabric("free_trail_screen_click");
                activity.runOnUiThread(exit);
            }
        };

        item1.setOnClickListener(clickListener);
        buy.setOnClickListener(clickListener);

        parent.addView(item1);

        //second item
        final View item2 = LayoutInflater.from(activity).inflate(R.layout.store_item_2, null);

        final ImageView image2 = item2.findViewById(R.id.image);
        final TextView title2 = item2.findViewById(R.id.txt_1);
        final TextView description2 = item2.findViewById(R.id.txt_2);
        final Button buy2 = item2.findViewById(R.id.button);

        image2.setImageResource(R.drawable.puzzle_i);
        title2.setText("Option 2 - Play");
        description2.setText("watch video and reveal the puzzle to gain 2 hour access to all features.");
        buy2.setText("Start The Puzzle");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buy2.setBackgroundTintList(ColorStateList.valueOf(MyApplicaion.mResources.getColor(android.R.color.holo_purple)));
            buy2.setTextColor(Color.WHITE);
        }

        // Swaps the option cards for the puzzle view. The "puzzle" tag is what shownPuzzle checks
        // for.
        View.OnClickListener clickListener2 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEvent(activity, "exit puzzle click");
                final View puzzle = LayoutInflater.from(activity).inflate(R.layout.puzzle_layout, null);

                puzzle.setTag("puzzle");

                PuzzleHelper.initPuzzle(puzzle, activity);

                parent.removeAllViews();
                parent.addView(puzzle);
            }
        };

        item2.setOnClickListener(clickListener2);
        buy2.setOnClickListener(clickListener2);

        parent.addView(item2);

        //third item
        final View item3 = LayoutInflater.from(activity).inflate(R.layout.store_item_2, null);

        final ImageView image3 = item3.findViewById(R.id.image);
        final TextView title3 = item3.findViewById(R.id.txt_1);
        final TextView description3 = item3.findViewById(R.id.txt_2);
        final Button buy3 = item3.findViewById(R.id.button);

        image3.setImageResource(R.drawable.coins);
        title3.setText("Option 3 -  Redeem Coins");
        description3.setText("Redeem 30 coins to gain 60 minutes access to all features");

        // The threshold matches the 30 coins that buyAccessWithCoins charges. The branch is chosen
        // once, when the screen is built, so a balance change while the screen is shown does not
        // switch the card.
        if(CoinsManager.get().coins >= 30) {
            buy3.setText("Redeem Coins");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buy3.setBackgroundTintList(ColorStateList.valueOf(MyApplicaion.mResources.getColor(android.R.color.holo_blue_dark)));
                buy3.setTextColor(Color.WHITE);
            }

            View.OnClickListener clickListener3 = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendEvent(activity, "exit coins click");
                    PuzzleHelper.buyAccessWithCoins(activity, 30);
                }
            };

            item3.setOnClickListener(clickListener3);
            buy3.setOnClickListener(clickListener3);

        } else {
            buy3.setText("Gain Coins");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buy3.setBackgroundTintList(ColorStateList.valueOf(MyApplicaion.mResources.getColor(android.R.color.holo_green_dark)));
                buy3.setTextColor(Color.WHITE);
            }

            View.OnClickListener clickListener3 = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendEvent(activity, "exit open offerwall");
                    // Opens the offerwall, then finishes this store screen.
                    Offerwall.start(activity);
                    activity.finish();
                }
            };

            item3.setOnClickListener(clickListener3);
            buy3.setOnClickListener(clickListener3);
        }

        // setPadding takes raw pixels, not density-independent units.
        parent.setPadding(30, 30, 30, 30);

        parent.addView(item3);


        //for free trail
        final boolean freeTrail = activity.getIntent().getBooleanExtra("freeTrail", false);
        // With the freeTrail extra, which openOptionScreen sets, only the first card stays visible
        // and its title drops the "Option 1 - " prefix.
        if(freeTrail){
            title.setText("Free Trial (7 days)");

            item3.setVisibility(View.GONE);
            item2.setVisibility(View.GONE);
        }

        // With the exitApp extra, an exit icon is added at the top. Tapping it finishes with the
        // result extra exit=true for the caller to act on.
        if(activity.getIntent().getBooleanExtra("exitApp", false)){
            final View icon = LayoutInflater.from(activity).inflate(R.layout.exit_app_layout, null);
            ImageView exit_app = icon.findViewById(R.id.exit_app);
            exit_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.putExtra("exit", true);
                    activity.setResult(Activity.RESULT_OK, broadcastIntent);
                    activity.finish();
                }
            });
            parent.addView(icon, 0);
        }
    }

    /**
     * Game variant with two cards, puzzle and coins, and no free trial card. Here the offerwall
     * choice does not finish the activity.
     */
    public static void setMainScreen4Game(final Activity activity, final ViewGroup parent, final Runnable exit){

        parent.removeAllViews();

        //first item
        final View item1 = LayoutInflater.from(activity).inflate(R.layout.store_item_2, null);

        final ImageView image = item1.findViewById(R.id.image);
        final TextView title = item1.findViewById(R.id.txt_1);
        final TextView description = item1.findViewById(R.id.txt_2);
        final Button buy = item1.findViewById(R.id.button);

        image.setImageResource(R.drawable.puzzle_i);
        title.setText("Option 1 - Play");
        description.setText("watch video and reveal the puzzle to gain 2 hour access to all features.");
        buy.setText("Start The Puzzle");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buy.setBackgroundTintList(ColorStateList.valueOf(MyApplicaion.mResources.getColor(android.R.color.holo_purple)));
            buy.setTextColor(Color.WHITE);
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final View puzzle = LayoutInflater.from(activity).inflate(R.layout.puzzle_layout, null);

                puzzle.setTag("puzzle");

                PuzzleHelper.initPuzzle(puzzle, activity);

                parent.removeAllViews();
                parent.addView(puzzle);
            }
        };

        item1.setOnClickListener(clickListener);
        buy.setOnClickListener(clickListener);

        // Replaces the listener set on item1 just above. Both open the puzzle the same way.
        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final View puzzle = LayoutInflater.from(activity).inflate(R.layout.puzzle_layout, null);

                puzzle.setTag("puzzle");

                PuzzleHelper.initPuzzle(puzzle, activity);

                parent.removeAllViews();
                parent.addView(puzzle);
            }
        });

        parent.addView(item1);

        //second item
        final View item3 = LayoutInflater.from(activity).inflate(R.layout.store_item_2, null);

        final ImageView image3 = item3.findViewById(R.id.image);
        final TextView title3 = item3.findViewById(R.id.txt_1);
        final TextView description3 = item3.findViewById(R.id.txt_2);
        final Button buy3 = item3.findViewById(R.id.button);

        image3.setImageResource(R.drawable.coins);
        title3.setText("Option 2 -  Redeem Coins");
        description3.setText("Redeem 30 coins to gain 60 minutes access to all features");

        if(CoinsManager.get().coins >= 30) {
            buy3.setText("Redeem Coins");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buy3.setBackgroundTintList(ColorStateList.valueOf(MyApplicaion.mResources.getColor(android.R.color.holo_blue_dark)));
                buy3.setTextColor(Color.WHITE);
            }

            View.OnClickListener clickListener3 = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PuzzleHelper.buyAccessWithCoins(activity, 30);
                }
            };

            item3.setOnClickListener(clickListener3);
            buy3.setOnClickListener(clickListener3);

        } else {
            buy3.setText("Gain Coins");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                buy3.setBackgroundTintList(ColorStateList.valueOf(MyApplicaion.mResources.getColor(android.R.color.holo_green_dark)));
                buy3.setTextColor(Color.WHITE);
            }

            View.OnClickListener clickListener3 = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Offerwall.start(activity);
                }
            };

            item3.setOnClickListener(clickListener3);
            buy3.setOnClickListener(clickListener3);
        }

        parent.setPadding(30, 30, 30, 30);

        parent.addView(item3);

        // Same exit icon as in setMainScreen, inserted above the cards.
        if(activity.getIntent().getBooleanExtra("exitApp", false)){
            final View icon = LayoutInflater.from(activity).inflate(R.layout.exit_app_layout, null);
            ImageView exit_app = icon.findViewById(R.id.exit_app);
            exit_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.putExtra("exit", true);
                    activity.setResult(Activity.RESULT_OK, broadcastIntent);
                    activity.finish();
                }
            });
            parent.addView(icon, 0);
        }


        // The puzzle extra opens the puzzle at once. This runs last so that item1's listener is
        // set and the container is fully built before the click replaces its contents.
        if(activity.getIntent().getBooleanExtra("puzzle", false)){
            item1.performClick();
        }
    }

    /**
     * Returns true and runs offerwallCoins when the container's first child is the view tagged
     * "puzzle". An empty container or any other first child gives false and does nothing.
     */
    public static boolean shownPuzzle(Activity activity, ViewGroup screenContainer){
        if(screenContainer.getChildCount() > 0){
            String tag = (String) screenContainer.getChildAt(0).getTag();

            if(tag != null && tag.equals("puzzle")){

                activity.runOnUiThread(Runnables.offerwallCoins(activity));

                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }


    /**
     * A one-time bonus of 25 coins, given only to users with a stored UC value who have not been
     * rewarded yet.
     */
    public static void rewardUser(Activity activity, TextView coins) {

        if(!SubscriptionHelper.hasUC()){
            return;
        }

        if(UserManager.get().rewarded){
            return;
        }else {
            // The animation starts before addPoints, so it counts from the old balance. With 10
            // coins the text runs from 10 to 35; the reverse order would run from 35 to 60.
            startCountAnimation(coins, 25);
            UserManager.get().setRewarded(true);
            CoinsManager.get().addPoints(25);
            Toast.makeText(activity, "You've already installed one of our apps...allow us to thank you with free 25 Coins", Toast.LENGTH_LONG).show();
        }

    }

    public static void startCountAnimation(final TextView points, final int add) {
        // Reads the balance at call time and animates from it to balance + add over 2000 ms.
        ValueAnimator animator = ValueAnimator.ofInt(CoinsManager.get().coins, CoinsManager.get().coins + add);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                points.setText(animation.getAnimatedValue().toString());
            }
        });
        animator.start();
    }


    public static void sendEvent(Activity activity, String evnt){
        // Events are sent only when the screen was launched with the exitApp extra. Otherwise this
        // does nothing.
        if(activity.getIntent().getBooleanExtra("exitApp", false)){
            EventsHelper.facebook(activity, evnt);
        }
    }


    public static void openOptionScreen(final Activity activity){
        // Skipped for ad-free users. Otherwise, after 1500 ms it opens the store's main screen in
        // free trial mode under request code 9000.
        if(AdsManager.get().adsFree){
            return;
        }

        // A no-argument Handler binds to the calling thread's Looper, so this must be called from
        // a thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventsHelper.fabric("free_trail_screen_shown");
                Intent intent = new Intent(activity, StoreActivity.class);
                intent.putExtra("freeTrail", true);
                intent.putExtra("screen", StoreActivity.Screen.MAIN);

                activity.startActivityForResult(intent, 9000);
            }
        }, 1500);
    }


}
