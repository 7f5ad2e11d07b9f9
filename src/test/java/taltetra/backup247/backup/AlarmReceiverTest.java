/*
 * Calls the alarm receiver twice and checks that only one notification results. That notification
 * has the app name as title and the backup reminder as text, and its content intent opens
 * MainActivity.
 */
package taltetra.backup247.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taltetra.backup247.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void postsOneReminderThatOpensMain() {
        Context c = RuntimeEnvironment.getApplication();
        new AlarmReceiver().onReceive(c, new Intent());
        // A second delivery must not add a notification. A count of 1 means both posts use the
        // notification id read back below.
        new AlarmReceiver().onReceive(c, new Intent());
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        // The notification is looked up by id 1.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(c.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(c.getString(R.string.backup_reminder_txt), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
