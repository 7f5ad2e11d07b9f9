/*
 * Wraps store-screen actions in Runnables so callers can run them later, often through
 * runOnUiThread. Each body catches and prints any exception instead of letting it reach the
 * caller.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.StoreActivity;

public abstract class Runnables {

    public static Runnable exit(final Activity activity){
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Resets the saved ad parameters through AdsHelper before finishing the
                    // activity.
                    AdsHelper.resetSavedParams();
                    activity.finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }


    public static Runnable offerwallCoins(final Activity activity){
        return new Runnable() {
            @Override
            public void run() {
                try{
                    // With the closeScreen extra, the activity ends with RESULT_OK and an empty
                    // result. Otherwise it finishes and relaunches its own starting intent for a
                    // result under request code 9000.
                    if(activity.getIntent().getBooleanExtra("closeScreen", false)){
                        Intent resultIntent = new Intent();
                        activity.setResult(Activity.RESULT_OK, resultIntent);
                        activity.finish();
                    }else {
                        activity.finish();

                        Intent intent = new Intent(activity, StoreActivity.class);
                        intent.putExtra("screen", StoreActivity.Screen.MAIN);

                        activity.startActivityForResult(activity.getIntent(), 9000);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    public static Runnable solve(final ViewGroup screenContainer, final Activity activity){
        return new Runnable() {
            @Override
            public void run() {
                try{
                    // A null container makes this a no-op.
                    if(screenContainer == null){
                        return;
                    }

                    final View puzzle = LayoutInflater.from(activity).inflate(R.layout.puzzle_layout, null);
                    // The "puzzle" tag lets StoreHelper.shownPuzzle recognise this view as the
                    // container's first child.
                    puzzle.setTag("puzzle");

                    // Listeners and the first draw are set up before the puzzle replaces the
                    // container's contents.
                    PuzzleHelper.initPuzzle(puzzle, activity);

                    screenContainer.removeAllViews();
                    screenContainer.addView(puzzle);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * A no-op, for calls that require a Runnable but need no action.
     */
    public static Runnable empty(){
        return new Runnable() {
            @Override
            public void run() {

            }
        };
    }

}
