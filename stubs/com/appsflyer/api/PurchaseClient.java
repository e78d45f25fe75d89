package com.appsflyer.api;

import android.content.Context;

import com.appsflyer.internal.models.InAppPurchaseValidationResult;
import com.appsflyer.internal.models.SubscriptionValidationResult;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer purchase connector (its validation server can't be reached here).
 * It keeps its settings and whether it is observing; it sees no store transactions of its own,
 * so it validates none and its listeners are never called with a success.
 */
public class PurchaseClient {
    private final Context context;
    private final Store store;
    /**
     * These three settings are kept but read nowhere here, while the connector uses them to choose
     * which purchases it logs and whether it validates against the sandbox.
     */
    private final boolean autoLogInApps;
    private final boolean logSubscriptions;
    private final boolean sandbox;
    private final SubscriptionPurchaseValidationResultListener subscriptionListener;
    private final InAppPurchaseValidationResultListener inAppListener;
    private boolean observing;

    private PurchaseClient(Builder builder) {
        context = builder.context;
        store = builder.store;
        autoLogInApps = builder.autoLogInApps;
        logSubscriptions = builder.logSubscriptions;
        sandbox = builder.sandbox;
        subscriptionListener = builder.subscriptionListener;
        inAppListener = builder.inAppListener;
    }

    public synchronized void startObservingTransactions() {
        observing = true;
    }

    public synchronized void stopObservingTransactions() {
        observing = false;
    }

    public synchronized boolean isObserving() {
        return observing;
    }

    public interface SubscriptionPurchaseValidationResultListener {
        void onResponse(Map<String, ? extends SubscriptionValidationResult> validationResults);

        void onFailure(String purchaseId, Throwable throwable);
    }

    public interface InAppPurchaseValidationResultListener {
        void onResponse(Map<String, ? extends InAppPurchaseValidationResult> validationResults);

        void onFailure(String purchaseId, Throwable throwable);
    }

    public static class Builder {
        private final Context context;
        private final Store store;
        private boolean autoLogInApps;
        private boolean logSubscriptions;
        private boolean sandbox;
        private SubscriptionPurchaseValidationResultListener subscriptionListener;
        private InAppPurchaseValidationResultListener inAppListener;

        public Builder(Context context, Store store) {
            this.context = context;
            this.store = store;
        }

        public Builder autoLogInApps(boolean autoLogInApps) {
            this.autoLogInApps = autoLogInApps;
            return this;
        }

        public Builder logSubscriptions(boolean logSubscriptions) {
            this.logSubscriptions = logSubscriptions;
            return this;
        }

        public Builder setSandbox(boolean sandbox) {
            this.sandbox = sandbox;
            return this;
        }

        public Builder setSubscriptionValidationResultListener(SubscriptionPurchaseValidationResultListener listener) {
            this.subscriptionListener = listener;
            return this;
        }

        public Builder setInAppValidationResultListener(InAppPurchaseValidationResultListener listener) {
            this.inAppListener = listener;
            return this;
        }

        public PurchaseClient build() {
            if (context == null) {
                throw new IllegalArgumentException("context must not be null");
            }
            return new PurchaseClient(this);
        }
    }
}
