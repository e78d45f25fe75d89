/*
 * Coordinates in-app billing as one shared instance: it decides when the billing library starts,
 * sends queries and purchases to a PayBillingManager adapter, and sets up an AppsFlyer
 * PurchaseClient that observes transactions. initPayment reads persisted flags from
 * SubscriptionStore and, at most once, schedules initAll on a background executor after a
 * configurable delay. initAll builds the purchase client, connects the adapter and prepares the
 * header token; after a successful connection, in-app purchases and purchase history are queried.
 * The query, restore and purchase methods all check isBillingReady first, so they do nothing until
 * setActivity has created the adapter and it reports ready. pay3 records each request in the
 * shared pendingRequest before picking one of two adapter purchase paths.
 */
package billing;

import order.AuthManager;
import order.BaseRequest;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.ProductDetails;
import com.appsflyer.api.PurchaseClient;
import com.appsflyer.api.Store;
import com.appsflyer.internal.models.InAppPurchaseValidationResult;
import com.appsflyer.internal.models.SubscriptionValidationResult;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.JsCallJava;
import org.json.JSONObject;

import org.cocos2dx.javascript.pay.utils.PayInitDelay;

import paycallback.InitCallback;
import paycallback.PayCallback;
import paycallback.QueryCallback;
import paycallback.RestoreCallback;

public class PayManager {

    /**
     * Created eagerly; the static helpers initAll and resumePay act on this instance.
     */
    private final static PayManager INSTANCE = new PayManager();

