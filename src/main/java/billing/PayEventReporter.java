/*
 * Builds and sends in-app purchase analytics events. Each public report method fills a fresh
 * JSONObject with keys from EventNames, usually adding the API version from PayManager, and passes
 * it to sendEvent, which forwards the name and params to GlDataManager.thinking.eventTracking. A
 * JSONException stops the remaining puts but is swallowed, so the event is still sent with
 * whatever keys were set before it. Price data comes from PayManager and ProductHelper, and
 * restored-subscription data from SubscriptionStore. Environment reporting is the one stateful
 * path: scheduleEnvironmentReport sets a static flag and queues reportEnvironment on
 * BackgroundExecutor for ten seconds later.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;


import com.android.billingclient.api.ProductDetails;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内购埋点上报类
 * 此类提供所有与内购相关的埋点事件上报功能，包括：
 * - 支付初始化、购买流程、订单验证等各个环节的埋点
 * - Google Play 服务状态监控
 * - 环境信息上报
 * 所有方法均为静态方法，可直接调用
 *
 * @see EventNames 埋点事件名称定义
 * @see PayManager 支付管理器
 */
public class PayEventReporter {

    /**
     * 上报开始补单事件
     *
     * @param sku 商品 SKU
     * @param googleId Google 订单 ID
     */
    public static void reportStartFillOrder(String sku, String googleId) {
        // The object is created outside the try so that sendEvent below still runs if a put
        // throws; the report methods that follow use the same shape.
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.paySku, sku);
            json.put(EventNames.payOrderGoogle, googleId);
            // PayManager.getInstance() is consulted when the event fires, so the recorded version
            // is whatever PayManager holds at that moment.
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.startFillOrder, json);
    }

    /**
     * 上报验证订单事件
     *
     * @param sku 商品 SKU
     * @param googleId Google 订单 ID
     */
    public static void reportVerifyOrder(String sku, String googleId) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.paySku, sku);
            json.put(EventNames.payOrderGoogle, googleId);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.verifyOrder, json);
    }

    /**
     * 上报验证订单失败事件
     *
     * @param sku 商品 SKU
     * @param googleId Google 订单 ID
     * @param code 错误码
     * @param message 错误消息
     * @param signStatus 签名状态
     */
    public static void reportVerifyOrderFail(String sku, String googleId, int code, String message, String signStatus) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.paySku, sku);
            json.put(EventNames.payOrderGoogle, googleId);
            // The code is stored under s_pay_err_code, the same key string that payErrCode and
            // payErrCodeAlt hold, so every failure event puts its error code under one JSON key.
            json.put(EventNames.payErrCodeCore, code);
            json.put(EventNames.payMsg, message);
            // Here signStatus is a String, whereas reportQuerySubscriptionSuccess writes an int
            // under the same sign_status key.
            json.put(EventNames.signStatus, signStatus);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.verifyOrderFail, json);
    }

    /**
     * 上报验证订单成功事件
     *
     * @param sku 商品 SKU
     * @param googleId Google 订单 ID
     * @param isTest 是否为测试订单
     */
    public static void reportVerifyOrderSuccess(String sku, String googleId, boolean isTest) {
        JSONObject json = new JSONObject();
        try {
            // putProductInfo adds the SKU, order ID, price micros, currency code and API version;
            // if it throws, the test flag is skipped but the event is still sent.
            putProductInfo(sku, googleId, json);
            json.put(EventNames.payTestOrder, isTest);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.verifyOrderSuccess, json);
    }

    /**
     * 上报会员升级事件
     *
     * @param orderData 订单数据
     */
    public static void reportVipUpgrade(OrderData orderData) {
        JSONObject json = new JSONObject();
        try {
            // The current SKU is read from ProductHelper at report time, while the target SKU and
            // replacement mode come from the order (OrderData defaults the mode to 1).
            json.put(EventNames.currentVipSku, ProductHelper.getVipProductId());
            json.put(EventNames.targetVipSku, orderData.sku);
            json.put(EventNames.payReplaceMode, orderData.replacementMode);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.vipUpgrade, json);
    }

    /**
     * 获取 Google Play Services 版本信息
     *
     * @param context 上下文
     * @return GMS 版本字符串，格式为 "versionName--versionCode"
     */
    public static String getGmsVersion(Context context) {
        // If the Google Play services package is not installed, getPackageInfo throws
        // NameNotFoundException and the catch returns "unknown"; any other exception is handled
        // the same way.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(GMS_NAME_VERSION, 0);
            int versionCode = pInfo.versionCode;
            String versionName = pInfo.versionName;

            String cuv;



            // Name and code are joined by two dashes; for example, versionName "X" with
            // versionCode 5 gives "X--5", and a null versionName gives "null--5" through string
            // concatenation.
            cuv =  versionName + "--" + versionCode;

            return cuv;
        } catch (Exception e) {
            return VERSION_UNKNOWN;

        }
    }

    /**
     * 添加商品信息到 JSON 对象
     * 包含 SKU、订单 ID、价格等信息
     *
     * @param sku 商品 SKU
     * @param googleId Google 订单 ID
     * @param json JSON 对象
     * @throws JSONException JSON 异常
     */
    private static void putProductInfo(String sku, String googleId, JSONObject json) throws JSONException {
        // This method declares JSONException instead of catching it, so a failure here also skips
        // the caller's later puts in the same try block.
        json.put(EventNames.paySku, sku);
        json.put(EventNames.payOrderGoogle, googleId);
        // Product details are fetched from PayManager by SKU and passed straight to ProductHelper
        // for the price micros and currency code; how an unknown SKU is handled is decided by
        // those helpers.
        ProductDetails queryProductDetails = PayManager.getInstance().getProductDetails(sku);
        json.put(EventNames.priceAmountMicros, ProductHelper.getPriceAmountMicros(queryProductDetails));
        json.put(EventNames.priceCurrencyCode, ProductHelper.getPriceCurrencyCode(queryProductDetails));
        json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
    }

    /**
     * 添加恢复的订单信息到 JSON 对象
     * 从 SubscriptionStore 获取保存的订阅信息
     *
     * @param json JSON 对象
     * @throws JSONException JSON 异常
     */
    private static void putRestoredOrderInfo(JSONObject json) throws JSONException {
        // The saved subscription is a JSON string; a null or empty value becomes an empty object,
        // so productId and orderId fall back to "" below.
        String saveSubscriptionInfo = SubscriptionStore.getInstance().getServerCheckSucc();
        JSONObject saveInfo;
        if (TextUtils.isEmpty(saveSubscriptionInfo)) {
            saveInfo = new JSONObject();
        } else {
            // A malformed string makes the JSONObject constructor throw JSONException, which
            // reaches the caller before this method has put any key.
            saveInfo = new JSONObject(saveSubscriptionInfo);
        }

        json.put(EventNames.paySku, saveInfo.optString("productId", ""));
        String googleId = saveInfo.optString("orderId", "");
        json.put(EventNames.payOrderGoogle, googleId);
        json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
    }


    /**
     * Package names looked up through PackageManager; VERSION_UNKNOWN is what each lookup returns
     * when it fails.
     */
    private final static String GMS_NAME_VERSION = "com.google.android.gms";
    private final static String PLAY_STORE_VERSION = "com.android.vending";
    private final static String VERSION_UNKNOWN = "unknown";

    /**
     * 获取 Play Store 版本
     *
     * @param pm 包管理器
     * @return Play Store 版本，如果获取失败返回 "unknown"
     */
    public static String getPlayStoreVersion(PackageManager pm) {
        try {
            // A missing Play Store package or any other exception returns "unknown"; a package
            // that is found may still report a null versionName.
            PackageInfo pInfo = pm.getPackageInfo(PLAY_STORE_VERSION, 0);
            return pInfo.versionName;
        } catch (Exception e) {
            return VERSION_UNKNOWN;
        }
    }

    /**
     * 检查 Google Play Services 是否可用
     *
     * @param context 上下文
     * @return true 表示可用，false 表示不可用
     */
    public static boolean isGmsAvailable(Context context) {
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(context);


            new StringBuilder().append("gpAvailableCheck() result = ").append(result).append(Thread.currentThread().getName());

            // Only ConnectionResult.SUCCESS counts as available; every other status code, and any
            // exception caught below, yields false.
            if (result != ConnectionResult.SUCCESS) {
                // 不可用时不处理可恢复错误，直接返回 false
                googleAPI.isUserResolvableError(result);
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return false;
        }
    }

    /**
     * Static once-only guard for scheduleEnvironmentReport; nothing in this class resets it, so
     * the environment event is scheduled at most once per process.
     */
    private static boolean environmentScheduled = false;

    /**
     * 上报环境信息
     * 包括 Play Store 版本、GMS 版本、GMS 是否可用
     *
     * @param activity Activity 上下文
     */
    private static void reportEnvironment(Activity activity) {
        try {
            // Starts from EventParamBuilder's output instead of an empty object, so this event
            // carries whatever that builder supplies, plus three environment keys written as
            // literal strings.
            JSONObject json = new EventParamBuilder().build();
            String playStoreVersion = VERSION_UNKNOWN;
            String gmsVersion = VERSION_UNKNOWN;
            // With a null activity both versions stay "unknown"; isGmsAvailable still receives the
            // null, and its catch turns any exception into false.
            if (activity != null) {
                playStoreVersion = getPlayStoreVersion(activity.getPackageManager());
                gmsVersion = getGmsVersion(activity);
            }

            json.put("playstoreversion",playStoreVersion);
            json.put("gmsversion",gmsVersion);
            json.put("gmsavailable",isGmsAvailable(activity));
            sendEvent(EventNames.googleVersion, json);

        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * All events from this class go out through this method. params must be non-null, because
     * toString is called on it before it is handed to eventTracking.
     */
    public static void sendEvent(String eventName, JSONObject params) {
        new StringBuilder().append("事件上报名  = ").append(eventName).append("         参数 = ").append(params.toString());
        GlDataManager.thinking.eventTracking(eventName,params);
    }

    /**
     * 调度环境信息上报任务
     * 延迟 10 秒后执行，只调度一次
     *
     * @param activity Activity 上下文
     */
    public static void scheduleEnvironmentReport(Activity activity) {

        // Check-then-set on a plain static field: the first call schedules the task, and later
        // calls return immediately, even when they pass a different activity.
        if (environmentScheduled) {
            return;
        }
        environmentScheduled = true;

        // The lambda captures the activity from the first call and uses it ten seconds later, on
        // the executor's thread.
        BackgroundExecutor.getInstance().schedule(() -> {
            reportEnvironment(activity);
        }, 10, TimeUnit.SECONDS);
    }

    /**
     * 上报支付初始化事件
     *
     * @param sku 商品 SKU
     */
    public static void reportPurchaseInit(String sku) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.paySku, sku);
            // payValue is the product price in micros; for example, a price of 4.99 is sent as
            // 4990000. It is read from PayManager's details for this SKU.
            json.put(EventNames.payValue, ProductHelper.getPriceAmountMicros(PayManager.getInstance().getProductDetails(sku)));
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());

        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.purchaseInit, json);
    }

    /**
     * 上报创建订单事件
     *
     * @param sku 商品 SKU
     */
    public static void reportCreateOrder(String sku) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.paySku, sku);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.createOrder, json);
    }

    /**
     * 上报创建订单失败事件
     *
     * @param sku 商品 SKU
     * @param errCode 错误码
     * @param errMsg 错误消息
     */
    public static void reportCreateOrderFail(String sku, int errCode, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.paySku, sku);
            json.put(EventNames.payErrCodeCore, errCode);
            json.put(EventNames.payMsg, errMsg);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.createOrderFail, json);
    }

    /**
     * 上报创建订单成功事件
     *
     * @param sku 商品 SKU
     * @param orderToken 订单令牌
     * @param createTime 令牌时间（毫秒）
     */
    public static void reportCreateOrderSuccess(String sku, String orderToken, long createTime) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.paySku, sku);
            json.put(EventNames.payOrderToken, orderToken);
            // The createTime argument is stored under the token-timing key s_pay_token_ms, in
            // milliseconds as the parameter doc states.
            json.put(EventNames.payTokenMs, createTime);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.createOrderSuccess, json);
    }

    /**
     * 上报补单成功事件
     *
     * @param sku 商品 SKU
     * @param googleId Google 订单 ID
     * @param isTest 是否为测试订单
     */
    public static void reportFillOrderSuccess(String sku, String googleId, boolean isTest) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.paySku, sku);
            json.put(EventNames.payOrderGoogle, googleId);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
            // Unlike reportVerifyOrderSuccess, this sends no price data: only the SKU, order ID,
            // API version and test flag.
            json.put(EventNames.payTestOrder, isTest);

        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.fillOrderSuccess, json);
    }

    /**
     * 上报补单失败事件
     *
     * @param sku 商品 SKU
     * @param googleId Google 订单 ID
     * @param code 错误码
     * @param message 错误消息
     * @param signStatus 签名状态
     */
    public static void reportFillOrderFail(String sku, String googleId, int code, String message, String signStatus) {
        JSONObject json = new JSONObject();
        try {
            // Same keys as reportVerifyOrderFail; only the event name differs, which lets the two
            // failure paths be told apart.
            json.put(EventNames.paySku, sku);
            json.put(EventNames.payOrderGoogle, googleId);
            json.put(EventNames.payErrCodeCore, code);
            json.put(EventNames.payMsg, message);
            json.put(EventNames.signStatus, signStatus);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.fillOrderFail, json);
    }

    /**
     * 上报获取 SKU 列表事件
     *
     * @param skusInput SKU 列表（输入）
     */
    public static void reportGetSkus(String skusInput) {
        JSONObject json = new JSONObject();
        try {
            // skusInput is a single string that the caller has already formatted, and it is
            // recorded verbatim.
            json.put(EventNames.paySkusInput, skusInput);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());

        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.getSkus, json);
    }

    /**
     * 上报获取 SKU 列表失败事件
     *
     * @param skusInput SKU 列表（输入）
     * @param errCode 错误码
     * @param errMsg 错误消息
     */
    public static void reportGetSkusFail(String skusInput, int errCode, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.paySkusInput, skusInput);
            // Uses payErrCode, whose key string is identical to payErrCodeCore, so this error code
            // lands under the same JSON key as in the other failure events.
            json.put(EventNames.payErrCode, errCode);
            json.put(EventNames.payMsg, errMsg);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.getSkusFail, json);
    }

    /**
     * 上报获取 SKU 列表成功事件
     *
     * @param skusInput SKU 列表（输入）
     * @param skusOutput SKU 列表（输出）
     */
    public static void reportGetSkusSuccess(String skusInput, String skusOutput) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.paySkusInput, skusInput);
            json.put(EventNames.paySkus, skusOutput);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.getSkusSuccess, json);
    }

    /**
     * 上报获取头部令牌事件
     */
    public static void reportGetHeaderToken() {
        // Sent with an empty params object, so no API version is attached; reportInitGooglePay and
        // reportInitGooglePaySuccess do the same.
        JSONObject json = new JSONObject();
        sendEvent(EventNames.getHeaderToken, json);
    }

    /**
     * 上报获取头部令牌失败事件
     *
     * @param errCode 错误码
     * @param errMsg 错误消息
     */
    public static void reportGetHeaderTokenFail( int errCode,String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.payErrCodeCore, errCode);
            json.put(EventNames.payMsg, errMsg);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.getHeaderTokenFail, json);
    }

    /**
     * 上报获取头部令牌成功事件
     *
     * @param headerToken 头部令牌
     */
    public static void reportGetHeaderTokenSuccess(String headerToken) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.headerToken, headerToken);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());

        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.getHeaderTokenSuccess, json);
    }

    /**
     * 上报初始化 Google 支付事件
     */
    public static void reportInitGooglePay() {
        JSONObject json = new JSONObject();
        sendEvent(EventNames.initGooglePay, json);
    }

    /**
     * 上报初始化 Google 支付失败事件
     *
     * @param code 错误码
     * @param message 错误消息
     */
    public static void reportInitGooglePayFail( int code, String message) {
        JSONObject json = new JSONObject();
        try {

            // The module version is the fixed string from getSdkVersion, adapter.pay.google:7.0.0.
            json.put(EventNames.moduleVersion,PayEventReporter.getSdkVersion());
            // payErrCodeAlt holds the same key string as payErrCodeCore, so the code appears under
            // s_pay_err_code as it does in the other failure events.
            json.put(EventNames.payErrCodeAlt, code);
            json.put(EventNames.payMsg, message);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.initGooglePayFail, json);
    }

    /**
     * 上报初始化 Google 支付成功事件
     */
    public static void reportInitGooglePaySuccess() {
        JSONObject json = new JSONObject();
        sendEvent(EventNames.initGooglePaySuccess, json);
    }

    /**
     * 上报 Google 支付取消事件
     *
     * @param sku 商品 SKU
     */
    public static void reportGPayCancel( String sku) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.paySku, sku);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());

        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.gPayCancel, json);

    }

    /**
     * 上报 Google 支付失败事件
     *
     * @param orderData 订单数据
     * @param errCodeSelf 自定义错误码
     * @param errCode 错误码
     * @param errMsg 错误消息
     */
    public static void reportGPayFail( OrderData orderData, int errCodeSelf, int errCode,String errMsg) {

        // A null order is dropped and no gPayFail event is sent at all.
        if(orderData == null){
            return;
        }

        JSONObject json = new JSONObject();
        try {

            json.put(EventNames.paySku, orderData.sku);
            // errCodeSelf and errCode are kept under separate keys, s_pay_err_self_code and
            // s_pay_err_code, so both codes survive in one event.
            json.put(EventNames.payErrSelfCode, errCodeSelf);
            json.put(EventNames.payErrCodeCore, errCode);
            json.put(EventNames.payMsg, errMsg);
            json.put(EventNames.payReplaceMode, orderData.replacementMode);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.gPayFail, json);
    }

    /**
     * 上报 Google 支付挂起事件
     *
     * @param sku 商品 SKU
     */
    public static void reportGPayPending(String sku) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.paySku, sku);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.gPayPending, json);

    }

    /**
     * 上报 Google 支付成功事件
     *
     * @param orderData 订单数据
     * @param orderId 订单 ID
     */
    public static void reportGPaySuccess(OrderData orderData, String orderId) {
        JSONObject json = new JSONObject();
        try {
            // The orderId argument is recorded as the Google order ID. orderData must be non-null,
            // because its fields are read directly.
            putProductInfo(orderData.sku,orderId,json);
            json.put(EventNames.payReplaceMode, orderData.replacementMode);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }

        sendEvent(EventNames.gPaySuccess, json);
    }

    /**
     * 上报查询订阅事件
     */
    public static void reportQuerySubscription() {
        JSONObject json = new JSONObject();
        try {
            // Parameters come only from the saved subscription; if that JSON is malformed, the
            // event is sent with no keys at all.
            putRestoredOrderInfo(json);

        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.querySubscription, json);
    }

    /**
     * 上报查询订阅失败事件
     *
     * @param code 错误码
     * @param errMsg 错误消息
     */
    public static void reportQuerySubscriptionFail(int code, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            // If putRestoredOrderInfo throws, the error code and message below are skipped too,
            // because they share this try block.
            putRestoredOrderInfo(json);
            json.put(EventNames.payErrCodeCore, code);
            json.put(EventNames.payMsg, errMsg);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.querySubscriptionFail, json);
    }

    /**
     * 上报查询订阅成功事件
     *
     * @param signStatus 签名状态
     */
    public static void reportQuerySubscriptionSuccess( int signStatus) {
        JSONObject json = new JSONObject();
        try {
            putRestoredOrderInfo(json);
            // signStatus is written as an int here, unlike the String written by the verify and
            // fill failure reports.
            json.put(EventNames.signStatus, signStatus);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.querySubscriptionSuccess, json);

    }


    /**
     * 上报恢复订单成功事件
     *
     * @param sku 商品 SKU
     * @param orderId 订单 ID
     */
    public static void reportRestoreOrderSuccess( String sku, String orderId) {
        JSONObject json = new JSONObject();
        try {
            // Only the SKU and order ID are sent; unlike the other reports, this one adds no API
            // version.
            json.put(EventNames.paySku, sku);
            json.put(EventNames.payOrderGoogle, orderId);

        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.restoreOrderSuccess, json);
    }

    /**
     * 上报显示支付失败事件
     *
     * @param sku 商品 SKU
     * @param code 错误码
     * @param errMsg 错误消息
     */
    public static void reportShowPayFail( String sku, int code, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put(EventNames.paySku, sku);
            json.put(EventNames.payErrCodeCore, code);
            json.put(EventNames.payMsg, errMsg);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());

        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.showPayFail, json);

    }


    /**
     * 上报显示支付成功事件
     *
     * @param orderData 订单数据
     */
    public static void reportShowPaySuccess(OrderData orderData) {
        JSONObject json = new JSONObject();
        try {
            // orderData must be non-null, because sku and replacementMode are read from it without
            // a check.
            json.put(EventNames.paySku, orderData.sku);
            json.put(EventNames.payReplaceMode, orderData.replacementMode);
            json.put(EventNames.payApiVersion, PayManager.getInstance().getApiVersion());

        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        sendEvent(EventNames.showPaySuccess, json);
    }

    /**
     * Concatenates two fixed literals into adapter.pay.google:7.0.0; within this class it is used
     * as the module version in reportInitGooglePayFail.
     */
    public static String getSdkVersion() {
        return "adapter.pay.google" + ":" + "7.0.0";
    }
}
