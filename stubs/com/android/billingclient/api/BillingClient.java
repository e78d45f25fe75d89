/*
 * Owned purchases and their history are held in static lists shared by every client, so they
 * outlast any one client until consumed; the real client asks the Play Store for them.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Play Billing's BillingClient (the Play Store service can't be reached here). It
 * connects at once, lists each product it is asked for (id and type as asked, one base offer and
 * no price, since no store catalogue is here) and launches a purchase flow that always ends
 * unpaid: the listener hears USER_CANCELED. The user owns only the purchases that a test hands
 * to {@link #deliverPurchaseForTest(Purchase)}; those can be queried, looked up in the history
 * and consumed. Every callback comes on the main thread, as from the real client.
 */
public class BillingClient {

    /** What the user owns on this device, shared by every client as the store account is. */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    private static final List<Purchase> HISTORY = new ArrayList<>();
    private static final List<BillingClient> CLIENTS = new ArrayList<>();
    /**
     * A fixed set, where the real client asks the installed Play Store; any other feature always
     * gets FEATURE_NOT_SUPPORTED here.
     */
    private static final Set<String> SUPPORTED_FEATURES = new HashSet<>(Arrays.asList(
            FeatureType.SUBSCRIPTIONS, FeatureType.SUBSCRIPTIONS_UPDATE, FeatureType.PRODUCT_DETAILS));

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
        synchronized (CLIENTS) {
            CLIENTS.add(this);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * The one way a purchase gets paid: a test's own call. The purchase becomes owned and every
     * client's purchases listener hears it with OK.
     */
    public static void deliverPurchaseForTest(Purchase purchase) {
        synchronized (OWNED) {
            OWNED.put(purchase.getPurchaseToken(), purchase);
            HISTORY.add(purchase);
        }
        List<BillingClient> clients;
        synchronized (CLIENTS) {
            clients = new ArrayList<>(CLIENTS);
        }
        for (BillingClient client : clients) {
            client.mainHandler.post(() -> client.listener.onPurchasesUpdated(
                    result(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        }
    }

    /**
     * This always succeeds at once and never calls onBillingServiceDisconnected, while the real
     * client binds to the Play Store service and can fail or lose the connection; isReady is
     * already true before the callback runs.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public boolean isReady() {
        return connected;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!connected) {
            return disconnected();
        }
        if (SUPPORTED_FEATURES.contains(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature " + feature + " is not supported.");
    }

    /**
     * No purchase screen appears and the activity is never used. Once the offer and replacement
     * checks pass, this returns OK and the listener then hears USER_CANCELED with a null list. The
     * real flow shows the Play purchase screen and reports what the user did. An old-style
     * SkuDetails flow gets no checks here.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return disconnected();
        }
        for (BillingFlowParams.ProductDetailsParams item : params.getProductDetailsParamsList()) {
            List<ProductDetails.SubscriptionOfferDetails> offers = item.getProductDetails().getSubscriptionOfferDetails();
            if (offers == null) {
                continue;
            }
            boolean known = false;
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                known |= offer.getOfferToken().equals(item.getOfferToken());
            }
            if (!known) {
                return result(BillingResponseCode.DEVELOPER_ERROR,
                        "Offer token " + item.getOfferToken() + " is not an offer of " + item.getProductDetails().getProductId());
            }
        }
        BillingFlowParams.SubscriptionUpdateParams update = params.getSubscriptionUpdateParams();
        if (update != null) {
            synchronized (OWNED) {
                if (!OWNED.containsKey(update.getOldPurchaseToken())) {
                    return result(BillingResponseCode.ITEM_NOT_OWNED,
                            "The subscription to replace is not owned: " + update.getOldPurchaseToken());
                }
            }
        }
        mainHandler.post(() -> listener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "The purchase was not paid."), null));
        return result(BillingResponseCode.OK, "");
    }

    /**
     * Details are built from the ids alone. Title and name are the product id. A subscription gets
     * one base offer whose token is id:type, with no pricing phases, and a one-time product gets
     * no offer details. The real client returns the store catalogue and leaves out unknown ids.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!connected) {
            mainHandler.post(() -> responseListener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> list = new ArrayList<>();
        try {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                JSONObject json = describe(product.getProductId(), product.getProductType());
                json.put("name", product.getProductId());
                if (SkuType.SUBS.equals(product.getProductType())) {
                    JSONObject offer = new JSONObject();
                    offer.put("basePlanId", product.getProductId());
                    offer.put("offerIdToken", product.getProductId() + ":" + product.getProductType());
                    offer.put("pricingPhases", new JSONArray());
                    offer.put("offerTags", new JSONArray());
                    json.put("subscriptionOfferDetails", new JSONArray().put(offer));
                }
                list.add(new ProductDetails(json.toString()));
            }
        } catch (JSONException e) {
            mainHandler.post(() -> responseListener.onProductDetailsResponse(
                    result(BillingResponseCode.DEVELOPER_ERROR, e.getMessage()), new ArrayList<>()));
            return;
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    /**
     * As above for old-style SKUs: every id asked for comes back, with no price.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!connected) {
            mainHandler.post(() -> responseListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                list.add(new SkuDetails(describe(sku, params.getSkuType()).toString()));
            }
        } catch (JSONException e) {
            mainHandler.post(() -> responseListener.onSkuDetailsResponse(
                    result(BillingResponseCode.DEVELOPER_ERROR, e.getMessage()), null));
            return;
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        queryPurchasesAsync(params.getProductType(), responseListener);
    }

    /**
     * Every owned purchase is returned whatever the type, where the real client lists only
     * purchases of the type asked for.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        if (!connected) {
            mainHandler.post(() -> responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> owned;
        synchronized (OWNED) {
            owned = new ArrayList<>(OWNED.values());
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    /**
     * The type is ignored here too, and every delivered purchase is listed, consumed ones
     * included.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        if (!connected) {
            mainHandler.post(() -> responseListener.onPurchaseHistoryResponse(disconnected(), null));
            return;
        }
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (OWNED) {
            try {
                for (Purchase purchase : HISTORY) {
                    records.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), purchase.getSignature()));
                }
            } catch (JSONException e) {
                mainHandler.post(() -> responseListener.onPurchaseHistoryResponse(
                        result(BillingResponseCode.DEVELOPER_ERROR, e.getMessage()), null));
                return;
            }
        }
        mainHandler.post(() -> responseListener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), records));
    }

    /**
     * Consuming removes the purchase by its token, so later queries no longer list it. A second
     * consume of the same token gets ITEM_NOT_OWNED.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        if (!connected) {
            mainHandler.post(() -> responseListener.onConsumeResponse(disconnected(), token));
            return;
        }
        boolean owned;
        synchronized (OWNED) {
            owned = OWNED.remove(token) != null;
        }
        BillingResult consumed = owned ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned: " + token);
        mainHandler.post(() -> responseListener.onConsumeResponse(consumed, token));
    }

    private static JSONObject describe(String productId, String type) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("productId", productId);
        json.put("type", type);
        json.put("title", productId);
        return json;
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(context, listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
        public static final String SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate";
        public static final String PRODUCT_DETAILS = "fff";

        private FeatureType() {
        }
    }
}
