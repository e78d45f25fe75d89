/*
 * Drives subscription purchases through the Play Billing library in two parallel paths:
 * ProductDetails calls when isSubscriptionSupported reports OK, and the older SkuDetails calls
 * otherwise. startConnection must succeed first. The detail queries then fill per-sku caches that
 * pay2 or payOld2 read, and each purchase asks OrderGenerator for a server order before it opens
 * the billing page. Results arrive in onPurchasesUpdated, which either consumes the purchase
 * locally or sends it to OrderVerifier, and it reports through the PayCallback stored by the last
 * pay call. restorePurchases acts on the newest owned subscription to fill a missing order or
 * restore one, and reconnect retries a lost or failed connection up to three times.
 */
package billing;

import order.BaseRequest;
import order.OrderGenerator;
import order.OrderVerifier;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.cocos2dx.javascript.pay.utils.PayUtilsOld;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.javascript.JsCallJava;
import org.json.JSONObject;

import paycallback.InitCallback;
import paycallback.PayCallback;
import paycallback.QueryCallback;
import paycallback.RestoreCallback;

/**
 * Registers itself as the client's PurchasesUpdatedListener, so every purchase result for this
 * BillingClient lands in onPurchasesUpdated. The fields orderData, payCallback and activity hold
 * only the latest pay request, and a second pay call made before the first finishes replaces them.
 */
public class PayBillingManager extends BaseBillingManager implements PurchasesUpdatedListener {
    /**
     * Built once in startConnection and then reused. queryHistory, restorePurchases and both
     * detail queries call it without a null check, so they need startConnection to have run first.
     */
    private BillingClient billingClient = null;
    /**
     * Created on the first startConnection call that finds the client not ready, and reused on
     * every later connection attempt.
     */
    private BillingClientStateListener stateListener = null;
    /**
     * Set by startConnection and by the pay methods; the reconnect handler passes it back to
     * startConnection when it starts a new connection.
     */
    private Activity activity = null;
    /**
     * The current pay request. The purchase, consume and verify callbacks read it to stamp endTime
     * and googleId on it.
     */
    private OrderData orderData = null;
    PayCallback payCallback;

    InitCallback initCallback;

    /**
     * Cache keyed by product id, filled by queryProductDetails and never cleared here; a later
     * response for the same id overwrites the entry.
     */
    HashMap<String, ProductDetails> productDetailsMap = new HashMap<>();
    /**
     * SkuDetails cache for the older path, keyed by getSku and filled by querySkuDetails.
     */
    HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();
    private Handler reconnectHandler = null;
    /**
     * Counts the delayed reconnects scheduled since the last successful setup. reconnect caps it
     * at 3 and cancelReconnect resets it; it is volatile so that a write on one thread is seen on
     * others.
     */
    private volatile int reconnectCount = 0;

    /**
     * First product id of the purchase whose consume is in flight. It is empty when none is in
     * flight, and while it is set a second consumePurchase for the same product is dropped.
     */
    private String lastConsumedProduct = "";

    /**
     * Wall-clock millis of the last PURCHASED update. It starts at 0, so the first real update
     * never falls inside the 2000 ms window.
     */
    long lastPurchaseTime;

    /**
     * Reused scratch list that onRestoreQueryResult clears and refills on each query.
     */
    private ArrayList<Purchase> purchases;

