/*
 * Starts the app under Robolectric and checks what startup sets up: analytics activation, Adjust,
 * both notification channels, a billing query, a reminder alarm one day ahead, and passing the
 * push token to Adjust. Other tests change the network state first. With no active network an
 * offline_user event appears, and a VPN transport gives a vpn_on event. A further check confirms
 * the push service is declared for Firebase messaging events and accepts an empty message.
 */
package games.spearmint.matchinggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public class StartTest extends AppTest {
    /**
     * Used by the offline and VPN tests to change the network state before start.
     */
    private ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void startBringsTheAppUp() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The country set here is the one expected later in the new_install event, as "us".
        shadowOf(telephony).setNetworkCountryIso("us");
        started();

        assertEquals("activate " + Constants.APP_METRICA_API_KEY, log("YandexMetrica").get(0));
        assertEquals("onCreate " + Constants.ADJUST_APP_TOKEN + " production", log("Adjust").get(0));
        NotificationManager notifications = mActivity.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("general_notif"));
        assertNotNull(notifications.getNotificationChannel("reward_notif"));
        assertEquals(3, mActivity.getIProduct("VIP").index);
        // The billing query must list the three products in this exact order, right after
        // startConnection.
        assertEquals(List.of("startConnection", "querySkuDetailsAsync [coins_pack, remove_ads, vip]"), log("BillingClient"));
        ScheduledAlarm alarm = shadowOf(mActivity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // HOUR comes from AppTest. The next alarm must fire exactly 24 hours after the current
        // elapsed time.
        assertEquals(SystemClock.elapsedRealtime() + 24 * HOUR, alarm.triggerAtTime);
        assertEquals(1, prefs().getInt("general_notif_type", 0));
        assertTrue(Cocos2dxGLSurfaceView.getInstance().isFocused());
        // Reads the token from the first FirebaseMessaging log entry by cutting off the "getToken
        // " prefix. Adjust must then have received that same token.
        String token = log("FirebaseMessaging").get(0).substring("getToken ".length());
        assertTrue(log("Adjust").contains("setPushToken " + token));
        assertFalse(log("YandexMetrica").contains("reportEvent offline_user "));

        // A second activity is created on purpose. The frequency of 1 below then shows new_install
        // is reported once across both creations, not once per activity.
        Robolectric.buildActivity(PlatformActivity.class).create();
        idle();
        String install = "reportEvent new_install {\"country\":\"us\",\"consent_user\":\"NO\"}";
        assertEquals(1, Collections.frequency(log("YandexMetrica"), install));
    }

    @Test
    public void startWithoutNetworkTracksAnOfflineUser() {
        // A null active network is the condition that must lead to the offline_user event.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        started();
        assertTrue(log("YandexMetrica").contains("reportEvent offline_user "));
    }

    @Test
    public void startOnAVpnTracksItAndLifecycleReachesTheAdManager() {
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Attaches VPN capabilities to the active network. This test sets no network country, so
        // the event is expected to carry "unknown".
        shadowOf(connectivity()).setNetworkCapabilities(connectivity().getActiveNetwork(), vpn);
        started();
        assertTrue(log("YandexMetrica").contains("reportEvent vpn_on {\"country\":\"unknown\"}"));

        Robolectric.buildActivity(PlatformActivity.class).create().start().resume().pause();
        // Only onResume and onPause must reach IronSource, in that order, from the create, start,
        // resume and pause steps.
        assertEquals(List.of("onResume", "onPause"), log("IronSource"));
    }

    @Test
    public void pushMessagesReachTheDeclaredService() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0);
        // Takes the first service the manifest resolves for the messaging action; it must be
        // FirMessagingService.
        assertEquals(FirMessagingService.class.getName(), services.get(0).serviceInfo.name);
        FirMessagingService service = Robolectric.buildService(FirMessagingService.class).create().get();
        // Nothing is asserted here, so the test passes as long as handling a message with an empty
        // bundle does not throw.
        service.onMessageReceived(new RemoteMessage(new Bundle()));
    }
}
