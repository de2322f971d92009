/*
 * Posts a one-off daily-reward reminder. scheduleDailyRewardNotif sets an alarm 24 hours ahead
 * whose broadcast comes back to this receiver, and onReceive then builds the notification on the
 * reward channel. On Android 8 and later that channel has to be registered through
 * createNotifChannel before the notification is posted, or the system will not show it. Each alarm
 * fires once, so another reminder needs another call to scheduleDailyRewardNotif.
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
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

/**
 * Receives the daily reward alarm set by scheduleDailyRewardNotif and posts the reward reminder.
 * Its request code and notification id differ from GeneralNotifManager's, so neither replaces the
 * other.
 */
public class RewardNotifManager extends BroadcastReceiver {
    /**
     * Used for both the broadcast and the activity PendingIntent; these are different kinds, so
     * they do not collide. Scheduling again with the same code and intent replaces the pending
     * alarm instead of adding a second one.
     */
    private static final int REQUEST_CODE = 2;
    private static final int NOTIF_ID = 2;

    public static void createNotifChannel(Context context) {
        // Channels exist only from API 26; below that the builder's channel id is ignored and
        // nothing needs registering.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = "Reward notifications";
            NotificationChannel channel = new NotificationChannel(Constants.NOTIF_CHANNEL_REWARD, name, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(name);
            channel.enableLights(true);
            channel.setLightColor(Color.MAGENTA);
            channel.enableVibration(true);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void scheduleDailyRewardNotif(Context context) {
        // From API 23 the intent is made immutable; earlier versions only update any existing
        // PendingIntent's extras.
        int pendingIntentFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, new Intent(context, RewardNotifManager.class), pendingIntentFlags);
        // ELAPSED_REALTIME counts from boot and does not wake the device, so the reminder may
        // arrive after the device next wakes. 24 × 1000 × 60 × 60 = 86,400,000 ms, or one day.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 24 * 1000L * 60L * 60L, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constants.NOTIF_CHANNEL_REWARD);
        // DEFAULT_ALL turns on the default sound, vibration and lights, and setSound then names
        // the notification ringtone explicitly.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentTitle(context.getString(R.string.reward_notif_title));
        builder.setContentText(context.getString(R.string.reward_notif_text));
        builder.setAutoCancel(true);
        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE);
        builder.setSmallIcon(R.drawable.ic_stat);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        int pendingIntentFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // Tapping the reminder opens PlatformActivity, and setAutoCancel removes the notification
        // at the same time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_CODE, new Intent(context, PlatformActivity.class), pendingIntentFlags);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed, so a newer reminder replaces an unread one instead of stacking.
        notificationManager.notify(NOTIF_ID, builder.build());
    }
}
