/*
 * Robolectric test of PagerIndicator with three items and page 1 current. It expects a row of
 * three item views in which only the current item shows the bird drawable. A tap on item 2 must
 * then move the ViewPager to page 2 and move the bird mark with it.
 */
package taltetra.backup247.pageindicator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import taltetra.backup247.R;

@RunWith(RobolectricTestRunner.class)
public class PagerIndicatorTest {

    @Test
    public void oneItemPerPageMarksCurrentAndTapMovesPager() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(act);
        act.setContentView(container);
        ViewPager pager = new ViewPager(act);
        PagerIndicator indicator = new PagerIndicator(act, pager, container, 3);
        indicator.setIndicatorResources(R.drawable.coins, R.drawable.bird);
        indicator.notifyDataChanged(1);

        // The row is expected two levels down: it is the first child of the container's first
        // child.
        ViewGroup row = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals(3, row.getChildCount());
        assertMarked(row, 1);

        item(row, 2).performClick();
        // With the ViewPager stub, getCurrentItem just returns the last value given to
        // setCurrentItem, so this checks that the tap called it with 2.
        assertEquals(2, pager.getCurrentItem());
        assertMarked(row, 2);
    }

    private static View item(ViewGroup row, int i) {
        // Each item sits in its own ViewGroup, and the view with the background is that group's
        // first child.
        return ((ViewGroup) row.getChildAt(i)).getChildAt(0);
    }

    private static void assertMarked(ViewGroup row, int current) {
        // The bound 3 matches the item count given to the constructor. Each background is
        // identified by the resource id that Robolectric's shadow recorded when the drawable was
        // created.
        for (int i = 0; i < 3; i++)
            assertEquals(i == current ? R.drawable.bird : R.drawable.coins,
                    shadowOf(item(row, i).getBackground()).getCreatedFromResId());
    }
}
