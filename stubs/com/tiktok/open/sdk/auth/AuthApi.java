/*
 * Stand-in for TikTok's sign-in (Login Kit), which can't be had here. authorize opens TikTok's
 * authorization page for the request (client key, scope, redirect uri, PKCE challenge) and keeps it
 * open; the user's answer there (answer: a "code", or an "error" such as access_denied) goes back as
 * TikTok sends it: to the redirect uri, as a new intent to the activity that asked.
 */
package com.tiktok.open.sdk.auth;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import java.util.Iterator;

public class AuthApi {

    private static Activity asking;
    private static Uri page;

    private final Activity activity;

    public AuthApi(Activity activity) {
        this.activity = activity;
    }

    public void authorize(String clientKey, String scope, String redirectUri, String codeChallenge) {
        Uri uri = Uri.parse("https://www.tiktok.com/v2/auth/authorize/").buildUpon()
                .appendQueryParameter("client_key", clientKey)
                .appendQueryParameter("scope", scope)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("code_challenge", codeChallenge)
                .appendQueryParameter("code_challenge_method", "S256")
                .build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        asking = activity;
        page = uri;
    }

    /** The user's answer on the open page: its fields, sent to the request's redirect uri. */
    public static void answer(JSONObject fields) {
        if (page == null) {
            throw new IllegalStateException("no TikTok sign-in is open");
        }
        Uri.Builder back = Uri.parse(page.getQueryParameter("redirect_uri")).buildUpon();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            back.appendQueryParameter(key, fields.optString(key));
        }
        Activity activity = asking;
        asking = null;
        page = null;
        new Instrumentation().callActivityOnNewIntent(activity, new Intent(Intent.ACTION_VIEW, back.build()));
    }
}
