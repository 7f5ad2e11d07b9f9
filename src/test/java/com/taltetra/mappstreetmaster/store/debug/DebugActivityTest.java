/*
 * Checks DebugActivity's editor. open builds the activity and descends three levels into its
 * content view to reach the row of controls, whose children are addressed by the indexes listed
 * above open. The test fills UserManager and PuzzleManager and checks what the editor shows. It
 * then edits the fields, toggles flags and saves. Finally it calls Host.newProcess, so the last
 * assertions read what the save kept.
 */
package com.taltetra.mappstreetmaster.store.debug;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltetra.mappstreetmaster.store.managers.PuzzleManager;
import com.taltetra.mappstreetmaster.store.managers.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import taltetra.backup247.Host;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    // DebugMaster's order: 0 reset, 1 uc, 3 unique id, 4 label, 5 type, 6-10 flags, 12 save
    private static ViewGroup open() {
        DebugActivity a = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ViewGroup master = a.findViewById(android.R.id.content);
        // The nesting depth and the child indexes must match DebugMaster's layout. Moving a view
        // there shifts every index used in this test.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) master.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    private static String text(ViewGroup v, int i) {
        return ((TextView) v.getChildAt(i)).getText().toString();
    }

    @Test
    public void showsSavesAndResets() throws Exception {
        // User types 100 to 103 each have a named label; 104 yields an empty string.
        String[] labels = {"UC 100", "PLAYER 101", "REGISTERED 102", "FREE 103", ""};
        for (int i = 0; i < labels.length; i++) {
            UserManager.get().setUserType(100 + i);
            assertEquals(labels[i], text(open(), 4));
        }
        UserManager.get().setUc("77");
        UserManager.get().setUniqueId("u1");
        UserManager.get().setUserType(101);
        UserManager.get().setLeads(true);
        PuzzleManager.get().setPieces(new int[]{0, 0, 0, 0});
        ViewGroup v = open();
        assertEquals("77", text(v, 1));
        assertEquals("u1", text(v, 3));
        assertEquals("101", text(v, 5));
        // Child 6 reflects setLeads(true).
        assertTrue(((ToggleButton) v.getChildAt(6)).isChecked());

        v.getChildAt(0).performClick();
        ((TextView) v.getChildAt(1)).setText("88");
        ((TextView) v.getChildAt(3)).setText("u2");
        ((TextView) v.getChildAt(5)).setText("103");
        // Clicking child 6 turns leads off, and clicking child 7 turns sale on, as the asserts
        // after the save show.
        v.getChildAt(6).performClick();
        v.getChildAt(7).performClick();
        v.getChildAt(12).performClick();
        // Child 12 saves the edits and must finish the activity.
        assertTrue(((DebugActivity) v.getContext()).isFinishing());
        assertFalse(UserManager.get().leads);
        assertTrue(UserManager.get().sale);

        // The values are read only after a new process, so these checks cover what the save kept
        // rather than the objects held in memory. The pieces come back as all ones instead of the
        // zeros set above.
        Host.newProcess();
        assertArrayEquals(new int[]{1, 1, 1, 1}, PuzzleManager.get().getPieces());
        assertEquals("88", UserManager.get().getUc());
        assertEquals("u2", UserManager.get().getUniqueId());
        assertEquals(103, UserManager.get().userType);
    }
}
