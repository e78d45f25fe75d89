/*
 * Static helpers that turn Play Billing purchases and subscription product details into plain
 * values and JSON. Purchase readers parse the purchase's original JSON. Price readers walk the
 * pricing phases of the first subscription offer and skip a zero-priced trial phase. VIP readers
 * consult SubscriptionStore. Nearly every method catches its own failures and returns a fallback
 * value (empty string, -1, 0 or false) instead of throwing.
 */
package billing;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.zaldetec.juggle.common.utils.AptLog;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purchase and product-detail helpers of the billing flow, read against SubscriptionStore (the
 * same rules as org.cocos2dx.javascript.pay.utils.PayUtils).
 */
public class ProductHelper {

    /**
     * The key read from the server-checked order and written into the status JSON.
     */
    public static final String KEY_AUTO_RENEWING = "autoRenewing";

    /**
     * Reads the flag from the original JSON. A null purchase, a parse failure or a missing key
     * counts as not acknowledged.
     */
    public static boolean isAcknowledged(Purchase purchase) {
        if (purchase == null) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
            return jsonObject.optBoolean("acknowledged", false);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Builds a record from the purchase's own getters, with state and acknowledgement taken from
     * the helpers below; a null purchase gives null.
     */
    public static PurchaseRecord buildRecord(String productId, Purchase purchase) {
        if (purchase == null) {
            return null;
        }
        PurchaseRecord record = new PurchaseRecord();
        record.orderId = purchase.getOrderId();
        // An empty productId falls back to the productId inside the purchase's original JSON.
        record.productId = TextUtils.isEmpty(productId) ? getProductId(purchase) : productId;
        record.purchaseToken = purchase.getPurchaseToken();
        record.purchaseState = getPurchaseState(purchase);
        record.acknowledged = isAcknowledged(purchase);
        record.originJson = purchase.getOriginalJson();
        return record;
    }

    public static void recordPurchase(Purchase purchase) {
        if (purchase == null) {
            return;
        }
        // Only logs the original JSON; nothing is stored.
        AptLog.i("purchase = " + purchase.getOriginalJson());
    }

    /**
     * Assumes at least one offer. A missing offer list throws NullPointerException and an empty
     * one IndexOutOfBoundsException, and every caller catches both.
     */
    private static List<ProductDetails.PricingPhase> pricingPhases(ProductDetails productDetails) {
        return Objects.requireNonNull(productDetails.getSubscriptionOfferDetails()).get(0)
                .getPricingPhases().getPricingPhaseList();
    }

    /**
     * A first pricing phase of 0 micros in the first offer is a free trial.
     */
    public static boolean hasTrial(ProductDetails productDetails) {
        if (productDetails == null) {
            return false;
        }
        try {
            // Example: phases [0 micros trial, 4990000 micros monthly] give true, a single priced
            // phase gives false, and unreadable phases give false through the catch.
            return pricingPhases(productDetails).get(0).getPriceAmountMicros() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The paid phase: index 1 when the first phase is a free trial, else index 0.
     */
    private static ProductDetails.PricingPhase paidPhase(ProductDetails productDetails) {
        List<ProductDetails.PricingPhase> list = pricingPhases(productDetails);
        // Example: with phases [0, 4990000] the paid phase is at index 1; with [4990000] it is at
        // index 0. A lone free phase throws, and the caller returns its fallback.
        return list.get(0).getPriceAmountMicros() == 0 ? list.get(1) : list.get(0);
    }

    /**
     * This reader and the four below share paidPhase and differ only in the field they read and
     * their fallback: empty text for strings, -1 for numbers.
     */
    public static String getFormattedPrice(ProductDetails productDetails) {
        if (productDetails == null) {
            return "";
        }
        try {
            return paidPhase(productDetails).getFormattedPrice();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBillingPeriod(ProductDetails productDetails) {
        if (productDetails == null) {
            return "";
        }
        try {
            return paidPhase(productDetails).getBillingPeriod();
        } catch (Exception e) {
            return "";
        }
    }

    public static long getPriceAmountMicros(ProductDetails productDetails) {
        if (productDetails == null) {
            // -1 stands for an unreadable price and differs from a free price of 0.
            return -1;
        }
        try {
            return paidPhase(productDetails).getPriceAmountMicros();
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getPriceCurrencyCode(ProductDetails productDetails) {
        if (productDetails == null) {
            return "";
        }
        try {
            return paidPhase(productDetails).getPriceCurrencyCode();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getRecurrenceMode(ProductDetails productDetails) {
        if (productDetails == null) {
            return -1;
        }
        try {
            return paidPhase(productDetails).getRecurrenceMode();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Trial days are the number after the first "-" in the first tag of the first offer, e.g.
     * "trial-7" gives 7; 0 when it cannot be read.
     */
    public static int getTrialDays(ProductDetails productDetails) {
        int trialDays = 0;
        try {
            // A missing offer or tag list throws, and trialDays stays 0 through the catch.
            String offerTag = Objects.requireNonNull(productDetails.getSubscriptionOfferDetails()).get(0).getOfferTags().get(0);
            if (!TextUtils.isEmpty(offerTag)) {
                // Example: trial-7 splits into trial and 7, giving 7. A bare trial has no index 1
                // and trial-x is not a number, so both leave 0.
                trialDays = Integer.parseInt(offerTag.split("-")[1]);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return trialDays;
    }

    /**
     * Trialing only while the offer has a free first phase and no renewal has been counted.
     */
    public static boolean isTrailing(ProductDetails productDetails) {
        if (productDetails == null) {
            return false;
        }
        try {
            // Example: a free first phase with a renewal count of 0 reads as trialing; once the
            // count is 1 or more it reads false.
            return hasTrial(productDetails) && SubscriptionStore.getInstance().getLatestRenewalCount() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getOrderId(Purchase purchase) {
        if (purchase == null) {
            return "";
        }
        return purchase.getOrderId();
    }

    /**
     * Returns "" for a null purchase, unparsable JSON or a missing productId.
     */
    public static String getProductId(Purchase purchase) {
        if (purchase == null) {
            return "";
        }
        try {
            return new JSONObject(purchase.getOriginalJson()).optString("productId", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Maps state codes to names; code 3 and unknown codes give "".
     */
    public static String getPurchaseState(Purchase purchase) {
        // Expects a non-null purchase. The codes match Play Billing's purchase states: 0
        // unspecified, 1 purchased, 2 pending.
        switch (purchase.getPurchaseState()) {
            case 0:
                return "unspecified";
            case 1:
                return "purchased";
            case 2:
                return "pending";
            default:
                return "";
        }
    }

    /**
     * -1 marks a non-VIP, whatever expiry the store still holds.
     */
    public static long getExpiryTime() {
        if (!SubscriptionStore.getInstance().isVip()) {
            return -1;
        }
        return SubscriptionStore.getInstance().getExpireTime();
    }

    /**
     * Same VIP check as getExpiryTime, but returns the store's remaining-seconds value instead.
     */
    public static long getExpiryTimeSeconds() {
        if (!SubscriptionStore.getInstance().isVip()) {
            return -1;
        }
        return SubscriptionStore.getInstance().getExpireInSeconds();
    }

    /**
     * For a VIP, a missing or unparsable server-checked order counts as auto-renewing, and so does
     * a missing flag; a non-VIP never auto-renews.
     */
    public static boolean isAutoRenew() {
        if (!SubscriptionStore.getInstance().isVip()) {
            return false;
        }
        try {
            // The server-checked order is stored as a JSON string; an empty one falls through to
            // the default true below.
            String serverCheckSucc = SubscriptionStore.getInstance().getServerCheckSucc();
            if (!TextUtils.isEmpty(serverCheckSucc)) {
                // Example: {"autoRenewing":false} gives false, {} gives true, and unparsable text
                // ends in the catch and then true.
                return new JSONObject(serverCheckSucc).optBoolean(KEY_AUTO_RENEWING, true);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return true;
    }

    /**
     * The productId of the server-checked order, "" when there is none.
     */
    public static String getVipProductId() {
        // Unlike the VIP readers, this reads the order whether or not the user is VIP.
        try {
            String serverCheckSucc = SubscriptionStore.getInstance().getServerCheckSucc();
            if (!TextUtils.isEmpty(serverCheckSucc)) {
                return new JSONObject(serverCheckSucc).optString("productId", "");
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return "";
    }

    /**
     * Overwrites the status fields with empty or sentinel values, so the result reads as a non-VIP
     * state; expire_time keeps the stored value.
     */
    public static void putVipState(JSONObject result) {
        try {
            // Each put replaces any value already under its key, so an existing result is
            // overwritten field by field. A null result throws on this first put and is caught, so
            // nothing is written.
            result.put("orderId", "");
            result.put("productId", "");
            result.put("purchaseTime", -1);
            result.put("purchaseState", -1);
            result.put("purchaseToken", "");
            result.put("quantity", 0);
            result.put(KEY_AUTO_RENEWING, false);
            result.put("acknowledged", false);
            result.put("isVip", false);
            result.put("isAutoRenew", false);
            result.put("expire_time", SubscriptionStore.getInstance().getExpireTime());
            result.put("expire_in_seconds", -1);
            result.put("billingPeriod", "");
            result.put("priceAmountMicros", -1);
            result.put("priceCurrencyCode", "");
            result.put("isTrailing", false);
            // The list is taken from the store rather than reset, the same as expire_time.
            result.put("before_sub_trial_skus", new JSONArray(SubscriptionStore.getInstance().getBeforeSubTrailSkus()));
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }
}
