/*
 * Stand-in for Firebase Messaging's FirebaseMessagingService (Firebase Messaging is not served by the
 * registry). A plain service: the host that delivers push messages calls onMessageReceived and
 * onNewToken; nothing here talks to a push server.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
