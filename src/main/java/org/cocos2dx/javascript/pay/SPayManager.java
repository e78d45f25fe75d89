/*
 * Acts as the single shared entry point for in-app billing. It owns one ConPayGoogleAdapter
 * created by init and forwards product lookups, purchases, history queries and restores to it.
 * Each of these calls stops early with an error code or a default value when the adapter is
 * missing or not ready. Stored flags and server switches decide in initSwitchSubscribe whether
 * billing starts at all. When it does, a delayed task starts transaction observation through
 * PurchaseClient, connects the adapter and queries subscription state.
 */
package org.cocos2dx.javascript.pay;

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
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.JsCallJava;
import org.cocos2dx.javascript.pay.inter.CPayListener;
import org.cocos2dx.javascript.pay.inter.GPConnectListener;
import org.cocos2dx.javascript.pay.inter.IRestoreListener;
import org.cocos2dx.javascript.pay.inter.ISkuListDetailListener;
import org.cocos2dx.javascript.pay.request.HeaderTokenRequest;
import org.cocos2dx.javascript.pay.request.SubBaseRequest;
import org.cocos2dx.javascript.pay.utils.PayInitDelay;
import org.json.JSONObject;

public class SPayManager {
    private static final String TAG = "ConPayGoogleAdapter";
    /**
     * Created eagerly, so every caller of getInstance shares the same adapter, order data, client
     * and listener fields.
     */
    private final static SPayManager instance = new SPayManager();
    private Handler mHandler;
    /**
     * 是不是已经初始化订阅
     */
    static boolean sInitSubscribe = false;

    /**
     * -1 means the version has not been read yet or the lookup threw; getGPVersion caches any
     * other value.
     */
    static int gpVersion = -1;

    /**
     * Reads the installed Google Play services version once and caches it. On an exception the
     * field stays -1, so the next call tries again.
     */
    private int getGPVersion() {
        if (gpVersion != -1) {
            return gpVersion;
        }
        try {
            gpVersion = GoogleApiAvailability.getInstance().getApkVersion(DemokApplication.mAppContext);
        } catch (Exception gpexcion) {

        }
        return gpVersion;
    }

    /**
     * Set by startObserveTrans and read by stopObserveTrans; it stays null until a build succeeds.
     */
    PurchaseClient purchaseClient;

    public static SPayManager getInstance() {
        return instance;
    }

    /**
     * Does nothing until init has created the adapter; the activity passed on is the one stored by
     * the most recent init.
     */
    public void connect(GPConnectListener connectListener) {
        if (adapter != null) {
            adapter.connect(instance.activity, connectListener);
        }
    }

    /**
     * Created lazily by init and never replaced afterwards, so repeated init calls only update the
     * stored activity.
     */
    ConPayGoogleAdapter adapter = null;

    // 初始化适配器
    public void init(Activity activity) {
        this.activity = activity;
        if (adapter == null) {
            adapter = new ConPayGoogleAdapter();
        }
    }

    private Activity activity = null;

    // 查询一个商品的详细信息
    public void getSkuList(@NonNull String sku, ISkuListDetailListener callInterface) {
        // Reports error code 113 when billing is not ready. Otherwise it picks the newer or older
        // detail lookup by adapter.isFeatureSupported; any exception becomes code 114 carrying the
        // stack trace text.
        try {
            if (!isReady()) {
                if (callInterface != null) {
                    callInterface.onFail(sku, 113, "billingClient not ready");
                }
                return;
            }
            if (adapter == null) {
                callInterface.onFail(sku, 1, "适配器为null，无法继续查询");
                return;
            }
            if (adapter.isFeatureSupported()) {
                adapter.getSkuDetail(sku, callInterface);
            } else {
                adapter.getSkuDetailOld(sku, callInterface);
            }
            return;
        } catch (Exception allexp) {
            if (callInterface != null) {
                callInterface.onFail(sku, 114, "getSkuList_exception = " + Log.getStackTraceString(allexp));
            }
            return;
        }
    }

