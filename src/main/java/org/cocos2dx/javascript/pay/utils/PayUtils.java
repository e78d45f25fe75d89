/*
 * Static helpers that turn Google Play Billing Purchase and ProductDetails objects, plus
 * subscription state stored in SPStore and the SPayManager VIP flag, into plain values and JSON.
 * Most ProductDetails readers share one path: they take the first subscription offer's pricing
 * phases, treat a first phase priced at 0 micros as a free trial, and read the second phase
 * instead. Purchase readers parse the purchase's original JSON. Failures are swallowed and mapped
 * to fallback values such as "", -1, 0 or false rather than thrown.
 */
package org.cocos2dx.javascript.pay.utils;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.Objects;

import org.cocos2dx.javascript.pay.PurchaseDecorate;
import org.cocos2dx.javascript.pay.SPStore;
import org.cocos2dx.javascript.pay.SPayManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils {

    private static final String TAG = "ConPayGoogleAdapter";
    public static final int INVALID_DEFAULT = -1;

    public static final String KEY_AUTO_RENEWING = "autoRenewing";


    /**
     * Reads the acknowledged flag from the purchase's original JSON; a null purchase, unparsable
     * JSON or a missing key all give false.
     */
    public static boolean getAcknowledge(Purchase purchase) {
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
     * Copies the purchase's order id, token, state string, acknowledged flag and raw JSON into a
     * PurchaseDecorate; returns null for a null purchase.
     */
    public static PurchaseDecorate convert(String productID, Purchase purchase) {

        if (purchase == null) {
            return null;
        }

        PurchaseDecorate purchaseDecorate = new PurchaseDecorate();

        purchaseDecorate.orderID = purchase.getOrderId();
        // A null or empty productID falls back to the productId field of the purchase JSON, which
        // is itself "" when absent.
        purchaseDecorate.product_id = (TextUtils.isEmpty(productID) ? getProductID(purchase) : productID);
        purchaseDecorate.purchase_token = (purchase.getPurchaseToken());
        purchaseDecorate.purchase_state = (getState(purchase));
        try {
            purchaseDecorate.acknowledged = (getAcknowledge(purchase));
        } catch (Exception e) {

        }
        purchaseDecorate.origin_json = (purchase.getOriginalJson());

        return purchaseDecorate;
    }

    /**
     * True only when the first pricing phase of the first offer costs 0 micros; null details, a
     * null offer list (requireNonNull throws) or an empty list give false.
     */
    public static boolean existTrail(ProductDetails productDetails) {
        if (productDetails == null) {
            return false;
        }
        try {
            List<ProductDetails.PricingPhase> pricingPhaseList = Objects.requireNonNull(productDetails.getSubscriptionOfferDetails()).get(0)
                    .getPricingPhases().getPricingPhaseList();

            return pricingPhaseList.get(0).getPriceAmountMicros() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns -1 when the user is not VIP, otherwise the stored expiry; getExpireTimeSeconds
     * follows the same rule.
     */
    public static long getExpireTime() {
        if (!SPayManager.getInstance().isVIP()) {
            return -1;
        } else {
            return SPStore.getInstance().getExpireTime();
        }
    }

    public static long getExpireTimeSeconds() {
        if (!SPayManager.getInstance().isVIP()) {
            return -1;
        } else {
            return SPStore.getInstance().getExpireTimeSeconds();
        }
    }

    public static String getFormattedPrice(ProductDetails productDetails) {
        if (productDetails == null) {
            return "";
        }
        try {
            List<ProductDetails.PricingPhase> pricingPhaseList = Objects.requireNonNull(productDetails.getSubscriptionOfferDetails()).get(0)
                    .getPricingPhases().getPricingPhaseList();

            String formattedPrice;

            // With phases [0 micros, 4990000 micros shown as "$4.99"] this returns "$4.99"; a lone
            // free phase makes get(1) throw, so the result is "".
            if (pricingPhaseList.get(0).getPriceAmountMicros() == 0) {
                formattedPrice = pricingPhaseList.get(1).getFormattedPrice();
            } else {
                formattedPrice = pricingPhaseList.get(0).getFormattedPrice();
            }

            return formattedPrice;
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Non-VIP users get false. For VIP users the default is true: only an explicit autoRenewing
     * false in the stored server-checked order returns false, while no stored order, unparsable
     * JSON or a missing key all return true.
     */
    public static boolean getLocalAutoRenew() {
        if (!SPayManager.getInstance().isVIP()) {
            return false;
        } else {
            try {
                String serverCheckSuccOrder = SPStore.getInstance().getServerCheckSuccOrder();

                if (!TextUtils.isEmpty(serverCheckSuccOrder)) {
                    JSONObject jsonObject = new JSONObject(serverCheckSuccOrder);

                    boolean autoRenew = jsonObject.optBoolean(KEY_AUTO_RENEWING, true);

                    return autoRenew;
                }
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
            return true;
        }
    }


    /**
     * Reads productId from the stored server-checked order JSON; no stored order, bad JSON or a
     * missing key give "".
     */
    public static String getLocalProductID() {
        try {
            String serverCheckSuccOrder = SPStore.getInstance().getServerCheckSuccOrder();

            if (!TextUtils.isEmpty(serverCheckSuccOrder)) {
                JSONObject jsonObject = new JSONObject(serverCheckSuccOrder);
                String localProductID = jsonObject.optString("productId", "");

                return localProductID;
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        return "";
    }

    /**
     * A null purchase gives "", otherwise the order id as Play Billing reports it.
     */
    public static String getOrderID(Purchase purchase) {
        if (purchase == null) {
            return "";
        }

        return purchase.getOrderId();
    }

    /**
     * Returns the billing period of the first paid phase, an ISO 8601 duration such as "P1M",
     * skipping a free first phase; any failure gives "".
     */
    public static String getPeriodMode(ProductDetails productDetails) {
        if (productDetails == null) {
            return "";
        }
        try {
            List<ProductDetails.PricingPhase> pricingPhaseList = Objects.requireNonNull(productDetails.getSubscriptionOfferDetails()).get(0)
                    .getPricingPhases().getPricingPhaseList();

            String billingPeriod;

            if (pricingPhaseList.get(0).getPriceAmountMicros() == 0) {
                //存在免费试用商品
                billingPeriod = pricingPhaseList.get(1).getBillingPeriod();
            } else {
                billingPeriod = pricingPhaseList.get(0).getBillingPeriod();
            }

            return billingPeriod;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Price of the first paid phase in micros, so 4990000 means 4.99 in the phase's currency; -1
     * for null details or any lookup failure.
     */
    public static long getPriceAmountMicros(ProductDetails productDetails) {
        if (productDetails == null) {
            return -1;
        }
        try {
            List<ProductDetails.PricingPhase> pricingPhaseList = Objects.requireNonNull(productDetails.getSubscriptionOfferDetails()).get(0)
                    .getPricingPhases().getPricingPhaseList();

            long priceAmountMicros;

            if (pricingPhaseList.get(0).getPriceAmountMicros() == 0) {
                //存在免费试用商品
                priceAmountMicros = pricingPhaseList.get(1).getPriceAmountMicros();
            } else {
                priceAmountMicros = pricingPhaseList.get(0).getPriceAmountMicros();
            }

            return priceAmountMicros;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Reads the currency code from the same phase whose price getPriceAmountMicros reports, so the
     * two stay consistent; "" on failure.
     */
    public static String getPriceCurrencyCode(ProductDetails productDetails) {
        if (productDetails == null) {
            return "";
        }
        try {
            List<ProductDetails.PricingPhase> pricingPhaseList = Objects.requireNonNull(productDetails.getSubscriptionOfferDetails()).get(0)
                    .getPricingPhases().getPricingPhaseList();

            String priceCurrencyCode;

            if (pricingPhaseList.get(0).getPriceAmountMicros() == 0) {
                //存在免费试用商品
                priceCurrencyCode = pricingPhaseList.get(1).getPriceCurrencyCode();
            } else {
                priceCurrencyCode = pricingPhaseList.get(0).getPriceCurrencyCode();
            }

            return priceCurrencyCode;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike getLocalProductID, this reads productId from the given purchase's own JSON rather
     * than the stored order.
     */
    public static String getProductID(Purchase purchase) {
        if (purchase == null) {
            return "";
        }

        try {
            JSONObject object = new JSONObject(purchase.getOriginalJson());

            return object.optString("productId", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns 0 for a null purchase, otherwise the purchase time in epoch milliseconds as Play
     * Billing reports it.
     */
    public static long getPurchaseTime(Purchase purchase) {
        if (purchase == null) {
            return 0;
        }
        return purchase.getPurchaseTime();
    }

    // 若第一个价格阶段为免费试用，则取第二个阶段的重复模式
    public static int getRecurrenceMode(ProductDetails productDetails) {
        if (productDetails == null) {
            return -1;
        }
        try {
            List<ProductDetails.PricingPhase> pricingPhaseList = Objects.requireNonNull(productDetails.getSubscriptionOfferDetails()).get(0)
                    .getPricingPhases().getPricingPhaseList();


            int recurrenceMode;

            if (pricingPhaseList.get(0).getPriceAmountMicros() == 0) {
                //存在免费试用商品
                recurrenceMode = pricingPhaseList.get(1).getRecurrenceMode();
            } else {
                recurrenceMode = pricingPhaseList.get(0).getRecurrenceMode();
            }

            return recurrenceMode;
        } catch (Exception e) {
            // Null details and any lookup failure both return -1, the same value as
            // INVALID_DEFAULT.
            return -1;
        }
    }

    /**
     * Maps the Play purchase state to a string: 0 is unspecified, 1 purchased, 2 pending, and 3 or
     * any unlisted value gives "". The purchase must be non-null, since getPurchaseState is called
     * without a check; convert guards this.
     */
    public static String getState(Purchase purchase) {
        int state = purchase.getPurchaseState();
        String ret = "";
        switch (state) {
            case 0:
                ret = "unspecified";
                break;
            case 1:
                ret = "purchased";
                break;
            case 2:
                ret = "pending";
                break;
            case 3:
                ret = "";
                break;
        }
        return ret;
    }

    /**
     * Parses the day count from the first offer's first tag, taken as its second dash-separated
     * piece: "trial-7" gives 7.
     */
    public static int getTrailDays(ProductDetails productDetails) {

        int trailDays = 0;
        try {
            String offerTag = Objects.requireNonNull(productDetails.getSubscriptionOfferDetails()).get(0).getOfferTags().get(0);
            if (!TextUtils.isEmpty(offerTag)) {
                String[] split = offerTag.split("-");
                trailDays = Integer.parseInt(split[1]);
            }
        } catch (Exception e) {
            // Null details, missing offers or tags, a tag without a dash or a non-numeric piece
            // all end here and leave the result 0.
            Log.getStackTraceString(e);
        }
        return trailDays;
    }


    /**
     * A trial counts as running only when the offer has a free first phase and the stored renewal
     * count is still 0, so any recorded renewal makes this false.
     */
    public static boolean isTrailing(ProductDetails productDetails) {
        if (productDetails == null) {
            return false;
        }
        try {
            int keyRenewalCount = SPStore.getInstance().getKeyRenewalCount();

            boolean result = existTrail(productDetails) && keyRenewalCount == 0;
            return result;
        } catch (Exception e) {
            return false;
        }
    }


    public static void printPurchase(Purchase purchase) {
        if (purchase == null) {
            return;
        }
    }

    /**
     * Overwrites the given JSON with a no-subscription state: placeholders such as "", -1 and
     * false, except expire_time and before_sub_trial_skus, which come from SPStore. Any exception,
     * including one from a null result, is swallowed and leaves the keys already written in place.
     */
    public static void reset(JSONObject result) {
        try {
            result.put("orderId", "");
            result.put("productId", "");
            result.put("purchaseTime", -1);
            result.put("purchaseState", -1);
            result.put("purchaseToken", "");
            result.put("quantity", 0);
            result.put(PayUtils.KEY_AUTO_RENEWING, false);
            result.put("acknowledged", false);
            result.put("isVip", false);
            result.put("isAutoRenew", false);
            result.put("expire_time", SPStore.getInstance().getExpireTime());
            result.put("expire_in_seconds", -1);
            result.put("billingPeriod", "");
            result.put("priceAmountMicros", -1);
            result.put("priceCurrencyCode", "");
            result.put("isTrailing", false);
            result.put("before_sub_trial_skus", new JSONArray(SPStore.getInstance().getBeforeSubTrailSku()));
        } catch (Exception e) {

        }
    }
}
