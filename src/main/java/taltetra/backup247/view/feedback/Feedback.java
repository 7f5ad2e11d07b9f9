/*
 * Shows a star rating screen and tints the rating bar's stars. The done button returns the chosen
 * rating to the caller as a float extra under RATING with RESULT_OK, then closes the screen.
 */
package taltetra.backup247.view.feedback;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawableWrapper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

import taltetra.backup247.R;
import taltetra.backup247.application.MyApp;

public class Feedback extends AppCompatActivity {
    public static final String RATING = "rating";
    private long mLogTime;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        supportRequestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView(R.layout.feedback);

        final RatingBar ratingBar = findViewById(R.id.ratingbar_1);
        LayerDrawable stars;
        // The progress drawable may be a LayerDrawable directly or one wrapped in a
        // DrawableWrapper; any other type leaves stars null and skips tinting.
        if (ratingBar.getProgressDrawable() instanceof LayerDrawable) {
            stars = (LayerDrawable) ratingBar.getProgressDrawable();
        } else if (ratingBar.getProgressDrawable() instanceof DrawableWrapper) {
            DrawableWrapper drawableWrapper = (DrawableWrapper) ratingBar.getProgressDrawable();
            if (drawableWrapper.getWrappedDrawable() instanceof LayerDrawable) {
                stars = (LayerDrawable) drawableWrapper.getWrappedDrawable();
            } else {
                stars = null;// Must be another Drawable type
            }
        } else {
            stars = null;// Must be another Drawable type
        }
        // Layer 2 holds the filled stars and layer 0 the empty background; SRC_ATOP tints only
        // their drawn pixels.
        if (stars != null) {
            // Filled stars
            stars.getDrawable(2).setColorFilter(MyApp.mResources.getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
            // Empty but clickable stars
            stars.getDrawable(0).setColorFilter(MyApp.mResources.getColor(R.color.gray2), PorterDuff.Mode.SRC_ATOP);
        }

        Button send = findViewById(R.id.done);
        send.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                log("feedback click with rating " + ratingBar.getRating());
                Intent i = new Intent();
                // getRating returns a float, so half steps such as 3.5 reach the caller unchanged.
                i.putExtra(RATING, ratingBar.getRating());
                setResult(RESULT_OK, i);
                finish();
            }
        } );
    }

    private void log (String msg) {
        // Logs the milliseconds since the previous log call; the first call shows time since the
        // epoch because mLogTime starts at zero.
        Log.w("FEEDBACK_LOG", " {" + ( System.currentTimeMillis() - mLogTime ) + "} " + msg);
        mLogTime = System.currentTimeMillis();
    }

}
