/*
 * Shows and hides an overlay with a centered spinning ProgressBar on top of an activity's content
 * view. show and show2 manage separate overlays, each found again by its own view id, and differ
 * only in background. showWithDelay defers a call to show.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taltetra.mappstreetmaster.R;

public abstract class Progress {

    /**
     * new Handler() binds to the calling thread's Looper, so the deferred show runs on that thread
     * after millis, with the same activity and flag.
     */
    public static void  showWithDelay(final Activity p_activity, final boolean show, long millis) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Progress.show(p_activity, show);
            }

        }, millis);
    }

    public static void show(Activity p_activity, boolean show) {
        try {
            ViewGroup mainLayout = p_activity.findViewById(android.R.id.content);
            RelativeLayout progressWorld = mainLayout.findViewById(R.id.progress_world);
            // A new overlay is built only when show is true and none with this id exists; every
            // other case goes to the removal branch, which uses the overlay found by id.
            if (progressWorld == null && show) {
                RelativeLayout relativeLayout = new RelativeLayout(p_activity);
                relativeLayout.setId(R.id.progress_world);
                relativeLayout.setBackgroundColor(p_activity.getResources().getColor(R.color.colorPrimaryDark));

                ProgressBar progressBar = new ProgressBar(p_activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                // CENTER_IN_PARENT places the spinner in the middle of the overlay.
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.addView(progressBar, params);
                mainLayout.addView(relativeLayout);
            } else {
                mainLayout.removeView(progressWorld);
            }
        } catch (Exception e) {
            // Any exception is only printed, so a failed show or hide leaves the screen as it was.
            e.printStackTrace();
        }
    }


    /**
     * Same logic as show, but under the id progress_world_a with the _bg_a drawable, so this
     * overlay is added and removed independently of show's.
     */
    public static void show2(Activity p_activity, boolean show) {
        try {
            ViewGroup mainLayout = p_activity.findViewById(android.R.id.content);
            RelativeLayout progressWorld = mainLayout.findViewById(R.id.progress_world_a);
            if (progressWorld == null && show) {
                RelativeLayout relativeLayout = new RelativeLayout(p_activity);
                relativeLayout.setId(R.id.progress_world_a);

                relativeLayout.setBackgroundDrawable(p_activity.getResources().getDrawable(R.drawable._bg_a));


                ProgressBar progressBar = new ProgressBar(p_activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.addView(progressBar, params);
                mainLayout.addView(relativeLayout);
            } else {
                mainLayout.removeView(progressWorld);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
