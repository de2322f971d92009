/*
 * Schedules a repeating cycle of three local reminder notifications with AlarmManager and posts
 * each one when the alarm broadcast reaches this receiver. scheduleNotif stores the next message
 * type in the default SharedPreferences and sets a one-shot alarm whose PendingIntent targets this
 * class. onReceive reads the stored type back, posts the matching notification and schedules the
 * next type, so the cycle runs 1 → 2 → 3 → 1. cancelNotif rebuilds the same PendingIntent so it
 * can remove that alarm. On API 26+ the channel from createNotifChannel should exist before
 * createNotif posts to its id.
 */
package games.spearmint.matchinggame;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

public class GeneralNotifManager extends BroadcastReceiver {
    /**
     * Channels exist only from API 26, so older versions skip this step entirely and the channel
     * id passed to the builder has no effect there.
     */
    public static void createNotifChannel(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = "General notifications";
            String description = "General notifications";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(Constants.NOTIF_CHANNEL_GENERAL, name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.MAGENTA);
            channel.enableVibration(true);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void cancelNotif(Context context) {
        // FLAG_IMMUTABLE exists only from API 23, so older versions fall back to
        // FLAG_UPDATE_CURRENT; the same choice is repeated wherever a PendingIntent is built here.
        int pendingIntentFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 1 and the same explicit intent must match the PendingIntent built in
        // scheduleNotif, otherwise cancel would not find the pending alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, GeneralNotifManager.class), pendingIntentFlags);
        alarmManager.cancel(pendingIntent);
    }

    public static void scheduleNotif(Context context, int type, int hours) {
        int pendingIntentFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, GeneralNotifManager.class), pendingIntentFlags);

        // The type travels through preferences, not through the intent, so onReceive sees
        // whichever type was stored last and a later call overwrites an earlier one.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("general_notif_type", type);
        editor.apply();

        // The hours are widened to long before multiplying, for example 47 h gives 169,200,000 ms.
        // An alarm with a matching PendingIntent replaces the previous one, and ELAPSED_REALTIME
        // does not wake the device, so a due alarm waits until it is awake.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + hours * 1000L * 60L * 60L, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With no stored value the default 0 matches no branch, so nothing is posted and the chain
        // ends.
        int type = sharedPreferences.getInt("general_notif_type", 0);

        // Type 1 posts the first message and queues type 2 after 47 h; type 2 queues type 3 after
        // 48 h; type 3 queues type 1 after 48 h.
        if (type == 1) {
            createNotif(context, context.getString(R.string.push_text1), context.getString(R.string.push_text1t));
            scheduleNotif(context, 2, 24 + 23);
        }
        else if (type == 2) {
            createNotif(context, context.getString(R.string.push_text2), context.getString(R.string.push_text2t));
            scheduleNotif(context, 3, 24 + 24);
        } else if (type == 3) {
            createNotif(context, context.getString(R.string.push_text3), context.getString(R.string.push_text3t));
            scheduleNotif(context, 1, 24 + 24);
        }
    }

    /**
     * The first argument becomes the body text and the second the title. Callers pass the "t"
     * string second.
     */
    private static void createNotif(Context context, String text, String title) {
        // Posts to the same channel id that createNotifChannel registers.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constants.NOTIF_CHANNEL_GENERAL);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE);
        builder.setSmallIcon(R.drawable.ic_stat);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        int pendingIntentFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;

        // A tap opens PlatformActivity, and setAutoCancel removes the notification at the same
        // time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, PlatformActivity.class), pendingIntentFlags);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means a new reminder replaces any earlier one still on screen.
        notificationManager.notify(1, builder.build());
    }
}
