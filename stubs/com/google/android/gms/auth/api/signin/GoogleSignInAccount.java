package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

/** Stand-in for Play services sign-in: the signed-in Google account, as the sign-in result gave it. */
public class GoogleSignInAccount {
    private final Bundle data;

    GoogleSignInAccount(Bundle data) {
        this.data = new Bundle(data);
    }

    public String getId() {
        return data.getString("id");
    }

    public String getEmail() {
        return data.getString("email");
    }

    public String getIdToken() {
        return data.getString("idToken");
    }

    public String getDisplayName() {
        return data.getString("displayName");
    }

    public String getFamilyName() {
        return data.getString("familyName");
    }

    public String getGivenName() {
        return data.getString("givenName");
    }

    public String getServerAuthCode() {
        return data.getString("serverAuthCode");
    }

    public Uri getPhotoUrl() {
        String url = data.getString("photoUrl");
        return url != null ? Uri.parse(url) : null;
    }
}
