package com.google.android.gms.auth.api.signin;

/** Stand-in for Play services sign-in: what the app asks the sign-in for. */
public class GoogleSignInOptions {
    /**
     * The SDK's DEFAULT_SIGN_IN also requests the basic profile; this stub has no profile option,
     * so only the id is requested.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestId().build();

    private final boolean requestEmail;
    private final boolean requestId;
    private final String serverClientId;

    private GoogleSignInOptions(Builder b) {
        this.requestEmail = b.requestEmail;
        this.requestId = b.requestId;
        this.serverClientId = b.serverClientId;
    }

    String getServerClientId() {
        return serverClientId;
    }

    boolean isEmailRequested() {
        return requestEmail;
    }

    boolean isIdRequested() {
        return requestId;
    }

    public static final class Builder {
        private boolean requestEmail;
        private boolean requestId;
        private String serverClientId;

        public Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            this.requestEmail = options.requestEmail;
            this.requestId = options.requestId;
            this.serverClientId = options.serverClientId;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        public Builder requestId() {
            requestId = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this);
        }
    }
}
