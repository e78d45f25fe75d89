/*
 * Picks the implementation by inferType: "block_session_control" gets the session singleton, and
 * any other value, including null, gets the cut singleton.
 */
package app.obvoto;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public final class CpmRequestFactory {

    @NonNull
    public static CpmRequest select(String inferType) {
        if (TextUtils.equals(inferType, "block_session_control")) {
            return SessionCpmRequest.getInstance();
        }
        return CutCpmRequest.getInstance();
    }
}
