package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's FirebaseMessagingService (the messaging service can't be reached here):
 * an Android service that turns each intent posted to it into the callbacks the app overrides. A
 * "com.google.android.c2dm.intent.RECEIVE" intent is delivered to onMessageReceived with its
 * extras as the message; a "com.google.firebase.messaging.NEW_TOKEN" intent hands its "token"
 * extra to onNewToken.
 */
public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_RECEIVE.equals(intent.getAction())) {
                // Runs on the main thread inside onStartCommand, whereas Firebase calls
                // onMessageReceived and onNewToken on a background thread.
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            }
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
