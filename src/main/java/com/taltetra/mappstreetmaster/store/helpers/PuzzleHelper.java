/*
 * Runs a four-piece puzzle that grants timed access. Each piece is removed by watching a rewarded
 * video, and once every piece is gone the reward button starts a two-hour PLAYER window.
 * initPuzzle wires the clicks and draws the first state. refreshPuzzle redraws from the piece
 * array held by PuzzleManager, where 1 means the piece is still shown and 0 means it was removed.
 * removePiece and addPiece change that array and save it. startTimeReward and buyAccessWithCoins
 * both record a start time, switch the user to PLAYER and finish the activity with a needRefresh
 * result. checkTimeReward later compares the elapsed time with TIME_PERIOD to end the window.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.ads.VideoRewardAds;
import com.taltetra.mappstreetmaster.store.managers.CoinsManager;
import com.taltetra.mappstreetmaster.store.managers.PuzzleManager;
import com.taltetra.mappstreetmaster.store.managers.UserManager;

public abstract class PuzzleHelper {
    /**
     * Durations in milliseconds: DAY is 86,400,000, TWO_HOURS is 7,200,000 and ONE_HOUR is
     * 3,600,000.
     */
    private final static long DAY = 60 * 1000 * 60 * 24;
    private final static long TWO_HOURS = 60 * 1000 * 60 * 2;
    private final static long ONE_HOUR = 60 * 1000 * 60;
    /**
     * Length of the running access window that checkTimeReward tests against. startTimeReward sets
     * it to TWO_HOURS and buyAccessWithCoins sets it to ONE_HOUR. As a plain static field it is
     * not saved, so it starts at ONE_HOUR each time the class is loaded.
     */
    private static long TIME_PERIOD = ONE_HOUR;

    /**
     * Piece number (1 to 4) of the most recent piece click. The rewarded callback reads it when
     * the video ends, so a second click before then changes which piece gets removed.
     */
    public static int clickOn;

    /**
     * Videos asked for on each piece, reported as four space-separated counts in the event sent
     * by startTimeReward.
     */
    private static int[] videosWatch = new int[4];

    public static void initPuzzle(final View puzzle, final Activity activity){
        final View puzzleTry1 = puzzle.findViewById(R.id.puzzle_1_click);
        final View puzzleTry2 = puzzle.findViewById(R.id.puzzle_2_click);
        final View puzzleTry3 = puzzle.findViewById(R.id.puzzle_3_click);
        final View puzzleTry4 = puzzle.findViewById(R.id.puzzle_4_click);
        final View loader = puzzle.findViewById(R.id.spin_kit);

        // Runs after a video reward. It removes the clicked piece and redraws, so the reward
        // button appears once no pieces remain.
        final Runnable rewarded = new Runnable() {
            @Override
            public void run() {
                PuzzleHelper.removePiece(clickOn);
                PuzzleHelper.refreshPuzzle(puzzle, activity);
            }
        };

        View.OnClickListener clicker = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each piece view's tag must be a string from "1" to "4". Anything else throws
                // here or at the videosWatch index below.
                clickOn = Integer.parseInt(((String) view.getTag()));
                videosWatch[clickOn - 1]++;
                VideoRewardAds.start(activity, rewarded, loader);
            }
        };

        puzzleTry1.setOnClickListener(clicker);
        puzzleTry2.setOnClickListener(clicker);
        puzzleTry3.setOnClickListener(clicker);
        puzzleTry4.setOnClickListener(clicker);

        final View reward = puzzle.findViewById(R.id.getReward_click);

        // Resets all four pieces before the activity ends, so the next puzzle starts full.
        reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.w("initPuzzle", "getReward");
                PuzzleManager.get().setPieces(new int[]{1,1,1,1});
                startTimeReward(activity);
            }
        });

        // Draws the saved pieces at once, so a partly solved puzzle shows as it was left.
        PuzzleHelper.refreshPuzzle(puzzle, activity);
    }

    public static void startTimeReward(Activity activity){

        // Example: two videos on piece 1 and one on piece 3 give "2 0 1 0".
        String videos = videosWatch[0] + " " + videosWatch[1] + " " + videosWatch[2] + " " + videosWatch[3];

        Log.w("REMOVEME", "startTimeReward: " + videos);

        EventsHelper.facebook(activity, "videos " + videos);

        // A nonzero start time marks a running window for checkTimeReward.
        PuzzleManager.get().setStartTimeReward(System.currentTimeMillis());

        UserManager.get().setUserType(SubscriptionHelper.PLAYER);

        TIME_PERIOD = TWO_HOURS;

        Intent broadcastIntent = new Intent();
        broadcastIntent.putExtra("needRefresh", true);
        // A caller can hand this result to SubscriptionHelper.refreshIfNeeded, which restarts the
        // caller when needRefresh is true.
        activity.setResult(Activity.RESULT_OK, broadcastIntent);
        activity.finish();
    }


    public static void buyAccessWithCoins(Activity activity, int points) {
        Log.w("REMOVEME", "buyAccessWithCoins: ");

        // The balance check is done in StoreHelper, which only wires this call when at least 30
        // coins are held.
        CoinsManager.get().chargePoints(points);

        EventsHelper.facebook(activity, "buyAccessWithCoins");

        PuzzleManager.get().setStartTimeReward(System.currentTimeMillis());

        UserManager.get().setUserType(SubscriptionHelper.PLAYER);

        TIME_PERIOD = ONE_HOUR;

        Intent broadcastIntent = new Intent();
        broadcastIntent.putExtra("needRefresh", true);
        activity.setResult(Activity.RESULT_OK, broadcastIntent);
        activity.finish();
    }


    public static void checkTimeReward() {

        Log.w("REMOVEME", "checkTimeReward startTimeReward: " + PuzzleManager.get().startTimeReward);

        // Zero means no window is running, so the user type is left unchanged.
        if(PuzzleManager.get().startTimeReward == 0){
            return;
        }

        long time = System.currentTimeMillis() - PuzzleManager.get().startTimeReward;

        // Example: with TIME_PERIOD at TWO_HOURS and a start 90 minutes ago, 5,400,000 > 7,200,000
        // is false, so the user stays PLAYER. After more than two hours the start time is cleared
        // and the type goes back to UC.
        boolean timePast = time > TIME_PERIOD;

        Log.w("REMOVEME", "checkTimeReward timePast: " + timePast);

        if(timePast){
            PuzzleManager.get().setStartTimeReward(0);
            UserManager.get().setUserType(SubscriptionHelper.UC);
        }else {
            UserManager.get().setUserType(SubscriptionHelper.PLAYER);
        }

        Log.w("REMOVEME", "checkTimeReward timePast: " + UserManager.get().getUc());
    }

    public static void refreshPuzzle(final View puzzle, final Activity activity) {
        Log.w("REMOVEME", "refreshPuzzle: ");

        // View changes are posted with runOnUiThread, so they land on the UI thread whichever
        // thread calls this, including the video reward callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final int[] placeholderIds = {R.id.puzzle_1, R.id.puzzle_2, R.id.puzzle_3, R.id.puzzle_4};
                final int[] clickers = {R.id.puzzle_1_click, R.id.puzzle_2_click, R.id.puzzle_3_click, R.id.puzzle_4_click};

                if(puzzle == null){
                    return;
                }

                boolean hasPiece = false;

                // The pieces array must not be longer than four, the size of both id arrays.
                for (int i = 0; i < PuzzleManager.get().getPieces().length; i++) {
                    if (PuzzleManager.get().getPieces()[i] == 1) {
                        puzzle.findViewById(placeholderIds[i]).setVisibility(View.VISIBLE);
                        puzzle.findViewById(clickers[i]).setEnabled(true);
                        hasPiece = true;
                    } else {
                        puzzle.findViewById(placeholderIds[i]).setVisibility(View.INVISIBLE);
                        puzzle.findViewById(clickers[i]).setEnabled(false);
                    }
                }

                Log.w("REMOVEME", "hasPiece: " + hasPiece);

                final View reward = puzzle.findViewById(R.id.getReward_click);

                // The reward button stays hidden and disabled while any piece remains. Example:
                // {0,1,0,0} shows only piece 2 and keeps the reward hidden, while {0,0,0,0}
                // enables the reward and fades it in.
                if (hasPiece) {
                    reward.setEnabled(false);
                    reward.setAlpha(0);

                }else {
                    reward.setEnabled(true);
                    reward.animate().alpha(1);
                }

            }
        });
    }

    public static void removePiece(int piece) {
        // piece is 1-based, so 1 clears index 0. Values outside 1 to 4 throw.
        PuzzleManager.get().getPieces()[piece - 1] = 0;
        PuzzleManager.get().save();
    }

    public static void addPiece(int piece) {
        PuzzleManager.get().getPieces()[piece - 1] = 1;
        PuzzleManager.get().save();
    }


}
