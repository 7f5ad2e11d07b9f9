/*
 * Tests the three-boxes game built by AdsHelper.the3Boxes. A click on a closed box costs 75 coins,
 * records the opened box in the "the3Boxes" preferences as a comma list and swaps in a trophy.
 * With too few coins, a click shows a toast and opens the offer wall for a result, leaving coins
 * and saved state untouched. Finally it checks that the boxes' wiggle animations leave nothing
 * scheduled once the views are removed.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.StoreActivity;
import com.taltetra.mappstreetmaster.store.managers.CoinsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import taltetra.backup247.Host;

@RunWith(RobolectricTestRunner.class)
public class ThreeBoxesTest {

    /** A closed box opens for 75 coins; with fewer, the offer wall opens instead. */
    @Test
    public void openingABoxChargesCoinsOrOpensOfferWall() throws Exception {
        // Resets the singletons first so that CoinsManager and the box state load fresh for this
        // activity.
        Host.newProcess();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 0 is MODE_PRIVATE. The test reads the same file and key the game writes.
        SharedPreferences sp = activity.getSharedPreferences("the3Boxes", 0);
        FrameLayout container = new FrameLayout(activity);
        AdsHelper.the3Boxes(activity, container);
        assertEquals(R.drawable.box_close_i, image(container, R.id.box2));

        // 100 coins covers one opening: 100 - 75 = 25 is asserted next.
        CoinsManager.get().setCoins(100);
        container.findViewById(R.id.box2).performClick();
        assertEquals(25, CoinsManager.get().coins);
        // One flag per box, in order: only the second box is open.
        assertEquals("0,1,0", sp.getString("the3Boxes", null));
        assertEquals(R.drawable.trophy_b, image(container, R.id.box2));
        // The opened box loses its listener, so it cannot be charged a second time.
        assertFalse(container.findViewById(R.id.box2).hasOnClickListeners());
        // After the redraw, the first box shows the other closed image.
        assertEquals(R.drawable.box_close_e, image(container, R.id.box1));

        container.findViewById(R.id.box1).performClick();
        // 25 coins is under the 75-coin price, so this click only informs the player.
        assertEquals("need 75 coins", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult wall = shadowOf(activity).getNextStartedActivityForResult();
        // The request code is asserted as it stands; the intent also asks the store to open the
        // offer wall and close that screen afterwards.
        assertEquals(9003, wall.requestCode);
        assertEquals(StoreActivity.class.getName(), wall.intent.getComponent().getClassName());
        assertEquals(StoreActivity.Screen.OFFERWALL, wall.intent.getSerializableExtra("screen"));
        assertTrue(wall.intent.getBooleanExtra("closeScreen", false));
        // A failed opening leaves both the balance and the saved flags as they were.
        assertEquals(25, CoinsManager.get().coins);
        assertEquals("0,1,0", sp.getString("the3Boxes", null));

        // The closed boxes stop wiggling once they are redrawn or taken off the screen.
        ValueAnimator.setDurationScale(0);
        // With the duration scale just set to zero, animators finish at once. Removing the views
        // must then cancel anything still repeating.
        container.removeAllViews();
        ShadowLooper.idleMainLooper(10, SECONDS);
        // ZERO means the main looper has no task left to run.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, as recorded by its
     * Robolectric shadow.
     */
    private static int image(FrameLayout container, int id) {
        return shadowOf(((ImageView) container.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
