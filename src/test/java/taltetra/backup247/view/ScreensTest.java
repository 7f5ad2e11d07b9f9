/*
 * One Robolectric test drives three screens in turn and checks how each one finishes.
 * TutorialActivity must finish with RESULT_OK on back. Feedback must return the rating set on
 * ratingbar_1 as a float extra under Feedback.RATING. Promotion must stay open with a not_match
 * toast for wrong codes, finish with RESULT_OK for "333", and finish with RESULT_CANCELED from its
 * back button.
 */
package taltetra.backup247.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RatingBar;

import com.taltetra.mappstreetmaster.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import taltetra.backup247.R;
import taltetra.backup247.view.feedback.Feedback;
import taltetra.backup247.view.promotioncode.Promotion;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void tutorialFeedbackAndPromotionAnswer() {
        TutorialActivity t = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        t.onBackPressed();
        assertTrue(t.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());

        Feedback f = Robolectric.buildActivity(Feedback.class).setup().get();
        ((RatingBar) f.findViewById(R.id.ratingbar_1)).setRating(4);
        f.findViewById(R.id.done).performClick();
        assertTrue(f.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        // If the extra were missing, the default 0 would fail against 4, so the rating must really
        // be set. Delta 0 demands an exact match.
        assertEquals(4f, shadowOf(f).getResultIntent().getFloatExtra(Feedback.RATING, 0), 0);

        Promotion p = Robolectric.buildActivity(Promotion.class).setup().get();
        EditText code = p.findViewById(R.id.promotion_code_et);
        // A blank code and a near miss must each keep the screen open, show not_match and empty
        // the field. The latest toast is read on each pass, so both codes are checked.
        for (String wrong : new String[]{" ", "334"}) {
            code.setText(wrong);
            p.findViewById(R.id.done).performClick();
            assertFalse(p.isFinishing());
            assertEquals(p.getString(R.string.not_match), ShadowToast.getTextOfLatestToast());
            assertEquals("", code.getText().toString());
        }
        code.setText("333");
        p.findViewById(R.id.done).performClick();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

        // A fresh Promotion is built because the previous one is already finishing.
        p = Robolectric.buildActivity(Promotion.class).setup().get();
        p.findViewById(R.id.back).performClick();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(p).getResultCode());
    }
}
