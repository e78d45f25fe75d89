package com.google.android.ump;

import android.app.Activity;

/** Stand-in for the User Messaging Platform: a consent form. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
