/*
 * Broadcast receiver whose onReceive has an empty body, so every intent it gets is ignored.
 */
package taltetra.backup247.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
