package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play services sign-in: the client. Its sign-in intent asks Play services to sign
 * in (there is no Play services here to answer it); signOut completes at once.
 */
public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage("com.google.android.gms");
        intent.putExtra("serverClientId", options.getServerClientId());
        intent.putExtra("requestEmail", options.isEmailRequested());
        intent.putExtra("requestId", options.isIdRequested());
        return intent;
    }

    public Task<Void> signOut() {
        // Succeeds at once and clears nothing; the SDK's signOut clears the signed-in account.
        return Tasks.forResult(null);
    }
}
