/*
 * Receives Firebase Cloud Messaging messages and passes each one unchanged to the base service,
 * adding no handling of its own.
 */
package games.spearmint.matchinggame;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
}