    /**
     * Caches the Play services APK version in the static cachedApkVersion, so the lookup runs once
     * after it succeeds; if the lookup throws, the cache stays -1, -1 is returned, and the next
     * call tries again.
     */
    private int getApkVersion2(){
        if (cachedApkVersion != -1) return cachedApkVersion;
        try {
            cachedApkVersion = GoogleApiAvailability.getInstance().getApkVersion(DemokApplication.appContext);
        } catch (Exception e){}
        return cachedApkVersion;
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Created on first use by runOnMainThread and bound to the main looper.
     */
    private Handler handler;
    private  Activity  activity = null;
    /**
     * Created by the first setActivity call; until then it is null, and every method here that
     * uses it checks for null first.
     */
    PayBillingManager adapter = null;
    PurchaseClient purchaseClient;

    /**
     * Read only in pay3's adapter-missing branch; the purchase flows otherwise use the callback
     * passed to each call.
     */
    public  PayCallback listener = null;
    /**
     * Static guard that lets initPayment schedule initAll at most once per process, even when
     * initPayment runs again after the server config arrives.
     */
    static boolean initialized = false;
    /**
     * -1 means the version has not been fetched yet or the last lookup failed.
     */
    static int cachedApkVersion = -1;

    /**
     * One request record shared by all purchases; each pay3 call overwrites its fields instead of
     * allocating a new one.
     */
    OrderData pendingRequest = new OrderData();

    private long now() {
        return System.currentTimeMillis();
    }

    /**
     * The order matters: the purchase client is built first, then initialize sets the activity
     * (which creates the adapter) and starts the connection, and last the header token query runs.
     */
    private static void initAll(){
        getInstance().createPurchaseClient();
        getInstance().initialize();
        getInstance().prepareHeaderToken("onCreate");
    }

    /**
     * Both adapter paths read the shared pendingRequest, so this must run only after pay3 has
     * filled it; adapter is assumed to be non-null here.
     */
    private void launchPay(PayCallback newListener) {
        if (adapter.isSubscriptionSupported()) {
            //5.0.0的支付方法
            adapter.pay2(activity,pendingRequest, newListener);
        } else {
            //4.0.0的支付方法
            adapter.payOld2(activity, pendingRequest, newListener);
        }
    }


    /**
     * Binds AppActivity.app as the activity and connects. A connection failure is ignored, and any
     * exception is swallowed.
     */
    public void initialize() {

        try {
            PayManager.getInstance().setActivity(AppActivity.app);
            PayManager.getInstance().connect(new InitCallback() {
                @Override
                public void onSuccess() {
                    // Runs only after a successful connection: in-app purchases are queried with
                    // no callback, then purchase history is restored.
                    getInstance().queryInAppPurchases(null);
                    getInstance().restorePurchases();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {

                }
            });

        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * Does nothing if createPurchaseClient never ran or if its build threw, which leaves the
     * client null.
     */
    public void stopObservingTransactions() {
        try {
            if (purchaseClient != null) {
                purchaseClient.stopObservingTransactions();
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

    }



    /**
     * 链接谷歌支付库
     */
    public void connect(InitCallback initListener) {
        // If setActivity has not run, adapter is null and the request is dropped silently, so
        // initListener is never called.
        if (adapter != null) {
            adapter.startConnection(INSTANCE.activity, initListener);
        }
    }



    /**
     * False when no adapter exists; otherwise it returns the adapter's trial check for this sku.
     */
    public boolean isSkuAvailable(String sku){
        if (adapter == null) {
            return false;
        }
        return adapter.isTrialAvailable(sku);
    }

    /**
     * Builds a label from the billing path and the Play services version; for example, a
     * subscription-capable adapter with APK version 123 gives "5.0.0_123", and a failed version
     * lookup gives the suffix -1.
     */
    public String getApiVersion(){
        if (adapter == null) {
            return "adapter_null";
        }
        else if (adapter.isSubscriptionSupported()) {
            return "5.0.0_" + getApkVersion2();
        } else {
            return "4.0.0_" + getApkVersion2();
        }
    }

    /**
     * Returns -1 as a sentinel when no adapter exists; otherwise the value from the adapter's
     * getPriceMicros.
     */
    public long getSkuPrice(String productId) {
        if (adapter == null) {
            return -1L;
        }
        return adapter.getPriceMicros(productId);
    }

    /**
     * Empty when no adapter exists; otherwise the adapter's currency code for the product.
     */
    public String getSkuPriceString(String productId){
        if (adapter == null) {
            return "";
        }
        return adapter.getPriceCurrencyCode(productId);
    }

    /**
     * Null when no adapter exists.
     */
    public ProductDetails getProductDetails(String productId) {
        if (adapter == null) {
            return null;
        }
        return adapter.getProductDetails(productId);
    }


    /**
     * Errors are reported through callback.onError with these codes: 113 when billing is not
     * ready, 1 when the adapter is null, and 114 when any exception is thrown. The 113 and 114
     * paths skip a null callback. Otherwise the sku string goes to the product-details query or
     * the sku-details query, depending on subscription support.
     */
    public void querySkuList(@NonNull String skuStr, QueryCallback callback) {
        try {
            if (!isBillingReady()) {
                if (callback != null) {
                    callback.onError(skuStr, 113,"billingClient not ready");
                }
                return;
            }
            if (adapter == null) {
                callback.onError(skuStr, 1,"适配器为null，无法继续查询");
                return;
            }

            if (adapter.isSubscriptionSupported()) {
                adapter.queryProductDetails(skuStr, callback);
            } else {
                adapter.querySkuDetails(skuStr, callback);
            }

        } catch (Exception e) {
            if (callback != null) {
                callback.onError(skuStr, 114, "getSkuList_exception = " + Log.getStackTraceString(e));
            }
        }
    }


    /**
     * Replaces the activity on every call but creates the adapter only once, so later calls keep
     * the existing adapter and its connection.
     */
    public void setActivity(Activity activity){
        this.activity = activity;
        if (adapter == null) {
            adapter = new PayBillingManager();
        }
    }

    /**
     * Decides from stored flags whether to start billing. The start is delayed, reported as an
     * event and run once; the environment report is scheduled on every call.
     */
    public void initPayment(String portal){
        boolean isAuditModeSub = SubscriptionStore.getInstance().getAuditModeSubscribe();
        boolean isGameOpenSub = SubscriptionStore.getInstance().getGameOpenSubscribe();
        boolean isOpenSubscribe = SubscriptionStore.getInstance().getOpenSubscribe();
        boolean isSubSuccHistoryQuery = SubscriptionStore.getInstance().getSubSuccHistoryQuery();
        boolean isSubSuccHistory = SubscriptionStore.getInstance().getSubSuccHistory()
                || SubscriptionStore.getInstance().getSubSuccHistoryLocal();


        new StringBuilder().append(" init portal = ").append(portal)
                .append("  game = ").append(isGameOpenSub)
                .append("  serverRisk = ").append(isOpenSubscribe)
                .append("  auditMode = ").append(isAuditModeSub)
                .append("  query = ").append(isSubSuccHistoryQuery)
                .append("  history = ").append(isSubSuccHistory);

        /**
         * 首次初始化的条件（满足任一且尚未初始化）：
         *   1  (审核模式)
         *   2 && 3  (Game 开启订阅 && ServerRisk 返回订阅通道正常)
         *   4  (曾经订阅成功过)
         *   5  (未查询出之前有订阅购买过)
         */
        if ((isAuditModeSub || (isGameOpenSub && isOpenSubscribe) || isSubSuccHistory || !isSubSuccHistoryQuery) && !initialized) {
            // Set before scheduling, so a repeat call such as the one from parseServerConfig
            // cannot schedule a second initAll.
            initialized = true;

            // The delay is reported in the event below before initAll is scheduled with it.
            int delaySeconds = PayInitDelay.getDelaySeconds();

            JSONObject param = new EventParamBuilder()
                    .put("delay_seconds", delaySeconds)
                    .build();
            GlDataManager.thinking.eventTracking(EventNames.delayInitPayLib, param);

            BackgroundExecutor.getInstance().schedule(
                    () -> PayManager.initAll(), delaySeconds, TimeUnit.SECONDS);

        }
        // Runs whether or not initialization was scheduled.
        PayEventReporter.scheduleEnvironmentReport(AppActivity.app);
    }


    /**
     * False until setActivity creates the adapter; after that, the result of the adapter's own
     * readiness check.
     */
    public boolean isBillingReady(){
        if (adapter == null) {
           return false;
        }
       return adapter.isBillingReady();
    }

    public boolean isVipUser() {
        return SubscriptionStore.getInstance().isVip();
    }

    /**
     * Fails at once with code 111 when billing is not ready. Otherwise it fills pendingRequest and
     * makes sure a header token exists: with an empty token it runs authentication, then resumes
     * the purchase on success or fails with code 118; with a token it launches right away.
     */
    public void pay3(Activity activity, String skuStr, int payReplacementMode, VerifyMode verifyMode, PayCallback newListener) {
        if (!isBillingReady()) {
           if (newListener != null) {
               newListener.onFail(null, 111, -200,"billingClient not ready");
           }
            return;
        }

        pendingRequest.sku = skuStr;
        pendingRequest.createTime = now();
        pendingRequest.verifyMode = verifyMode;
        pendingRequest.replacementMode = payReplacementMode;


        if (adapter == null) {
            pendingRequest.endTime = now();
            if (listener != null) {
                listener.onFail(pendingRequest, 112, -200,"adapter not ready");
            }
            return;
        }

        final PayCallback callback = newListener;
        // Returns the in-memory token, loading it from storage when the in-memory copy is empty.
        String token = SubscriptionStore.getInstance().getHeaderToken2("pay");
        if (TextUtils.isEmpty(token)) {
            BaseRequest.runAuth(new AuthManager.AuthCallback() {
                @Override
                public void failed() {
                    if (callback != null) {
                        callback.onFail(pendingRequest, 118, -200,"header token generate failed");
                    }
                }

                @Override
                public void success() {
                    resumePay(PayManager.this, callback);
                }
            });
        } else {
            launchPay(newListener);
        }

    }

    /**
     * Static bridge that the auth callback uses to launch the purchase on the given instance with
     * the original callback.
     */
    static void resumePay(PayManager thiz, PayCallback callback) {
        thiz.launchPay(callback);
    }


    /**
     * Does nothing until billing is ready. A stored local subscription success switches the game
     * into audit mode before the history query runs.
     */
    public void restorePurchases() {
        if (!isBillingReady()) {
            return;
        }

        if (adapter != null) {
            if (SubscriptionStore.getInstance().getSubSuccHistoryLocal()) {
                JsCallJava.setGameAuditMode(true, "local_history");
            }
            adapter.queryHistory();
        }
    }

    /**
     * Forwards the caller's portal tag, such as "onCreate", to the subscription-state query.
     */
    public void prepareHeaderToken(String portal){
        BaseRequest.querySubState(portal);
    }

    /**
     * Calls onFail when billing is not ready or the adapter is missing; otherwise it asks the
     * adapter to restore with type 1, while queryInAppPurchases uses 0.
     */
    public void queryPurchases(RestoreCallback callback) {
        if (!isBillingReady()) {
           if (callback != null) {
               callback.onFail();
           }
            return;
        }


        if (adapter != null) {
            adapter.restorePurchases(callback, 1);
        } else {
            if (callback != null) {
                callback.onFail();
            }
        }
    }


    /**
     * Posts r to the main looper; the handler is created on first use.
     */
    public void runOnMainThread(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }



    /**
     * is_open_subscribe defaults to "1", so a missing key counts as open. Only when isStatus is
     * present does this update audit mode, pass it to the game and call initPayment again, which
     * can start initialization because the audit flag may now allow it. Any JSON error is
     * swallowed.
     */
    public void parseServerConfig(JSONObject serverCfg) {
        try {

            SubscriptionStore.getInstance().setOpenSubscribe(StringUtils.isSame("1", serverCfg.optString("is_open_subscribe", "1")));

            if (serverCfg.has("isStatus")) {
                String isStatusStr = serverCfg.getString("isStatus");
                boolean isAudit = StringUtils.isSame("1", isStatusStr);
                SubscriptionStore.getInstance().setAuditModeSubscribe(isAudit);

                JsCallJava.setGameAuditMode(isAudit, "auditMode");

                //再次进入初始化
                PayManager.getInstance().initPayment("serverResponse");
            }

        } catch (Exception exception) {
            Log.getStackTraceString(exception);
        }

    }

    /**
     * Same guards as queryPurchases, but it restores with type 0; initialize calls it with a null
     * callback.
     */
    public void queryInAppPurchases(RestoreCallback callback) {
        if (!isBillingReady()) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        if (adapter != null) {

            adapter.restorePurchases(callback, 0);
        } else {
            if (callback != null) {
                callback.onFail();
            }
        }
    }


    /**
     * Sets up the client for the Google store and attaches validation listeners for subscriptions
     * and in-app purchases. It then builds the client and starts observing; purchaseClient is
     * assigned only if build returns.
     */
    public void createPurchaseClient() {
        PurchaseClient.Builder builder = new PurchaseClient.Builder(AppActivity.app, Store.GOOGLE);
        // Enable auto-logging of in-app purchase events
        builder.autoLogInApps(true);
        // For subscription tracking
        builder.logSubscriptions(true);
        // Sandbox disabled (production environment)
        builder.setSandbox(false);


        // Goes through each purchase token in the result map; a null map returns early, and
        // exceptions inside the loop are swallowed.
        builder.setSubscriptionValidationResultListener(new PurchaseClient.SubscriptionPurchaseValidationResultListener() {
            @Override
            public void onResponse(
                    @Nullable Map<String, ? extends SubscriptionValidationResult> validationResults) {
                // Handle Subscription Transactions Validation result
                if (validationResults == null) {
                    return;
                }
                try {
                    for (String purchaseToken : validationResults.keySet()) {
                        SubscriptionValidationResult result = validationResults.get(purchaseToken);
                        // Handle the result
                        if (result != null && result.getSuccess()) {
                            result.getSubscriptionPurchase().toString();
                        } else {
                            result.getFailureData().toString();
                        }
                    }

                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(@NonNull String purchaseID, @Nullable Throwable throwable) {
                // Handle failure in Subscription Transactions Validation
                if (throwable != null) {
                    new StringBuilder().append("Subscription  ").append(Log.getStackTraceString(throwable));
                }
            }
        });

        // Handles in-app results per purchase token in the same way as the subscription listener.
        builder.setInAppValidationResultListener(new PurchaseClient.InAppPurchaseValidationResultListener() {
            @Override
            public void onResponse(
                    @Nullable Map<String, ? extends InAppPurchaseValidationResult> validationResults) {
                // Handle InApp Transactions Validation result
                if (validationResults == null) {
                    return;
                }
                try {
                    for (String purchaseToken : validationResults.keySet()) {
                        InAppPurchaseValidationResult single = validationResults.get(purchaseToken);
                        // Handle the result
                        if (single != null && single.getSuccess()) {
                            single.getProductPurchase().toString();
                        } else {
                            single.getFailureData().toString();
                        }
                    }


                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(@NonNull String purchaseID, @Nullable Throwable throwable) {
                // Handle failure in InApp Transactions Validation
                if (throwable != null) {
                    new StringBuilder().append("inapp  ").append(Log.getStackTraceString(throwable));
                }
            }
        });

        // startObservingTransactions runs only if build succeeds, because both calls share this
        // try.
        try {
            purchaseClient = builder.build();
            purchaseClient.startObservingTransactions();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

}