    public void queryHistory() {
        // Returns silently when not ready. A locally stored successful-subscription flag switches
        // the game to audit mode, tagged local_history, before the adapter queries its history.
        if (!isReady()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (SPStore.getInstance().getSubSuccHistoryLocal()) {
            JsCallJava.setGameAuditMode(true, "local_history");
        }
        adapter.queryHistory();
    }

    // 发起购买请求
    public void pay(Activity activity, String sku, int payReplacementMode, PayVerifyMode order_verifyMode, CPayListener listener) {
        if (!isReady()) {
            if (listener != null) {
                listener.onFail(null, 111, -200, "billingClient not ready");
            }

            return;
        }
        // orderData is one shared object, so each call overwrites the sku, times and modes of any
        // earlier order. They are recorded before the adapter check so that a failure report still
        // carries them.
        orderData.sku = sku;
        orderData.order_creatorTime = getTimeStamp();
        orderData.order_verifyMode = order_verifyMode;
        orderData.payReplacementMode = payReplacementMode;
        if (adapter == null) {
            orderData.order_endTime = getTimeStamp();
            if (paylistener != null) {
                paylistener.onFail(orderData, 112, -200, "adapter not ready");
            }
            return;
        }
        // Without a cached header token for pay, a token is requested first and the purchase
        // starts only from its success callback. A failed request reports code 118 with the same
        // orderData.
        String headerToken = SPStore.getInstance().getHeaderToken("pay");
        if (TextUtils.isEmpty(headerToken)) {
            SubBaseRequest.requestHeaderToken(new HeaderTokenRequest.IResult() {
                @Override
                public void success() {
                    realPay(listener);
                }

                @Override
                public void failed() {
                    if (listener != null) {
                        listener.onFail(orderData, 118, -200, "header token generate failed");
                    }
                }
            });
            return;
        }
        // 发起正式的购买请求吧
        realPay(listener);
    }

    private void realPay(CPayListener listener) {
        // Chooses pay or payOld by the same feature check used for product lookups, passing the
        // activity stored by init rather than the one given to pay.
        if (adapter.isFeatureSupported()) {
            adapter.pay(activity, orderData, listener);
        } else {
            adapter.payOld(activity, orderData, listener);
        }
    }

    public ProductDetails getProductDetail(String sku) {
        if (adapter == null) {
            return null;
        }
        return adapter.getProductDetail(sku);
    }

    public String getPriceCurrencyCode(String sku) {
        if (adapter == null) {
            return "";
        }
        return adapter.getPriceCurrencyCode(sku);
    }

    /**
     * Returns -1 when no adapter exists, so callers can tell this case apart from a real
     * micro-unit price.
     */
    public long getPriceAmountMicros(String sku) {
        if (adapter == null) {
            return -1;
        }
        return adapter.getPriceAmountMicros(sku);
    }

    public boolean existTrail(String sku) {
        if (adapter == null) {
            return false;
        }
        return adapter.existTrail(sku);
    }

    public String getFeatureSupportedVersion() {
        if (adapter == null) {
            return "adapter_null";
        }
        // Joins the billing path with the Play services version: a supported feature and version
        // 231 give 5.0.0_231, while a failed version lookup gives 4.0.0_-1 or 5.0.0_-1.
        return (adapter.isFeatureSupported() ? "5.0.0_" : "4.0.0_") + getGPVersion();
    }

    BlOrderData orderData = new BlOrderData();
    /**
     * Read by pay only on its adapter-missing path; every other purchase path reports to the
     * listener passed into pay.
     */
    public CPayListener paylistener = null;

    private long getTimeStamp() {
        return System.currentTimeMillis();
    }

    public boolean isReady() {
        if (adapter == null) {
            return false;
        } else {
            return adapter.isReady();
        }
    }

    /**
     * Creates the main-looper Handler on first use, then posts, so the runnable runs later on the
     * UI thread even when called from that thread.
     */
    public void runOnUI(Runnable runnable) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(runnable);
    }


    public boolean isVIP() {
        return SPStore.getInstance().getVIP();
    }

    public void serverControl(JSONObject safeMap) {
        try {
            // An absent is_open_subscribe counts as "1", so subscriptions are treated as open.
            String is_open_subscribe = safeMap.optString("is_open_subscribe", "1");
            boolean openSubscribe = StringUtils.equals("1", is_open_subscribe);
            SPStore.getInstance().setOpenSubscribe(openSubscribe);

            // Only when isStatus is present does this store the audit flag, push it to the game
            // and re-run initSwitchSubscribe; exceptions from bad input are caught here.
            if (safeMap.has("isStatus")) {
                String isStatus = safeMap.getString("isStatus");
                boolean isInReview = StringUtils.equals("1", isStatus);

                SPStore.getInstance().setAuditModeSub(isInReview);
                JsCallJava.setGameAuditMode(isInReview, "auditMode");

                SPayManager.getInstance().initSwitchSubscribe("serverResponse");
            }
        } catch (Exception e) {

            Log.getStackTraceString(e);
        }
    }

    public void initSwitchSubscribe(String falg) {
        // Starts billing at most once per process, guarded by the static sInitSubscribe. The Play
        // services version event is uploaded on every call.
        boolean isStatusSub = SPStore.getInstance().getAuditModeSub();
        boolean isOpenSub = SPStore.getInstance().getGameOpenSub();
        boolean openSubscribe = SPStore.getInstance().getOpenSubscribe();

        boolean subSuccHistoryQuery = SPStore.getInstance().getSubSuccHistoryQuery();

        boolean subSuccHistory = SPStore.getInstance().getSubSuccHistory() || SPStore.getInstance().getSubSuccHistoryLocal();

        // Setup is skipped only when audit mode is off, the game and server switches are not both
        // on, there is no success history and the history-query flag is true. For example, audit
        // off, game switch on, server switch off, no history and query flag true make the inner
        // expression false, so onlyHistoryQuery is true and nothing is scheduled. With the query
        // flag false it becomes false and setup proceeds.
        boolean onlyHistoryQuery = !(isStatusSub || (isOpenSub && openSubscribe) || (subSuccHistory) || !subSuccHistoryQuery);
        if (!onlyHistoryQuery && !sInitSubscribe) {
            sInitSubscribe = true;
            int delaySeconds = PayInitDelay.getDelaySeconds();

            // The delay is reported as an event before scheduling, so the event is sent even if
            // the scheduled task later fails.
            JSONObject eventJson = new JsonBuilder()
                    .put("delay_seconds", delaySeconds)
                    .builder();
            GlDataManager.thinking.eventTracking(PPayCode.event_s_delay_init_pay_lib, eventJson);

            // Runs on the pool thread after the delay, in order: transaction observation, adapter
            // connection, then a server state query tagged onCreate.
            ThreadPoolUtils.getInstance().schedule(() -> {
                // 开启交易监听
                SPayManager.getInstance().startObserveTrans();
                SPayManager.getInstance().startSubscribeConn();
                // 查询一下当前用户的最新状态
                SPayManager.getInstance().querySubState("onCreate");
            }, delaySeconds, TimeUnit.SECONDS);
        }

        PayStatistic.upload_event_s_google_version(AppActivity.app);
    }


