/*
 * Tests the reminder alarms and notifications. Alarms are fired through the shadow AlarmManager,
 * and the test checks which receiver each alarm targets, its trigger time, and the notification
 * that gets posted. General reminders run through types stored in the default preferences, and
 * each one schedules the next.
 */
package games.spearmint.matchinggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.SystemClock;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class NotifTest extends AppTest {
    private ShadowAlarmManager alarms() {
        return shadowOf(mActivity.getSystemService(AlarmManager.class));
    }

    /**
     * The class name of the receiver that the alarm's broadcast is aimed at.
     */
    private String target(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    private List<Notification> notifications() {
        return shadowOf(mActivity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private void assertPosted(Notification n, String channel, int title, int text) {
        assertEquals(channel, n.getChannelId());
        assertEquals(mActivity.getString(title), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(mActivity.getString(text), n.extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Fires the next alarm, checks the posted general notification and the next alarm's receiver
     * and delay, and checks the next type stored in the preferences.
     */
    private void fireGeneral(int title, int text, int hours, int nextType) {
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();
        assertPosted(notifications().get(0), "general_notif", title, text);
        ScheduledAlarm next = alarms().peekNextScheduledAlarm();
        assertEquals(GeneralNotifManager.class.getName(), target(next));
        // Robolectric's clock does not move during idle(), so the trigger time is exactly now plus
        // the expected delay.
        assertEquals(SystemClock.elapsedRealtime() + hours * HOUR, next.triggerAtTime);
        assertEquals(nextType, prefs().getInt("general_notif_type", 0));
    }

    @Test
    public void dailyRewardReminderFires24HoursLaterOnTheRewardChannelAndOpensTheGame() {
        started();
        JNIHelper.scheduleDailyRewardNotif();
        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // One alarm is the general reminder set at start; the other is the reward reminder.
        assertEquals(2, scheduled.size());
        ScheduledAlarm reward = scheduled.stream().filter(a -> target(a).equals(RewardNotifManager.class.getName())).findFirst().get();
        assertEquals(SystemClock.elapsedRealtime() + 24 * HOUR, reward.triggerAtTime);
        alarms().fireAlarm(reward);
        idle();
        Notification n = notifications().get(0);
        assertPosted(n, "reward_notif", R.string.reward_notif_title, R.string.reward_notif_text);
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        assertEquals(PlatformActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void generalRemindersCycleThroughTypes1To3WithTheirTitlesAndDelays() {
        started();
        // Type 1 waits 47 h and leads to type 2, type 2 waits 48 h and leads to type 3, and type 3
        // waits 48 h and leads back to 1.
        fireGeneral(R.string.push_text1t, R.string.push_text1, 47, 2);
        fireGeneral(R.string.push_text2t, R.string.push_text2, 48, 3);
        fireGeneral(R.string.push_text3t, R.string.push_text3, 48, 1);
        fireGeneral(R.string.push_text1t, R.string.push_text1, 47, 2);
        // Each general reminder replaces the last one, so only one notification is left.
        assertEquals(1, notifications().size());
    }

    @Test
    public void generalReminderOfType0PostsNothingAndSetsNoAlarm() {
        started();
        prefs().edit().putInt("general_notif_type", 0).commit();
        // With type 0 stored, the fired alarm is used up, no notification is posted and no new
        // alarm replaces it.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();
        assertTrue(notifications().isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
