/*
 * Tests TextGroup's highlight modes and the press state that TextGroupManager keeps. For each mode
 * constant from BOLD to BACKGROUND_DRAWABLE_AND_TEXT_COLOR, a click must turn the tapped view on
 * and the other off, and the look is checked per mode. A second test expects SINGLE mode to toggle
 * one view on and off while getTextOn tracks its id. It also expects the last press, text "T1" and
 * id 1, to still be reported after Host.newProcess.
 */
package taltetra.backup247.view.buttons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static taltetra.backup247.view.buttons.TextGroup.*;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import taltetra.backup247.Host;

@RunWith(RobolectricTestRunner.class)
public class TextGroupTest {

    private Activity act;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private TextView view(int id) {
        TextView v = new TextView(act);
        v.setId(id);
        // The text "T" plus id lets the second test read back "T1" for id 1.
        v.setText("T" + id);
        return v;
    }

    /**
     * The checks overlap by flag value. BOLD_AND_ALPHA runs both the bold and the alpha checks.
     * Because of the >= test, every mode from BACKGROUND_DRAWABLE up also checks the drawables,
     * and BACKGROUND_DRAWABLE_AND_TEXT_COLOR adds the text colours.
     */
    private void check(int flag, TextView on, TextView off) {
        if (flag == BOLD || flag == BOLD_AND_ALPHA) {
            assertEquals(Typeface.BOLD, on.getTypeface().getStyle());
            assertEquals(Typeface.NORMAL, off.getTypeface().getStyle());
        }
        if (flag == ALPHA || flag == BOLD_AND_ALPHA) {
            assertEquals(1f, on.getAlpha(), 0);
            assertEquals(0.5f, off.getAlpha(), 0);
        }
        if (flag == BACKGROUND_COLOR) {
            assertEquals(act.getColor(android.R.color.background_dark), ((ColorDrawable) on.getBackground()).getColor());
            assertEquals(act.getColor(android.R.color.background_light), ((ColorDrawable) off.getBackground()).getColor());
        }
        if (flag >= BACKGROUND_DRAWABLE) {
            assertEquals(android.R.drawable.dialog_holo_light_frame, shadowOf(on.getBackground()).getCreatedFromResId());
            assertEquals(android.R.drawable.dialog_holo_dark_frame, shadowOf(off.getBackground()).getCreatedFromResId());
        }
        if (flag == BACKGROUND_DRAWABLE_AND_TEXT_COLOR) {
            assertEquals(act.getColor(android.R.color.primary_text_dark), on.getCurrentTextColor());
            assertEquals(act.getColor(android.R.color.primary_text_light), off.getCurrentTextColor());
        }
    }

    @Test
    public void pressedViewOnRestOffForEachMode() {
        // The loop passes every int between the two constants to TextGroup.set, so it assumes the
        // modes are numbered consecutively. Fresh views are made for each mode.
        for (int flag = BOLD; flag <= BACKGROUND_DRAWABLE_AND_TEXT_COLOR; flag++) {
            TextView a = view(1), b = view(2);
            TextGroup.set(flag, a, b);
            // Clicking a and then b checks both directions, so the on and off looks must move
            // between the views rather than being set once.
            a.performClick();
            check(flag, a, b);
            b.performClick();
            check(flag, b, a);
        }
    }

    @Test
    public void singleModeTogglesAndPressSurvivesNewProcess() throws Exception {
        TextView a = view(1), b = view(2);
        TextGroup.set(ALPHA, a, b).mode(TextGroup.Mode.SINGLE);
        a.performClick();
        assertEquals(1f, a.getAlpha(), 0);
        // getTextOn must hold id 1 after the first click and lose it after the second, in step
        // with the alpha going from 1 to 0.5.
        assertTrue(TextGroupManager.getInstance().getTextOn().contains(1));
        a.performClick();
        assertEquals(0.5f, a.getAlpha(), 0);
        assertFalse(TextGroupManager.getInstance().getTextOn().contains(1));

        // After the simulated new process, the last pressed text and id are still expected, even
        // though view 1 was toggled off.
        Host.newProcess();
        assertEquals("T1", TextGroupManager.getInstance().getButtonTxtPressed());
        assertEquals(1, TextGroupManager.getInstance().buttonIdPressed);
    }
}