    public void startObserveTrans() {
        // Configures PurchaseClient for the production store with in-app and subscription logging.
        // It attaches validation listeners that read each result inside a try block, then builds
        // the client and starts observing. A build failure leaves purchaseClient unchanged.
        PurchaseClient.Builder builder = new PurchaseClient.Builder(AppActivity.app, Store.GOOGLE);
        builder.autoLogInApps(true);
        //订阅权益
        builder.logSubscriptions(true);
        builder.setSandbox(false);
        builder.setSubscriptionValidationResultListener(new PurchaseClient.SubscriptionPurchaseValidationResultListener() {
            @Override
            public void onResponse(@Nullable Map<String, ? extends SubscriptionValidationResult> validationResultMap) {
                if (validationResultMap == null) {
                    return;
                }
                try {
                    for (String id : validationResultMap.keySet()) {
                        SubscriptionValidationResult result = validationResultMap.get(id);
                        if (result != null && result.getSuccess()) {
                            String data = result.getSubscriptionPurchase().toString(); // returns revenue verified subs event data
                        } else {
                            String failureData = result.getFailureData().toString();
                        }
                    }

                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(@NonNull String purchaseToken, @Nullable Throwable t) {
            }
        });

        // 设置内购的校验回调
        builder.setInAppValidationResultListener(new PurchaseClient.InAppPurchaseValidationResultListener() {
            @Override
            public void onResponse(@Nullable Map<String, ? extends InAppPurchaseValidationResult> validationResultMap) {
                if (validationResultMap == null) {
                    return;
                }
                try {
                    for (String purchaseToken : validationResultMap.keySet()) {
                        InAppPurchaseValidationResult result = validationResultMap.get(purchaseToken);
                        // 内购的校验结果
                        if (result != null && result.getSuccess()) {
                            String data = result.getProductPurchase().toString(); // returns revenue verified inapp event data
                        } else {
                            String failureData = result.getFailureData().toString();
                        }
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(@NonNull String purchaseToken, @Nullable Throwable t) {
                //回调内购校验失败
            }
        });
        //构建client
        try {
            purchaseClient = builder.build();
            purchaseClient.startObservingTransactions();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    public void stopObserveTrans() {
        // Does nothing when no client was ever built; exceptions from stopping are caught.
        try {
            if (purchaseClient != null) {
                purchaseClient.stopObservingTransactions();
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    public void querySubState(String fromPost) {
        SubBaseRequest.querySubState(fromPost);
    }

    public void startSubscribeConn() {
        try {
            // Re-running init keeps any existing adapter and only stores the app activity. On a
            // successful connection, purchases are restored in mode 0 with no listener and history
            // is queried; a connection failure is ignored.
            SPayManager.getInstance().init(AppActivity.app);
            SPayManager.getInstance().connect(new GPConnectListener() {
                @Override
                public void onSuccess() {
                    //开启自动填充
                    SPayManager.getInstance().startFill(null);
                    //查询本地历史
                    SPayManager.getInstance().queryHistory();
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                }
            });
        } catch (Exception e) {

            Log.getStackTraceString(e);
        }
    }

    public void startFill(IRestoreListener iRestoreListener) {
        // Fails the optional listener when billing is not ready; otherwise the adapter restores
        // with queryMode 0, while restoreSub uses queryMode 1.
        if (!isReady()) {
            if (iRestoreListener != null) {
                iRestoreListener.onFail();
            }
            return;
        }
        if (adapter == null) {
            if (iRestoreListener != null) {
                iRestoreListener.onFail();
            }
            return;
        }
        adapter.restorePurchase(iRestoreListener, 0);
    }


    public void restoreSub(IRestoreListener iRestoreListener) {
        // Identical checks to startFill; only the queryMode passed to restorePurchase differs.
        if (!isReady()) {
            if (iRestoreListener != null) {
                iRestoreListener.onFail();
            }
            return;
        }
        if (adapter == null) {
            if (iRestoreListener != null) {
                iRestoreListener.onFail();
            }
            return;
        }
        adapter.restorePurchase(iRestoreListener, 1);
    }

}
