/*
 * Covers small helpers on a new Activity. These are the Progress overlays with their toggling and
 * delay, PrivacyPolicy.setLink, ViewHelper.keyboardToggle, and StoreHelper.rewardUser with
 * CoinsManager. Whether an overlay is shown or hidden is judged by finding progress_world or
 * progress_world_a by id in the activity.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.managers.CoinsManager;
import com.taltetra.mappstreetmaster.store.managers.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import taltetra.backup247.Host;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private Activity act;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void overlaysLinkAndKeyboard() {
        Progress.show(act, true);
        Progress.show2(act, true);
        assertNotNull(act.findViewById(R.id.progress_world));
        assertNotNull(act.findViewById(R.id.progress_world_a));
        Progress.show(act, true); // a second show toggles it off
        // show2 follows the flag it is given, so false removes its overlay.
        Progress.show2(act, false);
        assertNull(act.findViewById(R.id.progress_world));
        assertNull(act.findViewById(R.id.progress_world_a));

        Progress.showWithDelay(act, true, 1000);
        // At 999 ms the delayed overlay is still absent; one more millisecond reaches the 1000 ms
        // delay and adds it.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertNull(act.findViewById(R.id.progress_world));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertNotNull(act.findViewById(R.id.progress_world));

        TextView tv = new TextView(act);
        // An empty anonymous subclass is enough to call setLink. A single URLSpan and a
        // LinkMovementMethod make the link clickable.
        new PrivacyPolicy() { }.setLink(tv);
        assertTrue(tv.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(1, ((Spanned) tv.getText()).getSpans(0, tv.length(), URLSpan.class).length);

        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean shown = shadowOf(imm).isSoftInputVisible();
        ViewHelper.keyboardToggle(act);
        // Compared against the starting state rather than a fixed value, so the toggle is checked
        // whichever way it begins.
        assertNotEquals(shown, shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void rewardUser() {
        TextView coins = new TextView(act);
        StoreHelper.rewardUser(act, coins);
        // With no uc set, the reward adds nothing and coins stay at 0.
        assertEquals(0, CoinsManager.get().coins);
        UserManager.get().setUc("5");
        CoinsManager.get().setCoins(40);
        StoreHelper.rewardUser(act, coins);
        StoreHelper.rewardUser(act, coins);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // With uc 5 and 40 coins, two rewards and two seconds of clock give 65, so together they
        // add 25, and the TextView shows the same total.
        assertEquals(65, CoinsManager.get().coins);
        assertEquals("65", coins.getText().toString());
    }
}
