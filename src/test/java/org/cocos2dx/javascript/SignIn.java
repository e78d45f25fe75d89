/*
 * Hands a scripted sign-in answer to the running game. google searches the queue of starts that
 * another app would answer for a Google sign-in and answers it through AppActivity's shadow.
 * tiktok passes its JSON straight to AuthApi.answer.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.tiktok.open.sdk.auth.AuthApi;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import java.util.Iterator;

/**
 * The start command's stand-in for the user at Play services' Google sign-in screen, which the host
 * lacks: a line {@code SignIn.google {"id":..,"email":..,"idToken":..,"displayName":..}} picks that
 * account in the sign-in the game opened, and the game gets it back as its activity result.
 * {@code SignIn.tiktok {"code":..}} (or {@code {"error":"access_denied"}}) is the user's answer in the
 * TikTok sign-in that a page opened, sent back to it by TikTok's sign-in.
 */
public final class SignIn {

    private SignIn() {
    }

    public static void google(JSONObject account) {
        ShadowActivity game = shadowOf(AppActivity.app);
        ShadowActivity.IntentForResult asked;
        // Starts that are not a Google sign-in are polled off the queue while searching, so a
        // later call can no longer answer them.
        do {
            asked = StartCommand.startedElsewhere.poll();
        } while (asked != null && !GoogleSignInClient.ACTION_SIGN_IN.equals(asked.intent.getAction()));
        if (asked == null) {
            throw new IllegalStateException("no Google sign-in is open");
        }
        Bundle picked = new Bundle();
        // optString turns every value into a string, so an id given as the number 1001 reaches the
        // game as "1001".
        for (Iterator<String> keys = account.keys(); keys.hasNext(); ) {
            String key = keys.next();
            picked.putString(key, account.optString(key));
        }
        // The request code is the one the game asked with, so its result handler recognises this
        // as its sign-in.
        game.callOnActivityResult(asked.requestCode, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", picked));
    }

    public static void tiktok(JSONObject answer) {
        AuthApi.answer(answer);
    }
}
