// Stand-in for Firebase Cloud Messaging: an incoming message, made by tests from a bundle.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    /**
     * The bundle is dropped here; the Firebase class keeps it for getData.
     */
    public RemoteMessage(Bundle bundle) {
    }
}
