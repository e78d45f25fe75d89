package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play services sign-in. The account comes only from the sign-in result intent: its
 * "googleSignInAccount" bundle (id, email, idToken, displayName, ...) signs the account in; a result with a "googleSignInStatus" code, or none, fails with that code (missing
 * result: internal error).
 */
public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.INTERNAL_ERROR)));
        }
        // Here the account is a plain Bundle and the status a plain int extra, and with neither
        // present the result reads as cancelled; the SDK puts parcelled account and Status objects
        // under these keys.
        Bundle account = data.getBundleExtra("googleSignInAccount");
        if (account != null) {
            return Tasks.forResult(new GoogleSignInAccount(account));
        }
        int status = data.getIntExtra("googleSignInStatus", GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
        return Tasks.forException(new ApiException(new Status(status, GoogleSignInStatusCodes.getStatusCodeString(status))));
    }
}
