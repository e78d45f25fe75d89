/*
 * Builds analytics events for each step of a Google Play billing flow and sends them all through
 * upload_anythinkData to GlDataManager.thinking.eventTracking. The steps are SDK init, product
 * queries, order creation, launching the purchase screen, the pay result, verification, delivery
 * (fill), subscription queries and header token requests. Each report method fills a fresh
 * JSONObject with PPayCode keys, and most add SPayManager's feature-supported API version. Price
 * and currency fields come from the ProductDetails that SPayManager caches per SKU, read through
 * PayUtils. Subscription reports instead read the last server-checked order saved in SPStore.
 * Apart from these events, a one-time delayed report of Play Store and Play services versions is
 * sent, and purchases are passed on to AppsFlyer validation; the only mutable state used is the
 * gpUpload flag.
 */
package org.cocos2dx.javascript.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.pay.utils.PayUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PayStatistic {

    private static final String TAG = "PayStatistic";

    /**
     * Package names passed to PackageManager.getPackageInfo to read the installed Play Store and
     * Play services versions.
     */
    private static final String PLAY_STORE_PACKAGE_NAME = "com.android.vending";
    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private static String lastPendingPeid = "";

    /**
     * SDK初始化的时候上报
     */
    public static void analytics_init() {
        // The payload is empty, so unlike most reports no API version is attached at init.
        upload_anythinkData(PPayCode.event_s_pay_init, new JSONObject());
    }

    /**
     * 初始化完成后业务调用getPriductDetails接口前上报
     */
    public static void analytics_initSucc() {
        // Also sent with an empty payload and no API version.
        upload_anythinkData(PPayCode.event_s_pay_init_succ, new JSONObject());
    }

    /**
     * 初始化失败上报
     *
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    public static void analytics_initFail(int errorCode, String msg) {
        // The fixed adapter string from getAdapterVersion is added so init failures can be grouped
        // by adapter build.
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_moudle_version, getAdapterVersion());
            param.put(PPayCode.property_s_pay_msg, errorCode);
            param.put(PPayCode.property_s_pay_error_code, msg);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_pay_init_fail, param);
    }

    /**
     * 调用google getPriductDetails前上报
     *
     * @param input 调用时的参数
     */
    public static void analytics_getSKU(String input) {
        JSONObject param = new JSONObject();
        try {
            // The query argument is recorded verbatim under the same sku_input key that the
            // success and failure reports of the query use.
            param.put(PPayCode.property_s_pay_sku_input, input);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_get_skus, param);
    }

    /**
     * 按照调用时的参数成功拉取到Google product列表后，上报
     *
     * @param input 调用时的参数
     * @param skus  拉取成功的product信息
     */
    public static void analytics_getSKUSucc(String input, String skus) {
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_pay_sku_input, input);
            // skus arrives already serialized by the caller and is stored as a plain string value,
            // not as a nested JSON array.
            param.put(PPayCode.property_s_pay_skus, skus);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }

        upload_anythinkData(PPayCode.event_s_get_skus_success, param);
    }

    /**
     * 按照参数拉sku失败后上报
     *
     * @param input 调用参数
     * @param error 错误码
     * @param msg   错误原因
     */
    public static void analytics_getSKUFail(String input, int error, String msg) {
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_pay_sku_input, input);
            param.put(PPayCode.event_s_pay_error, error);
            param.put(PPayCode.property_s_pay_msg, msg);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_get_skus_fail, param);
    }

    /*********************************************
     * 调用CreateOrder前上报
     *
     * @param sku 购买的商品ID
     *********************************************/
    public static void analytics_creator_order(String sku) {
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_pay_sku, sku);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_create_order, param);
    }

    /*********************************************
     * 创建订单成功后上报
     *
     * @param googleSKU    Google商品内容
     * @param order_token  订单token
     * @param blNTOrderPID 获取token耗时
     *********************************************/
    public static void analytics_creator_orderSucc(String googleSKU, String order_token, long blNTOrderPID) {
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_pay_sku, googleSKU);
            param.put(PPayCode.property_s_pay_order_token, order_token);
            // Milliseconds spent obtaining the order token, stored as a number under the token_ms
            // key.
            param.put(PPayCode.property_s_pay_token_ms, blNTOrderPID);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_create_order_success, param);
    }

    /*********************************************
     * 创建订单失败后上报
     *
     * @param googleSKU 购物商品SKU
     * @param status    错误码
     * @param msg       返回消息
     *********************************************/
    public static void analytics_creator_orderFail(String googleSKU, int status, String msg) {
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_pay_sku, googleSKU);
            param.put(PPayCode.property_s_pay_err_code, status);
            param.put(PPayCode.property_s_pay_msg, msg);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_create_order_fail, param);
    }

    /*********************************************
     * 发货成功上报
     *
     * @param googleSKU   Google商品内容
     * @param googleToken 订单在Google的token
     * @param signature   是否测试订单
     *********************************************/
    public static void analytics_fill_order_success(String googleSKU, String googleToken, boolean signature) {
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_pay_sku, googleSKU);
            param.put(PPayCode.property_s_pay_order_google, googleToken);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
            // The test-order flag goes in as a boolean here, while the failure report below
            // carries a string under the sign-status key instead.
            param.put(PPayCode.property_s_pay_test_order, signature);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_fill_order_success, param);
    }

    /*********************************************
     * 发货失败上报
     *
     * @param googleSKU   Google商品内容
     * @param googleToken 订单在Google的token
     * @param error       错误码
     * @param msg         错误消息
     * @param signature   签名
     *********************************************/
    public static void analytics_fill_orderfail(String googleSKU, String googleToken, int error, String msg, String signature) {
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_pay_sku, googleSKU);
            param.put(PPayCode.property_s_pay_order_google, googleToken);
            param.put(PPayCode.property_s_pay_err_code, error);
            param.put(PPayCode.property_s_pay_msg, msg);
            // The signature string is reported as the sign status of the failed delivery.
            param.put(PPayCode.property_s_sign_status, signature);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_fill_order_fail, param);
    }

    /********************************************
     * 开始发货前上报
     *
     * @param googleSKU   Google商品内容
     * @param googleToken 订单在Google的token
     *********************************************/
    public static void analytics_start_fill(String googleSKU, String googleToken) {
        JSONObject param = new JSONObject();
        try {
            // Delivery start carries the same SKU and Google token keys as the success and failure
            // reports, so one delivery can be followed across the three events.
            param.put(PPayCode.property_s_pay_sku, googleSKU);
            param.put(PPayCode.property_s_pay_order_google, googleToken);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_start_fill_order, param);
    }

    /*********************************************
     * 点击支付按钮上报
     *
     * @param googleSKU Google商品内容
     *********************************************/
    public static void analytics_clickPay(String googleSKU) {
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_pay_sku, googleSKU);
            // The reported value is taken from the cached ProductDetails for this SKU through
            // PayUtils, not passed in by the caller.
            ProductDetails detail = SPayManager.getInstance().getProductDetail(googleSKU);
            param.put(PPayCode.property_s_pay_value, PayUtils.getPriceAmountMicros(detail));
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_purchase_init, param);
    }

    /*********************************************
     * 开始校验订单前上报
     *
     * @param googleSKU   Google商品内容
     * @param googleToken 订单在Google的token
     *********************************************/
    public static void analytics_verify_order(String googleSKU, String googleToken) {
        JSONObject param = new JSONObject();
        try {
            // Verification start uses the same SKU and token keys as its success and failure
            // reports.
            param.put(PPayCode.property_s_pay_sku, googleSKU);
            param.put(PPayCode.property_s_pay_order_google, googleToken);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_verify_order, param);
    }

    /*********************************************
     * 校验订单成功上报
     *
     * @param googleSKU   Google商品内容
     * @param googleToken 订单在Google的token
     * @param signed      是否测试订单
     *********************************************/
    public static void analytics_verify_orderSucc(String googleSKU, String googleToken, boolean signed) {
        JSONObject param = new JSONObject();
        try {
            // commonParams already puts SKU, token, price, currency and API version, so only the
            // test-order flag is added afterwards.
            commonParams(googleSKU, googleToken, param);

            param.put(PPayCode.property_s_pay_test_order, signed);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_verify_order_success, param);
    }

    /*********************************************
     * 校验订单失败上报
     *
     * @param googleSKU   Google商品内容
     * @param googleToken 订单在Google的token
     * @param error       错误码
     * @param msg         错误消息
     * @param signature   校验结果
     *********************************************/
    public static void analytics_verify_orderFail(String googleSKU, String googleToken, int error, String msg, String signature) {
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_pay_sku, googleSKU);
            param.put(PPayCode.property_s_pay_order_google, googleToken);
            param.put(PPayCode.property_s_pay_err_code, error);
            param.put(PPayCode.property_s_pay_msg, msg);
            param.put(PPayCode.property_s_sign_status, signature);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }

        upload_anythinkData(PPayCode.event_s_verify_order_fail, param);
    }

    /*********************************************
     * launchPay前，上报
     *
     * @param orderData 本地订单信息
     *********************************************/
    public static void analytics_show_pay_success(BlOrderData orderData) {
        JSONObject param = new JSONObject();
        try {
            // orderData must not be null, since sku and payReplacementMode are read from it
            // directly.
            param.put(PPayCode.property_s_pay_sku, orderData.sku);
            param.put(PPayCode.property_s_pay_replace_mode, orderData.payReplacementMode);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_show_pay_success, param);
    }

    /*********************************************
     * 拉起支付失败上报
     *
     * @param googleSKU   Google商品内容
     * @param errorCode   错误码
     * @param errorReason 失败的原因
     *********************************************/
    public static void analytics_show_pay_failed(String googleSKU, int errorCode, String errorReason) {
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_pay_sku, googleSKU);
            param.put(PPayCode.property_s_pay_err_code, errorCode);
            param.put(PPayCode.property_s_pay_msg, errorReason);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_show_pay_fail, param);
    }

    /*********************************************
     * 支付取消
     *
     * @param googleSKU Google商品内容
     *********************************************/
    public static void analytics_pay_cancel(String googleSKU) {
        JSONObject param = new JSONObject();
        try {
            // Cancel and pending reports carry only the SKU and the API version.
            param.put(PPayCode.property_s_pay_sku, googleSKU);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_g_pay_cancel, param);
    }

    /*********************************************
     * 支付pending
     *
     * @param googleSKU Google商品内容
     *********************************************/
    public static void analytics_pay_pending(String googleSKU) {
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_pay_sku, googleSKU);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_g_pay_pending, param);
    }

    /*********************************************
     * 订单支付失败
     *
     * @param orderData    本地订单
     * @param error        自定义错误码
     * @param errorCode    错误码
     * @param errorMessage 支付失败详情
     *********************************************/
    public static void analytics_pay_fail(BlOrderData orderData, int error, int errorCode, String errorMessage) {
        // A null order returns before anything is built, so no failure event is sent for it.
        if (orderData == null)
            return;
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_pay_sku, orderData.sku);
            // error is the app's own code and errorCode the billing result code; they are kept
            // under separate keys.
            param.put(PPayCode.property_s_pay_err_self_code, error);
            param.put(PPayCode.property_s_pay_err_code, errorCode);
            param.put(PPayCode.property_s_pay_msg, errorMessage);
            param.put(PPayCode.property_s_pay_replace_mode, orderData.payReplacementMode);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }

        upload_anythinkData(PPayCode.event_s_g_pay_fail, param);
    }

    /*********************************************
     * 订单支付成功
     *
     * @param orderData 本地订单
     * @param gToken    Google订单号
     *********************************************/
    public static void analytics_pay_success(BlOrderData orderData, String gToken) {
        JSONObject param = new JSONObject();
        try {
            // Same price and currency enrichment as verification success; the API version put
            // after the replacement mode overwrites the identical value commonParams wrote.
            commonParams(orderData.sku, gToken, param);

            param.put(PPayCode.property_s_pay_replace_mode, orderData.payReplacementMode);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_g_pay_success, param);
    }

    /*********************************************
     * 从服务器拉取订阅商品
     *********************************************/
    public static void analytics_query_subscription() {
        JSONObject param = new JSONObject();
        try {
            // commonStats adds the SKU and order id of the last server-checked order; if the
            // stored text is malformed it throws, and the event is sent without those fields.
            commonStats(param);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_query_subscription, param);
    }

    /*********************************************
     * 从服务器拉取订阅商品成功
     *********************************************/
    public static void analytics_query_subscriptionSucc(int ret) {
        JSONObject param = new JSONObject();
        try {
            // If commonStats throws, the result code and API version below are skipped as well,
            // because they sit in the same try block.
            commonStats(param);

            // The subscription query result code is sent under the sign-status key.
            param.put(PPayCode.property_s_sign_status, ret);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_query_subscription_success, param);
    }

    /*********************************************
     * 从服务器拉取订阅商品失败
     *********************************************/
    public static void analytics_query_subscriptionFail(int err, String msg) {
        JSONObject param = new JSONObject();
        try {
            commonStats(param);

            param.put(PPayCode.property_s_pay_err_code, err);
            param.put(PPayCode.property_s_pay_msg, msg);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }

        upload_anythinkData(PPayCode.event_s_query_subscription_fail, param);
    }

    /*********************************************
     * 点击Vip升级时上报
     *
     * @param orderToken 目标商品
     *********************************************/
    public static void analytics_vip_upgrade(BlOrderData orderToken) {
        JSONObject param = new JSONObject();
        try {
            // The current VIP SKU comes from local storage via PayUtils and the target SKU from
            // the order being bought, so the event holds both ends of the upgrade.
            param.put(PPayCode.property_s_current_vip_sku, PayUtils.getLocalProductID());
            param.put(PPayCode.property_s_target_vip_sku, orderToken.sku);
            param.put(PPayCode.property_s_pay_replace_mode, orderToken.payReplacementMode);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_vip_upgrade, param);
    }

    /*********************************************
     * 恢复订单成功上报
     *
     * @param orderId            商品SKU
     * @param autoRenewingPlanId Google订单号
     *********************************************/
    public static void analytics_restore_order_success(String orderId, String autoRenewingPlanId) {
        JSONObject param = new JSONObject();
        try {
            // The first argument is reported as the SKU and the second as the Google order; unlike
            // most reports, no API version is attached.
            param.put(PPayCode.property_s_pay_sku, orderId);
            param.put(PPayCode.property_s_pay_order_google, autoRenewingPlanId);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_restore_order_success, param);
    }

    /*********************************************
     * 请求header token前上报
     *********************************************/
    public static void analytics_header_token() {
        JSONObject param = new JSONObject();
        // Empty payload with no API version, like the init report.
        upload_anythinkData(PPayCode.event_s_get_header_token, param);
    }

    /*********************************************
     * 请求header token成功上报
     *********************************************/
    public static void analytics_header_token_success(String data) {
        JSONObject param = new JSONObject();
        try {
            // The header token string itself is placed in the payload.
            param.put(PPayCode.property_s_header_token, data);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_get_header_token_success, param);
    }

    /*********************************************
     * 请求header token失败上报
     *********************************************/
    public static void analytics_header_token_fail(int err, String msg) {
        JSONObject param = new JSONObject();
        try {
            param.put(PPayCode.property_s_pay_err_code, err);
            param.put(PPayCode.property_s_pay_msg, msg);
            param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        upload_anythinkData(PPayCode.event_s_get_header_token_fail, param);
    }

    /**
     * Reads the JSON of the last server-checked order from SPStore. An empty or null string gives
     * blank productId and orderId, and stored text such as {"productId":"vip_1"} gives SKU vip_1
     * with an empty order id. Text that is not a JSON object throws JSONException to the caller.
     */
    private static void commonStats(JSONObject param) throws JSONException {
        String data = SPStore.getInstance().getServerCheckSuccOrder();
        JSONObject dataObj;
        if (TextUtils.isEmpty(data)) {
            dataObj = new JSONObject();
        } else {
            dataObj = new JSONObject(data);
        }
        param.put(PPayCode.property_s_pay_sku, dataObj.optString("productId", ""));
        param.put(PPayCode.property_s_pay_order_google, dataObj.optString("orderId", ""));
        param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
    }

    /**
     * Puts SKU, Google token, price, currency code and API version into param. Price and currency
     * are resolved through PayUtils from the ProductDetails that SPayManager holds for googleSKU.
     */
    private static void commonParams(String googleSKU, String googleToken, JSONObject param) throws JSONException {
        param.put(PPayCode.property_s_pay_sku, googleSKU);
        param.put(PPayCode.property_s_pay_order_google, googleToken);
        ProductDetails detail = SPayManager.getInstance().getProductDetail(googleSKU);
        param.put(PPayCode.property_s_priceAmountMicros, PayUtils.getPriceAmountMicros(detail));
        param.put(PPayCode.property_s_priceCurrencyCode, PayUtils.getPriceCurrencyCode(detail));
        param.put(PPayCode.property_s_pay_api_version, SPayManager.getInstance().getFeatureSupportedVersion());
    }

    /**
     * 上报事件统一方法
     *
     * @param event 事件名
     * @param obj   参数
     */
    public static void upload_anythinkData(String event, JSONObject obj) {
        // Every report funnels through here to GlDataManager.thinking.eventTracking; obj must not
        // be null, because its toString is called before tracking.
        StringBuilder log = new StringBuilder();
        log.append("事件上报名  = ").append(event).append("         参数 = ").append(obj.toString());
        GlDataManager.thinking.eventTracking(event, obj);
    }

    /**
     * Static guard so that the version report runs at most once while this class stays loaded,
     * whichever activity calls it.
     */
    private static boolean gpUpload = false;

    /**
     * 上报google 版本
     */
    public static void upload_event_s_google_version(Activity activity) {
        if (gpUpload) {
            return;
        }

        // The flag is set before the task is scheduled, so a task that fails later is not retried
        // on a later call.
        gpUpload = true;

        // The task runs on the shared thread pool after a 10-second delay, so the package lookups
        // happen off the caller's thread.
        ThreadPoolUtils.getInstance().schedule(() -> {
            try {
                JSONObject param = new JsonBuilder().builder();
                String strPlayStore = "unknown";
                String strGms = "unknown";
                // Without an activity, both versions stay unknown, but the availability check
                // below still receives the null activity.
                if (activity != null) {
                    strPlayStore = getPlayStoreVersion(activity.getPackageManager());
                    strGms = checkGooglePlayServicesVersion(activity);
                }
                param.put("playstoreversion", strPlayStore);
                param.put("gmsversion", strGms);
                boolean bavali = gpAvailableCheck(activity);
                param.put("gmsavailable", bavali);
                upload_anythinkData(PPayCode.event_s_google_version, param);
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }, 10, TimeUnit.SECONDS);
    }

    /**
     * Returns versionName and versionCode joined by two dashes; for example, name 24.1 and code
     * 241 give 24.1--241. Any exception, such as the package not being installed, returns unknown.
     */
    public static String checkGooglePlayServicesVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            StringBuilder builder = new StringBuilder();
            builder.append("Google Play Services version code: ").append(versionCode);
            builder = new StringBuilder();
            builder.append("Google Play Services version name: ").append(versionName);
            return versionName + "--" + versionCode;
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * Returns the Play Store versionName, or unknown on any exception, including when the package
     * is absent.
     */
    public static String getPlayStoreVersion(PackageManager packageManager) {
        try {
            return packageManager.getPackageInfo(PLAY_STORE_PACKAGE_NAME, 0).versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * Returns true only when the result is ConnectionResult.SUCCESS; every other result, and any
     * exception, falls through to false.
     */
    public static boolean gpAvailableCheck(Context context) {
        try {
            GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
            int result = googleApi.isGooglePlayServicesAvailable(context);
            StringBuilder builder = new StringBuilder();
            builder.append("gpAvailableCheck() result = ").append(result).append(Thread.currentThread().getName());
            if (result == ConnectionResult.SUCCESS) {
                return true;
            }
            googleApi.isUserResolvableError(result);
        } catch (Exception error) {
            Log.getStackTraceString(error);
        }
        return false;
    }

    /**
     * Forwards a completed purchase to AppsFlyer's in-app purchase validation and attaches its
     * order id as af_order_id. code is passed as the second argument, ahead of the purchase
     * signature and original JSON. price is sent as text through Double.toString, so 4.99 goes out
     * as 4.99.
     */
    public static void analytics_appsFlyer(Activity activity, Purchase purchase, String code, Double price, String currency) {
        Map<String, String> additionalParameters = new HashMap<>();
        additionalParameters.put("af_order_id", purchase.getOrderId());
        AppsFlyerLib.getInstance().validateAndLogInAppPurchase(activity, code,
                purchase.getSignature(), purchase.getOriginalJson(), price.toString(), currency, additionalParameters);
    }

    /**
     * Fixed adapter identifier, sent as the module version in init-failure reports.
     */
    public static String getAdapterVersion() {
        return "adapter.pay.google:7.0.0";
    }

}
