/*
 * Signs the user in with Google and reports the outcome through the callback helpers inherited
 * from BaseAuthProvider. initialize checks Google Play services and sends an info callback only
 * when they are available. signIn builds the API client and the sign-in client, then launches the
 * sign-in screen under RC_SIGN_IN. The host activity must forward its activity results to
 * handleActivityResult, which turns the returned account into a JSON success payload or maps the
 * error to a failure code. signIn and signOut share googleSignInClient, and signOut creates it on
 * demand when sign-in never ran.
 */
package org.cocos2dx.javascript.auth.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import org.cocos2dx.javascript.auth.AuthBaseConfig;

import org.cocos2dx.javascript.R;
import org.json.JSONObject;

public class GoogleAuthProvider extends BaseAuthProvider implements GoogleApiClient.ConnectionCallbacks {
    /**
     * handleActivityResult matches this code to pick the sign-in result out of the activity
     * results the host forwards.
     */
    private static final int RC_SIGN_IN = 900100;


    private GoogleSignInClient googleSignInClient;
    private GoogleApiClient googleApiClient;


    public GoogleAuthProvider(Activity activity, AuthBaseConfig authBaseConfig, AuthCallback authCallback) {
        super(activity, authBaseConfig, authCallback);

    }

    /**
     * Returns true only when the availability check reports SUCCESS. Any other status, or an
     * exception, gives false and sends no callback, so callers only hear about the available case.
     */
    private boolean checkGooglePlayServices() {

        boolean result = false;
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int resultCode = googleAPI.isGooglePlayServicesAvailable(mActivity);
            if (resultCode == ConnectionResult.SUCCESS) {
                result = true;
            } else {
                googleAPI.isUserResolvableError(resultCode);
            }
        } catch (Exception e) {

        }

        if (result) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("platform", "google");
                jsonObject.put("isAvailable", true);
                callbackInfo(jsonObject);
            } catch (Exception e) {

            }
        }

        return result;
    }

    /**
     * Connects a GoogleApiClient with this class as its connection listener; both listener methods
     * are empty, so the connection outcome is not used by the shown code.
     */
    private void initGoogleApiClient() {

        try {
            googleApiClient = new GoogleApiClient.Builder(mActivity)
                    .addConnectionCallbacks(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API)
                    .build();
            if (googleApiClient != null) {
                googleApiClient.connect();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Requests email, account id and an ID token for the web client id held in resources. If
     * building fails, the exception is dropped and googleSignInClient keeps its previous value,
     * which may be null.
     */
    private void initGoogleSignIn() {
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestId()
                    .requestIdToken(mActivity.getString(R.string.google_web_client_id))
                    .build();
            googleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        } catch (Exception e) {

        }
    }


    @Override
    public void signIn() {
        super.signIn();

        initGoogleApiClient();

        initGoogleSignIn();

        // If initGoogleSignIn failed and left the client null, this block throws, and the error is
        // reported as ERROR_EXCEPTION_SDK_CODE with the exception text.
        try {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            safedkStartActivityForResult(mActivity, signInIntent, RC_SIGN_IN);
        } catch (Exception e) {
            callbackFail(ERROR_EXCEPTION_SDK_CODE, e.toString());
        }
    }

    @Override
    public void signOut() {
        super.signOut();
        try {
            if (googleSignInClient == null) {
                initGoogleSignIn();
            }
            // The completion listener is empty, so the sign-out outcome never reaches the
            // callback, and any exception is dropped.
            googleSignInClient.signOut().addOnCompleteListener(
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                        }
                    });
        } catch (Exception e) {

        }
    }

    // Starts the activity through SafeDK's ad-click detection; a null intent is ignored.
    public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);


        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.

            try {
                // getResult throws ApiException for a failed sign-in, and the catch blocks below
                // map it to a failure code.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

                GoogleSignInAccount account = task.getResult(ApiException.class);

                // Only a non-null account produces a success callback. The payload carries the id,
                // email, ID token, the three name fields, the server auth code and the photo URI.
                if (account != null) {
                    EventParamBuilder eventParams = new EventParamBuilder();
                    eventParams.putString("platform", "google");
                    eventParams.putString("id", account.getId());
                    eventParams.putString("email", account.getEmail());
                    eventParams.putString("token", account.getIdToken());
                    eventParams.putString("displayName", account.getDisplayName());
                    eventParams.putString("familyName", account.getFamilyName());
                    eventParams.putString("givenName", account.getGivenName());
                    eventParams.putString("serverAuthCode", account.getServerAuthCode());
                    eventParams.putUri("photoUrl", account.getPhotoUrl());
                    callbackSuccess(eventParams.build().toString());
                }
            } catch (ApiException e) {
                // Cancellation sends the fixed cancel message, while the failed and other cases
                // send the status code as text; for example, a status of 7 becomes
                // callbackFail(ERROR_EXCEPTION_PLATFORM_OTHER, "7").
                if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    callbackFail(
                            ERROR_CANCEL_CODE
                            , ERROR_CANCEL_MSG

                    );
                } else if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_FAILED) {
                    callbackFail(
                            ERROR_FAILED_CODE
                            , e.getStatusCode() + ""

                    );
                } else {
                    callbackFail(
                            ERROR_EXCEPTION_PLATFORM_OTHER
                            , e.getStatusCode() + ""
                    );
                }
            } catch (Exception e) {
                // Any exception other than ApiException, such as a runtime error while reading the
                // account, is reported with the SDK code and the exception text.
                callbackFail(
                        ERROR_EXCEPTION_SDK_CODE
                        , e.toString()
                );
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        // The boolean result is ignored here, so availability reaches the caller only through the
        // info callback.
        checkGooglePlayServices();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

}