    /**
     * Each delayed message re-runs startConnection with the stored activity and initCallback, then
     * calls reconnect to queue the next try. Trace after a disconnect: count 1 and a message at
     * +20 s; that message leads to count 2 if the client is still not ready; the next leads to
     * count 3; after that reconnect stops, so there are at most three delayed attempts until a
     * successful setup resets the count.
     */
    private void initReconnectHandler() {
        reconnectHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                AptLog.i("reConnect()  real send.... " + reconnectCount);
                startConnection(activity, initCallback);
                reconnect();
            }
        };
    }

    /**
     * Server check used in Nomal verify mode. The record takes its sku from the current orderData,
     * or an empty sku when none is set. Both outcomes stamp endTime and report through the
     * PayCallback; a failure is reported as code 115 with -200.
     */
    private void verifyPurchase(Purchase purchase) {
        String sku = orderData == null ? "" : orderData.sku;
        PurchaseRecord purchaseRecord = ProductHelper.buildRecord(sku, purchase);
        OrderVerifier.getInstance().verifyOrder(purchaseRecord, new OrderVerifier.VerifyCallback() {
            @Override
            public void failed() {
                if (orderData != null) {
                    orderData.endTime = now();
                }
                // Reads the field once so that the null check and the call use the same reference,
                // even if a new pay call replaces it in the meantime.
                PayCallback call = payCallback;
                if (call != null) {
                    call.onFail(orderData, 115, -200, "server verify order failed");
                }
            }

            @Override
            public void success() {
                if (orderData != null) {
                    orderData.endTime = now();
                }
                PayCallback call = payCallback;
                if (call != null) {
                    call.onSuccess(orderData, purchase);
                }
            }
        });
    }

    /**
     * Two-step launch: a server order is generated first, and the billing page opens only if that
     * succeeds. A failed generation reports code 107 with payCode 1077 and never opens the page.
     */
    private void launchPurchaseFlow(OrderData data, ProductDetails details, Activity activity) {
        OrderGenerator.getInstance().generateOrder(data.sku, new OrderGenerator.OrderCallback() {
            @Override
            public void success() {
                PayManager.getInstance().runOnMainThread(() -> {

                    // offerToken
                    String offerToken = "";
                    try {
                        // Uses the offer token of the first subscription offer only. A null or
                        // empty offer list throws here and leaves the token empty.
                        offerToken = details.getSubscriptionOfferDetails().get(0).getOfferToken();
                    } catch (Exception e) {
                        AptLog.i("offerToken exception = " + Log.getStackTraceString(e));
                    }
                    AptLog.i("offerToken  = " + offerToken);
                    // The ProductDetails flow can't be built without an offer token, so the
                    // request fails with code 104 before any page is shown.
                    if (TextUtils.isEmpty(offerToken)) {
                        reportFailure("", 104, "offerToken is empty", 104);
                        return;
                    }
                    // productDetailsParamsList
                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                            Collections.singletonList(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(details)
                                            .setOfferToken(offerToken)
                                            .build()
                            );
                    // billingFlowParams
                    BillingFlowParams.Builder pBuilder = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList);

                    String oldPurchaseToken = SubscriptionStore.getInstance().getPurchaseToken();
                    AptLog.i("oldPurchaseToken =  " + oldPurchaseToken + "  payReplacementMode = " + data.replacementMode);
                    // Switches from an existing subscription only when a stored purchase token
                    // exists and the store still marks the user as VIP, using the order's
                    // replacement mode; otherwise the flow buys a fresh subscription.
                    if (!TextUtils.isEmpty(oldPurchaseToken) && SubscriptionStore.getInstance().isVip()) {
                        PayEventReporter.reportVipUpgrade(data);
                        pBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldPurchaseToken(oldPurchaseToken)
                                .setSubscriptionReplacementMode(data.replacementMode)
                                .build());
                    }
                    // launchBillingFlow
                    PayManager.getInstance().runOnMainThread(() -> {
                        // An OK code only means the page was shown; the purchase result itself
                        // comes later through onPurchasesUpdated.
                        BillingResult result = billingClient.launchBillingFlow(activity, pBuilder.build());
                        int responseCode = result.getResponseCode();
                        String msg = result.getDebugMessage();
                        boolean success = responseCode == BillingClient.BillingResponseCode.OK;
                        PayCallback call = payCallback;
                        // onLaunchPageView gets the field orderData, which pay2 set to the same
                        // object as data.
                        if (call != null) {
                            call.onLaunchPageView(orderData, success);
                        }
                        if (success) {
                            AptLog.i("正在拉起购买页面, 等待Google Play支付回调  " + data.verifyMode + "  " + data.sku);
                            PayEventReporter.reportShowPaySuccess(data);
                        } else {
                            PayEventReporter.reportShowPayFail(data.sku, responseCode, msg);
                            // A page that fails to show reports code 106; the Play response code
                            // goes in as payCode, which reaches only the log.
                            reportFailure("", 106, "failed to pull up the purchase page", responseCode);
                        }
                    });
                });
            }

            @Override
            public void failed() {
                reportFailure("", 107, "failed to generate order", 1077);
            }
        });
    }

    /**
     * SkuDetails variant of launchPurchaseFlow. It uses the same order generation and launch
     * steps, but it has no offer token and no subscription update parameters, so it always starts
     * a new purchase.
     */
    private void launchOldPurchaseFlow(OrderData data, SkuDetails details, Activity activity) {
        OrderGenerator.getInstance().generateOrder(data.sku, new OrderGenerator.OrderCallback() {
            @Override
            public void success() {
                PayManager.getInstance().runOnMainThread(() -> {
                    // billingFlowParams
                    BillingFlowParams pBuilder = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                    // launchBillingFlow
                    PayManager.getInstance().runOnMainThread(() -> {
                        BillingResult result = billingClient.launchBillingFlow(activity, pBuilder);
                        int responseCode = result.getResponseCode();
                        String msg = result.getDebugMessage();
                        boolean success = responseCode == BillingClient.BillingResponseCode.OK;
                        PayCallback call = payCallback;
                        if (call != null) {
                            call.onLaunchPageView(orderData, success);
                        }
                        if (success) {
                            AptLog.i("old 正在拉起购买页面, 等待Google Play支付回调  " + data.verifyMode + "  " + data.sku);
                            PayEventReporter.reportShowPaySuccess(data);
                        } else {
                            PayEventReporter.reportShowPayFail(data.sku, responseCode, msg);
                            reportFailure("", 106, "old failed to pull up the purchase page", responseCode);
                        }
                    });
                });
            }

            @Override
            public void failed() {
                reportFailure("", 107, "failed to generate order old", 1077);
            }
        });
    }

    /**
     * Handles the SUBS purchase list for restorePurchases and acts only on the newest purchase.
     * With restoreOrFill 0 it fills an unacknowledged order unless that order id is in the no-fill
     * list; with 1 it restores only an acknowledged one. The callback is called only for an empty
     * list or through fillOrder, and an exception is just logged.
     */
    private void onRestoreQueryResult(RestoreCallback callback, int restoreOrFill, BillingResult billingResult, List list) {
        AptLog.i("restorePurchase()   onQueryPurchasesResponse()  code  = " + billingResult.getResponseCode() + "  debug_msg = " + billingResult.getDebugMessage() + "  \n" + "  list = " + list + "     featureSupported = " + isSubscriptionSupported());
        try {
            // Copies the results into the reused field, so the sort below leaves the list handed
            // in by the library untouched.
            if (null == purchases) {
                purchases = new ArrayList<>();
            }
            purchases.clear();
            purchases.addAll(list);
            if (list.isEmpty()) {
                if (callback != null) {
                    callback.onFail();
                }
            } else {
                // Sorts newest first: for purchase times 100 and 200, Long.compare(200, 100) is
                // positive, so the purchase at 200 ends up at index 0.
                Collections.sort(purchases, new Comparator<Purchase>() {
                    @Override
                    public int compare(Purchase p1, Purchase p2) {
                        return Long.compare(p2.getPurchaseTime(), p1.getPurchaseTime());
                    }
                });
                if (purchases.isEmpty()) {
                    return;
                }
                Purchase onePurchase = purchases.get(0);
                ProductHelper.recordPurchase(onePurchase);

                List<String> noFillList = SubscriptionStore.getInstance().getNotNeedFillOrders();
                AptLog.i("noFillList =  " + noFillList);
                // 1. 普通补单
                if (!noFillList.contains(onePurchase.getOrderId()) && restoreOrFill == 0) {
                    // An unacknowledged purchase was paid for but never finished on this side, so
                    // it goes back to server verification as a fill.
                    if (!ProductHelper.isAcknowledged(onePurchase)) {
                        // 未确认 就区补单
                        fillOrder(callback, restoreOrFill, onePurchase);
                    } else {// 已确认 ，看是否通过校验
                        // The purchase is already acknowledged but the user isn't VIP, so the
                        // server is asked for the subscription state instead of filling again.
                        if (!PayManager.getInstance().isVipUser()) {
                            BaseRequest.querySubState("fill_check");
                        }
                    }
                } // 2.恢复订阅
                else if (ProductHelper.isAcknowledged(onePurchase) && restoreOrFill == 1) {
                    fillOrder(callback, restoreOrFill, onePurchase);
                }
                // 这里需要同步数据
                if (ProductHelper.isAcknowledged(onePurchase)) {// 更新自动续订值
                    try {
                        String thisOderId = ProductHelper.getOrderId(onePurchase);
                        boolean nowAutoRenewing = onePurchase.isAutoRenewing();
                        AptLog.i(" purchase.isAutoRenewing() = " + nowAutoRenewing);

                        String serverCheckJson = SubscriptionStore.getInstance().getServerCheckSucc();
                        // An empty record means nothing has been stored yet, so there is nothing
                        // to update.
                        if (!TextUtils.isEmpty(serverCheckJson)) {
                            JSONObject jsonObject = new JSONObject(serverCheckJson);
                            String serverOrderId = jsonObject.optString("orderId", "");
                            if (!TextUtils.isEmpty(thisOderId) && thisOderId.equals(serverOrderId)) {
                                AptLog.i(" 更新本地 自动续订值 = " + nowAutoRenewing + "   " + thisOderId + "   " + ProductHelper.getProductId(onePurchase));
                                // 修改自动续费
                                jsonObject.put("autoRenewing", nowAutoRenewing);
                                // 覆盖订阅商品
                                jsonObject.put("productId", ProductHelper.getProductId(onePurchase));
                                SubscriptionStore.getInstance().setServerCheckSucc(jsonObject.toString());
                            }
                        }
                    } catch (Exception e) {
                        AptLog.i(Log.getStackTraceString(e));
                    }
                }
            }
        } catch (Exception e) {
            AptLog.i(Log.getStackTraceString(e));
        }
    }

    /**
     * Logs payCode, errorMsg and debugMsg joined by dashes, then passes code and debugMsg to the
     * PayCallback with -200 as the second code. Example: ("", 104, "offerToken is empty", 104)
     * logs "104--offerToken is empty" and calls onFail with 104, -200 and "offerToken is empty".
     */
    private void reportFailure(String errorMsg, int code, String debugMsg, int payCode) {
        String where = errorMsg + "-" + debugMsg;
        String msg = payCode + "-" + where;
        AptLog.i("failFive() " + msg);
        PayCallback call = payCallback;
        if (call != null) {
            call.onFail(orderData, code, -200, debugMsg);
        }
    }

    /**
     * Expects orderData to be set. It stamps endTime and clears googleId after a cancel or a
     * failure, and the message it builds goes only to the log.
     */
    private void handlePayError(@NonNull BillingResult result) {
        int gCode = result.getResponseCode();
        String gpMsg = result.getDebugMessage();
        String msgContent;
        if (gCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 1=用户取消
            msgContent = "用户手动取消 gCode = 1";
        } else {
            msgContent = "支持失败 gCode = " + gCode;
        }
        AptLog.i(msgContent + "  gp_msg = " + gpMsg);
        orderData.endTime = now();
        orderData.googleId = "";
    }

    /**
     * Shared failure path for both detail queries, which is why productDetailsList is typed
     * Object: it takes either list. It reports code 105 with "responseCode-debugMessage" to the
     * event reporter and to the callback.
     */
    private void notifyProductDetailsFailed(@NonNull BillingResult billingResult, Object productDetailsList,
                                            String skuList, QueryCallback callback) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        String productDetailsFailedMsg = responseCode + "-" + debugMessage;
        int createCode = 105;
        String msg = String.valueOf(createCode) + "-" + responseCode + "-" + debugMessage + "\n" + " skuDetailsList = " + productDetailsList;
        AptLog.i(msg);
        PayEventReporter.reportGetSkusFail(skuList, 105, productDetailsFailedMsg);
        if (callback != null) {
            callback.onError(skuList, 105, productDetailsFailedMsg);
        }
    }

    /**
     * Tells the callback the payment started, then runs launchPurchaseFlow on the background
     * executor so that order generation doesn't run on the calling thread. this.orderData, set by
     * pay2, is the same object as the parameter.
     */
    private void startPurchaseWithDetails(Activity activity, OrderData orderData, ProductDetails details) {
        PayCallback call = payCallback;
        if (call != null) {
            call.onPayStart(this.orderData);
        }

        PayEventReporter.reportPurchaseInit(orderData.sku);
        BackgroundExecutor.getInstance().execute(() -> launchPurchaseFlow(orderData, details, activity));
    }

    /**
     * SkuDetails counterpart of startPurchaseWithDetails; it hands off to launchOldPurchaseFlow.
     */
    private void startOldPurchaseWithDetails(Activity activity, OrderData orderData, SkuDetails details) {
        PayCallback call = payCallback;
        if (call != null) {
            call.onPayStart(this.orderData);
        }

        PayEventReporter.reportPurchaseInit(orderData.sku);
        BackgroundExecutor.getInstance().execute(() -> launchOldPurchaseFlow(orderData, details, activity));
    }

    /**
     * Drops repeated strings through a HashSet, so the result order follows the set rather than
     * the input. For example, {"a","b","a"} yields two entries. Strings that differ only by spaces
     * count as different.
     */
    public static String[] removeDuplicates(String[] array) {
        // 将数组转换为Set
        Set<String> uniqueStrings = new HashSet<>(Arrays.asList(array));
        // 将Set转换回数组
        return uniqueStrings.toArray(new String[0]);
    }

    /**
     * Called once setup succeeds. It resets the count so that a later disconnect gets three fresh
     * attempts, and it drops any reconnect still queued under message id 10000.
     */
    private void cancelReconnect() {
        reconnectCount = 0;
        if (reconnectHandler != null) {
            reconnectHandler.removeMessages(10000);
        }
    }

    /**
     * Consumes a Quick-mode purchase. The guard skips a second consume for the same first product
     * while one is in flight; the listener clears the guard on every response, success or failure.
     */
    private void consumePurchase(Purchase purchase) {
        if (lastConsumedProduct.equals(purchase.getProducts().get(0))) {
            return;
        }
        lastConsumedProduct = purchase.getProducts().get(0);
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Clearing the guard first lets the same product be consumed again once this
                // response arrives.
                lastConsumedProduct = "";
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    orderData.endTime = now();
                    orderData.googleId = purchase.getOrderId();
                    AptLog.i("consumeAsync OK  sku = " + orderData.sku);
                    PayCallback call = payCallback;
                    if (call != null) {
                        call.onSuccess(orderData, purchase);
                    }
                    // On success the purchase JSON becomes the stored server-check record, and the
                    // local paid-order entry saved in onPurchasesUpdated is removed now that the
                    // consume went through.
                    SubscriptionStore.getInstance().setServerCheckSucc(purchase.getOriginalJson());
                    SubscriptionStore.getInstance().removeLocalPaySuccOrder(purchase.getOrderId());
                } else {
                    handleConsumeFailure(billingResult, orderData, responseCode);
                }
            }


            // The local paid-order entry is not removed on this path; the log text says the order
            // is left for the fill logic on the next start. Reports code 116 with the Play
            // response code.
            private void handleConsumeFailure(BillingResult billingResult, OrderData orderData, int responseCode) {
                String debugMessage = billingResult.getDebugMessage();
                String failedMsg = "consumeAsync() failed ，按掉单处理，下次重启走补单逻辑  sku = " + orderData.sku;
                String failure = String.valueOf(110) + "-" + responseCode + "-" + debugMessage + "\n" + failedMsg;
                AptLog.i(failure);
                orderData.googleId = purchase.getOrderId();
                orderData.endTime = now();
                PayCallback call = payCallback;
                if (call != null) {
                    call.onFail(orderData, 116, responseCode, "local consumeAsync failed");
                }
            }
        });
    }

    /**
     * Moves server verification off the billing callback's thread and onto the background
     * executor.
     */
    private void verifyPurchaseAsync(Purchase purchase) {
        BackgroundExecutor.getInstance().execute(() -> verifyPurchase(purchase));
    }

    /**
     * Builds a fill record with an empty sku, since there is no current order: fill is set, the
     * generator token is looked up by order id, and recover is set to restoreOrFill. It then
     * verifies the record and lets FillPurchaseCallback handle the result and the restore
     * callback. Being static, it reads no instance state.
     */
    private static void fillOrder(RestoreCallback callback, int restoreOrFill, Purchase onePurchase) {
        PurchaseRecord purchaseRecord = ProductHelper.buildRecord("", onePurchase);
        purchaseRecord.fill = true;
        purchaseRecord.generatorOrderToken = SubscriptionStore.getInstance().getGeneratorOrderToken(ProductHelper.getOrderId(onePurchase));
        purchaseRecord.recover = restoreOrFill;
        if (restoreOrFill != 1) {
            AptLog.i(" 开始 补单" + purchaseRecord);
        }
        OrderVerifier.getInstance().verifyOrder(purchaseRecord, new FillPurchaseCallback(purchaseRecord, onePurchase, restoreOrFill, callback));
    }

    private long now() {
        return System.currentTimeMillis();
    }

    /**
     * Returns false when there is no client. The answer chooses between the ProductDetails and
     * SkuDetails paths in restorePurchases, isTrialAvailable, getPriceMicros and
     * getPriceCurrencyCode.
     */
    public boolean isSubscriptionSupported() {
        String featName = "fff";
        BillingResult result;
        if (billingClient != null) {
            result = billingClient.isFeatureSupported(featName);
        } else {
            return false;
        }
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Null-safe readiness check; reconnect uses it to stop retrying once connected.
     */
    public boolean isBillingReady() {
        if (billingClient != null) {
            return billingClient.isReady();
        }
        return false;
    }

    /**
     * Entry point for a ProductDetails purchase. It stores the callback, order and activity in
     * fields for the later purchase callbacks, then uses the cached details. On a cache miss it
     * queries that one sku and retries once, failing with 103 if the query fails.
     */
    public void pay2(Activity activity, OrderData orderData, PayCallback callback) {
        this.payCallback = callback;
        this.orderData = orderData;
        this.activity = activity;
        AptLog.i("pay() orderData = " + orderData);

        ProductDetails details = productDetailsMap.get(orderData.sku);
        if (details == null) {
            AptLog.i("ProductDetails null ,sku = " + orderData.sku + ", 内部主动再次发起 请求商品详情");
            queryProductDetails(orderData.sku, new QueryCallback() {
                @Override
                public void onError(String skus, int code, String msg) {
                    AptLog.i("ProductDetails null ,sku = " + orderData.sku + ", 内部主动再次发起 请求详情 失败。。" + code + "   " + msg);
                    reportFailure("", 103, "product detail empty", 103);
                }

                @Override
                public void onSuccess(String msg) {
                    ProductDetails detail = productDetailsMap.get(orderData.sku);
                    AptLog.i("ProductDetails null ,sku = " + orderData.sku + ", 内部主动再次发起 请求详情 成功。。" + detail);
                    // If the refreshed cache still lacks the sku, nothing is launched and no
                    // callback is made.
                    if (detail != null) {
                        startPurchaseWithDetails(activity, orderData, detail);
                    }
                }
            });
        } else {
            startPurchaseWithDetails(activity, orderData, details);
        }
    }

    /**
     * SkuDetails counterpart of pay2, using skuDetailsMap and querySkuDetails.
     */
    public void payOld2(Activity activity, OrderData orderData, PayCallback callback) {
        this.payCallback = callback;
        this.orderData = orderData;
        this.activity = activity;
        AptLog.i("payOld() orderData = " + orderData);

        SkuDetails details = skuDetailsMap.get(orderData.sku);
        if (details == null) {
            AptLog.i("old SkuDetails null ,sku = " + orderData.sku + ", 内部主动再次发起 请求商品详情");
            querySkuDetails(orderData.sku, new QueryCallback() {
                @Override
                public void onError(String skus, int code, String msg) {
                    AptLog.i("old SkuDetails null ,sku = " + orderData.sku + ", 内部主动再次发起 请求详情 失败。。" + code + "   " + msg);
                    reportFailure("", 103, "product detail empty", 103);
                }

                @Override
                public void onSuccess(String msg) {
                    SkuDetails detail = skuDetailsMap.get(orderData.sku);
                    AptLog.i("old SkuDetails null ,sku = " + orderData.sku + ", 内部主动再次发起 请求详情 成功。。" + detail);
                    if (detail != null) {
                        startOldPurchaseWithDetails(activity, orderData, detail);
                    }
                }
            });
        } else {
            startOldPurchaseWithDetails(activity, orderData, details);
        }
    }

    /**
     * Reads the SUBS purchase history and returns silently if the client isn't ready. On OK it
     * records that the history query succeeded and whether any subscription was ever bought.
     */
    public void queryHistory() {
        AptLog.i("queryHistory  ready = " + billingClient.isReady());
        if (!billingClient.isReady()) {
            return;
        }
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    AptLog.i("\n" + " queryHistory size = " + purchases.size());
                    SubscriptionStore.getInstance().setSubSuccHistoryQuery(true);
                    boolean hasSub = !purchases.isEmpty();
                    SubscriptionStore.getInstance().setSubSuccHistory(hasSub);
                    if (hasSub) {
                        // A non-empty history turns on the game's audit mode and sends one
                        // tracking event.
                        JsCallJava.setGameAuditMode(true, "gpsdk_history");
                        GlDataManager.thinking.eventTracking("s_data_install_sub", null);
                    }
                    try {
                        // Only logs each record. It reads the first sku of each, so a record with
                        // no skus throws and ends the loop in the catch.
                        for (PurchaseHistoryRecord details : purchases) {
                            String sku = details.getSkus().get(0);
                            long time = details.getPurchaseTime();
                            String token = details.getPurchaseToken();
                            AptLog.i("\n" + " queryHistory ID = " + sku + " PurchaseTime = " + time + "    " + "\n");
                        }
                    } catch (Exception e) {
                        AptLog.i(Log.getStackTraceString(e));
                    }
                } else {
                    AptLog.i("No purchase history found = " + billingResult.getResponseCode() + "   msg =  " + billingResult.getDebugMessage());
                }
            }
        });


    }

    /**
     * Schedules one delayed reconnect. It does nothing when there is no client, when the client is
     * ready, or when 3 attempts have already been made since the last reset.
     */
    public void reconnect() {
        if (billingClient == null || isBillingReady()) {
            return;
        }
        if (reconnectCount >= 3) {
            AptLog.i("reConnect()  return over max count  " + 3);
            return;
        }
        reconnectCount++;
        if (reconnectHandler == null) {
            initReconnectHandler();
        }
        if (reconnectHandler != null) {
            // Removing the pending message first keeps at most one attempt queued; the message is
            // sent again with a 20000 ms delay.
            reconnectHandler.removeMessages(10000);
            reconnectHandler.sendEmptyMessageDelayed(10000, 20000L); // 设置 20 秒后的动作
        }
    }

    /**
     * restoreOrFill 0 fills missing orders and 1 restores a subscription, as decided in
     * onRestoreQueryResult. The callback fails at once if the client isn't ready.
     */
    public void restorePurchases(RestoreCallback callback, int restoreOrFill) {
        AptLog.i("restorePurchase  ready = " + billingClient.isReady() + "  restoreOrFill = " + restoreOrFill);
        if (!billingClient.isReady()) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.SkuType.SUBS).build();

        final PurchasesResponseListener purchasesResponseListener = (billingResult, list) -> onRestoreQueryResult(callback, restoreOrFill, billingResult, list);

        // Both branches query owned SUBS purchases, either with a params object or with the type
        // string, depending on isSubscriptionSupported; both hand the result to the same listener.
        if (isSubscriptionSupported()) {
            billingClient.queryPurchasesAsync(params, purchasesResponseListener);
        } else {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, purchasesResponseListener);
        }
    }

    /**
     * 店内购买
     *
     * @param billingResult 结果
     * @param list          数据
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Dispatches the result of the purchase page. OK handles each purchase by its state,
        // USER_CANCELED reports onCancel, and any other code reports onFail with 117.
        int gCode = billingResult.getResponseCode();
        if (gCode == BillingClient.BillingResponseCode.OK) {
            // Drops an OK update that arrives within 2000 ms of the last PURCHASED one, so a
            // repeated delivery isn't processed twice. Example: last at 10,000 and a new one at
            // 11,500 gives a gap of 1,500, so it is ignored; one at 12,500 is handled. Math.abs
            // also treats a clock moved back by up to 2 s as a repeat.
            if (Math.abs(System.currentTimeMillis() - lastPurchaseTime) <= 2000) {
                return;
            }
            if (list != null) {
                for (Purchase purchase : list) {
                    if (purchase == null) {
                        continue;
                    }

                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Stamped before the checks below, so even an update that returns early
                        // starts a new 2 s window.
                        lastPurchaseTime = System.currentTimeMillis();
                        // With no current order there is nothing to attach the purchase to; this
                        // return also skips any further purchases in the list.
                        if (orderData == null) {
                            return;
                        }
                        AptLog.i("onPurchasesUpdated() mode = " + orderData.verifyMode);
                        List<String> list2 = SubscriptionStore.getInstance().getAlreadyVerifyOrderIds();

                        // An order id that was already delivered ends the whole update without
                        // verifying again.
                        if (list2.contains(purchase.getOrderId())) {
                            AptLog.i("onPurchasesUpdated() 已经 发货 过了，不再进行 verify 单子 = " + purchase.getOrderId());
                            return;
                        }

                        // Saved locally before the consume or verify step, so the paid order stays
                        // on record if that step fails; a successful consume removes it again.
                        SubscriptionStore.getInstance().saveLocalPaySuccOrder(purchase.getOrderId(), orderData.sku, purchase);
                        SubscriptionStore.getInstance().setQueryState(10000);
                        PayEventReporter.reportGPaySuccess(orderData, ProductHelper.getOrderId(purchase));
                        // Quick mode consumes locally and reports success once the consume
                        // succeeds. Nomal stores the token and order id on the order and verifies
                        // on the server. Any other mode does nothing after saving.
                        if (orderData.verifyMode.equals(VerifyMode.Quick)) {
                            consumePurchase(purchase);
                        } else if (orderData.verifyMode.equals(VerifyMode.Nomal)) {
                            orderData.extraInfo = purchase.getPurchaseToken();
                            orderData.googleId = purchase.getOrderId();
                            AptLog.i("上报服务器进行内购验证 原始数据 " + purchase);
                            AptLog.i(" signature = " + purchase.getSignature() + "   payload = " + purchase.getDeveloperPayload() + "   thread = " + Thread.currentThread().getName());
                            verifyPurchaseAsync(purchase);
                        }
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        // 等待付款
                        if (orderData != null) {
                            // A pending purchase is reported to events and to onPending only; it
                            // isn't verified or consumed here.
                            PayEventReporter.reportGPayPending(orderData.sku);
                        }
                        PayCallback call = payCallback;
                        if (call != null) {
                            call.onPending(orderData);
                        }
                    }
                }
            } else {
                String bugMsg = "onPurchasesUpdated code=OK，bug list is null";
                // OK with a null list is reported as failure 109, with the Play code as payCode.
                reportFailure(billingResult.getDebugMessage(), 109, bugMsg, gCode);
            }
        } else if (gCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            PayCallback call = payCallback;
            if (call != null) {
                call.onCancel(orderData);
            }
            OrderData order = orderData;
            if (order != null) {
                PayEventReporter.reportGPayCancel(order.sku);
            }
            // Both the cancel and the error paths end in handlePayError, which needs orderData to
            // be set.
            handlePayError(billingResult);
        } else {
            PayCallback call = payCallback;
            if (call != null) {
                call.onFail(orderData, 117, gCode, billingResult.getDebugMessage());
            }
            handlePayError(billingResult);
        }
    }

    /**
     * 开启连接
     */
    public void startConnection(Activity activity, InitCallback callback) {
        // Stores the activity and callback for reconnect. The client is built only once, with
        // pending purchases enabled and this class as its listener.
        this.activity = activity;
        this.initCallback = callback;
        if (billingClient == null) {
            // 创建新的连接
            billingClient = BillingClient.newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }

        // A client that is already ready reports success at once without starting a new
        // connection.
        if (billingClient.isReady()) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            // 添加新的监听
            if (stateListener == null) {
                // Built once and reused, and it captures the callback of the call that created it.
                // Later calls with a different callback update initCallback, but this listener
                // still reports to the first one.
                stateListener = new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                        int createCode = 102;
                        String failMsg = "Google Play连接断开";
                        int code = -100;
                        String msg = "onBillingServiceDisconnected";
                        String debugInfo = code + "-" + msg;
                        String errorMsg = createCode + "-" + code + "-" + msg + "\n" + failMsg;
                        AptLog.i(errorMsg);
                        PayEventReporter.reportInitGooglePayFail(createCode, debugInfo);
                        if (callback != null) {
                            callback.onFail(createCode, debugInfo);
                        }
                        // A disconnect reports 102 with "-100-onBillingServiceDisconnected", then
                        // schedules a retry.
                        reconnect();
                    }

                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            PayEventReporter.reportInitGooglePaySuccess();
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            // A successful setup stops any pending retries and resets the count.
                            cancelReconnect();
                        } else {
                            int code = billingResult.getResponseCode();
                            String debugMessage = billingResult.getDebugMessage();
                            String failedMsg = "建立Google Play连接失败,请检查网络";
                            int createCode = 101;
                            String errorMsg = createCode + "-" + code + "-" + debugMessage + "\n" + failedMsg;
                            AptLog.i(errorMsg);
                            PayEventReporter.reportInitGooglePayFail(createCode, code + "-" + debugMessage);
                            if (callback != null) {
                                // A failed setup passes the Play response code itself to onFail,
                                // unlike the disconnect path, which passes 102.
                                callback.onFail(code, debugMessage);
                            }
                            reconnect();
                        }
                    }
                };
            }
            PayEventReporter.reportInitGooglePay();
            billingClient.startConnection(stateListener);
        }
    }

    /**
     * Reads trial availability from the cache that matches isSubscriptionSupported; for a sku not
     * yet queried, the helper receives null.
     */
    public boolean isTrialAvailable(String sku) {
        if (isSubscriptionSupported()) {
            ProductDetails productDetails = productDetailsMap.get(sku);
            return ProductHelper.hasTrial(productDetails);
        } else {
            SkuDetails skuDetails = skuDetailsMap.get(sku);
            return PayUtilsOld.existTrail(skuDetails);
        }
    }

    /**
     * Price in micros from the cache that matches isSubscriptionSupported; a sku not yet queried
     * passes null to the helper.
     */
    public long getPriceMicros(String sku) {
        if (isSubscriptionSupported()) {
            ProductDetails productDetails = productDetailsMap.get(sku);
            return ProductHelper.getPriceAmountMicros(productDetails);
        } else {
            SkuDetails skuDetails = skuDetailsMap.get(sku);
            return PayUtilsOld.getPriceAmountMicros(skuDetails);
        }
    }

    /**
     * Currency code, chosen the same way as getPriceMicros.
     */
    public String getPriceCurrencyCode(String sku) {
        if (isSubscriptionSupported()) {
            ProductDetails productDetails = productDetailsMap.get(sku);
            return ProductHelper.getPriceCurrencyCode(productDetails);
        } else {
            SkuDetails skuDetails = skuDetailsMap.get(sku);
            return PayUtilsOld.getPriceCurrencyCode(skuDetails);
        }
    }

    public ProductDetails getProductDetails(String skus) {
        return productDetailsMap.get(skus);
    }

    /**
     * Takes a comma-separated sku list, removes duplicates, trims each id and queries them all as
     * SUBS. Example: "a, b,a" splits into "a", " b", "a", dedupes to "a" and " b", and is queried
     * as "a" and "b". Results go into productDetailsMap and reach the callback as one JSON-array
     * string.
     */
    public void queryProductDetails(String skuList, QueryCallback callback) {
        if (!billingClient.isReady()) {
            if (callback != null) {
                callback.onError(skuList, 200, "BillingClient is not ready");
            }
            return;
        }
        String skuType = BillingClient.SkuType.SUBS;
        String[] skuArray = skuList.split(",");
        skuArray = removeDuplicates(skuArray);
        List<QueryProductDetailsParams.Product> innerList = new ArrayList<>();
        for (String s : skuArray) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(s.trim()).setProductType(skuType).build();
            innerList.add(product);
        }
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(innerList).build();
        PayEventReporter.reportGetSkus(skuList);
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                // Success needs OK and at least one product; an OK response with an empty list
                // takes the failure path with code 105.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < productDetailsList.size(); i++) {
                        ProductDetails productDetails = productDetailsList.get(i);
                        AptLog.i("\n" + " product detail = " + productDetails.toString() + "  " + "\n");
                        productDetailsMap.put(productDetails.getProductId(), productDetails);
                        // Passes whether this is the last item, so a comma goes only between
                        // entries and two items give "[{...},{...}]".
                        appendDetail(productDetails, builder, i == productDetailsList.size() - 1);
                    }

                    // The builder is empty exactly when the list is empty, so both checks test the
                    // same thing.
                    if (!productDetailsList.isEmpty() || !TextUtils.isEmpty(builder)) {
                        builder.insert(0, "[");
                        builder.append("]");
                        String skuDetailList = builder.toString();
                        PayEventReporter.reportGetSkusSuccess(skuList, skuDetailList);
                        AptLog.i("\n" + " self generate detail = " + skuDetailList + "  " + "\n");
                        if (callback != null) {
                            callback.onSuccess(skuDetailList);
                        }
                    } else { // 空 走失败逻辑
                        notifyProductDetailsFailed(billingResult, productDetailsList, skuList, callback);
                    }
                } else {
                    notifyProductDetailsFailed(billingResult, productDetailsList, skuList, callback);
                }
            }

            // Writes one object per product: id, type, title, name, price fields, billing period,
            // recurrence mode, and trial days, which is 0 when there is no trial.
            private void appendDetail(ProductDetails productDetails, StringBuilder builder, boolean item) {
                EventParamBuilder paramBuilder = new EventParamBuilder();
                paramBuilder.putString("productId", productDetails.getProductId());
                paramBuilder.putString("type", productDetails.getProductType());
                paramBuilder.putString("title", productDetails.getTitle());
                paramBuilder.putString("name", productDetails.getName());
                paramBuilder.putLong("priceAmountMicros", ProductHelper.getPriceAmountMicros(productDetails));
                paramBuilder.putString("priceCurrencyCode", ProductHelper.getPriceCurrencyCode(productDetails));
                paramBuilder.putString("formattedPrice", ProductHelper.getFormattedPrice(productDetails));
                paramBuilder.putString("billingPeriod", ProductHelper.getBillingPeriod(productDetails));
                int mode;
                paramBuilder.putInt("recurrenceMode", ProductHelper.getRecurrenceMode(productDetails));
                // 是否有试用期
                boolean trialAvailable = ProductHelper.hasTrial(productDetails);
                mode = trialAvailable ? ProductHelper.getTrialDays(productDetails) : 0;
                paramBuilder.putInt("trailDay", mode);
                if (item) {
                    builder.append(paramBuilder.build());
                } else {
                    builder.append(paramBuilder.build());
                    builder.append(",");
                }
            }
        });
    }

    /**
     * SkuDetails counterpart of queryProductDetails. Unlike that method, the ids are not trimmed
     * here, so "a, b" asks for " b" with its leading space.
     */
    public void querySkuDetails(String skuList, QueryCallback callback) {
        if (!billingClient.isReady()) {
            if (callback != null) {
                callback.onError(skuList, 200, "BillingClient is not ready");
            }
            return;
        }
        String skuType = BillingClient.SkuType.SUBS;
        // 移除重复数据
        String[] skuArray = skuList.split(",");
        skuArray = removeDuplicates(skuArray);
        //构建SkuDetailsParams
        SkuDetailsParams skuDetailParams = SkuDetailsParams
                .newBuilder()
                .setSkusList(Arrays.asList(skuArray))
                .setType(skuType)
                .build();
        PayEventReporter.reportGetSkus(skuList);
        billingClient.querySkuDetailsAsync(skuDetailParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        SkuDetails skuDetails = skuDetailsList.get(i);
                        AptLog.i("\n" + " product detail old = " + skuDetails.toString() + "  " + "\n");
                        // Keyed by getSku, which is the key payOld2 looks up through
                        // orderData.sku.
                        skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                        appendDetail(skuDetails, builder, i == skuDetailsList.size() - 1);
                    }

                    if (!skuDetailsList.isEmpty() || !TextUtils.isEmpty(builder)) {
                        builder.insert(0, "[");
                        builder.append("]");
                        String skuDetailList = builder.toString();
                        PayEventReporter.reportGetSkusSuccess(skuList, skuDetailList);
                        AptLog.i("\n" + " self generate detail old = " + skuDetailList + "  " + "\n");
                        if (callback != null) {
                            callback.onSuccess(skuDetailList);
                        }
                    } else { // 空 走失败逻辑
                        notifyProductDetailsFailed(billingResult, skuDetailsList, skuList, callback);
                    }
                } else {
                    notifyProductDetailsFailed(billingResult, skuDetailsList, skuList, callback);
                }
            }

            // Writes the same fields as the ProductDetails version, except that name repeats the
            // title and recurrenceMode is always 1.
            private void appendDetail(SkuDetails skuDetails, StringBuilder builder, boolean item) {
                EventParamBuilder paramBuilder = new EventParamBuilder();
                paramBuilder.putString("productId", skuDetails.getSku());
                paramBuilder.putString("type", skuDetails.getType());
                paramBuilder.putString("title", skuDetails.getTitle());
                paramBuilder.putString("name", skuDetails.getTitle());
                paramBuilder.putLong("priceAmountMicros", PayUtilsOld.getPriceAmountMicros(skuDetails));
                paramBuilder.putString("priceCurrencyCode", PayUtilsOld.getPriceCurrencyCode(skuDetails));
                paramBuilder.putString("formattedPrice", PayUtilsOld.getFormattedPrice(skuDetails));
                paramBuilder.putString("billingPeriod", PayUtilsOld.getPeriodMode(skuDetails));

                int mode = 1;
                paramBuilder.putInt("recurrenceMode", mode);
                // 是否有试用期
                boolean trialAvailable = PayUtilsOld.existTrail(skuDetails);
                mode = trialAvailable ? PayUtilsOld.getTrailDays(skuDetails) : 0;
                paramBuilder.putInt("trailDay", mode);
                if (item) {
                    builder.append(paramBuilder.build());
                } else {
                    builder.append(paramBuilder.build());
                    builder.append(",");
                }
            }
        });
    }
}
