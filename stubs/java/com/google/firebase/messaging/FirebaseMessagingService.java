// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging), which
// gets its messages from Google's servers: a plain Service whose callbacks a subclass overrides and
// a run may call directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
