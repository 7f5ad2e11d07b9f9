/*
 * Posts a backup reminder notification when the broadcast arrives. Tapping the notification opens
 * MainActivity through a PendingIntent, and the notification plays the default notification sound,
 * vibrates and clears itself once tapped. Its title and text are read from MyApp.mResources, which
 * must be set before a broadcast is received.
 */
package taltetra.backup247.backup;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import taltetra.backup247.R;
import taltetra.backup247.application.MyApp;

/**
 * Shows the backup reminder notification when the alarm fires.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        long when = System.currentTimeMillis();

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in its task instead of
        // stacking another copy on top.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
        // its extras with this intent's.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // The vibrate array alternates wait and vibrate times in milliseconds: wait 1 s, vibrate 1
        // s, wait 1 s, and so on.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setContentTitle(MyApp.mResources.getString(R.string.app_name))
                        .setContentText(MyApp.mResources.getString(R.string.backup_reminder_txt))
                        .setSound(alarmSound)
                        .setAutoCancel(true)
                        .setWhen(when)
                        .setContentIntent(pendingIntent)
                        .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 }) ;

        // The fixed id 1 makes each reminder replace the previous one instead of adding another.
        notificationManager.notify(1, notificationBuilder.build());

    }
}
