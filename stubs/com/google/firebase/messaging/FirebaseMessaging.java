/*
 * Unlike Firebase, whose token comes from the FCM servers, this stub makes one locally from random
 * characters around ":APA91b" and stores it in preferences, so it stays the same until the app's
 * data is cleared.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

/**
 * Stand-in for Firebase Cloud Messaging (the messaging service can't be reached here): hands out
 * this install's registration token, made once at random and kept in the app's preferences.
 * Fails the task when FirebaseApp was not initialized, as Firebase does.
 */
public class FirebaseMessaging {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        FirebaseApp app;
        try {
            app = FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
        SharedPreferences prefs = app.getApplicationContext()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        synchronized (this) {
            String token = prefs.getString("fcm_token", null);
            if (token == null) {
                SecureRandom random = new SecureRandom();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < 22; i++) {
                    builder.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
                }
                builder.append(":APA91b");
                for (int i = 0; i < 134; i++) {
                    builder.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
                }
                token = builder.toString();
                prefs.edit().putString("fcm_token", token).apply();
            }
            return Tasks.forResult(token);
        }
    }
}
