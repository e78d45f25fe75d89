/*
 * Gathers the shared constants of the payment flow and has no behavior. It holds map keys for
 * price, currency, expiry, renewal, trial, VIP and billing period, numeric error codes, and
 * separate default error codes for the store and for the app. It also holds property names
 * attached to tracking events and the event names for each payment step: init, sku fetch, order
 * fill, create, verify and restore, header token, showing pay, subscription queries, upgrades and
 * purchase results. A file name for subscription data closes the list.
 */
package org.cocos2dx.javascript.pay;

/**
 * 支付的事件
 */
public class PPayCode {
    public static final String KEY_EXPIRE_IN_SECONDS = "expire_in_seconds";
    public static final String KEY_EXPIRE_TIME = "expire_time";

    /**
     * Same text as property_s_priceAmountMicros, and KEY_CURRENCY_CODE matches
     * property_s_priceCurrencyCode, so either name reads or writes the same map entry.
     */
    public static final String KEY_PRICE_MICCCORS = "priceAmountMicros";
    public static final String KEY_CURRENCY_CODE = "priceCurrencyCode";

    public static final String KEY_IS_AUTO_RENEW = "isAutoRenew";
    public static final String KEY_IS_TRAILING = "isTrailing";
    public static final String KEY_BEFORE_SUB_TRIAL_SKUS = "before_sub_trial_skus";
    public static final String KEY_IS_VIP = "isVip";

    public static final String KEY_BILLING_PERIOD = "billingPeriod";

    /**
     * Each error constant equals its own suffix, so 101 through 118 form one unbroken run with no
     * gaps.
     */
    public static final int ERROR_CODE_101   = 101;
    public static final int ERROR_CODE_102   = 102;
    public static final int ERROR_CODE_103   = 103;
    public static final int ERROR_CODE_104   = 104;
    public static final int ERROR_CODE_105   = 105;
    public static final int ERROR_CODE_106   = 106;
    public static final int ERROR_CODE_107   = 107;

    public static final int ERROR_CODE_108   = 108;
    public static final int ERROR_CODE_109   = 109;
    public static final int ERROR_CODE_110   = 110;
    public static final int ERROR_CODE_111   = 111;
    public static final int ERROR_CODE_112   = 112;
    public static final int ERROR_CODE_113   = 113;

    public static final int ERROR_CODE_114   = 114;
    public static final int ERROR_CODE_115   = 115;
    public static final int ERROR_CODE_116   = 116;
    public static final int ERROR_CODE_117   = 117;
    public static final int ERROR_CODE_118   = 118;


    /**
     * The store default is the int -200, while the app default below is the String "-100", so
     * comparing or storing them together needs a conversion first.
     */
    public static final int ERROR_CODE_GP_DEFAULT   = -200;// google 的支付错误码
    public static final String ERROR_CODE_DEFAULT_SELF   = "-100";// 自己的支付错误码

    /**
     * Property and event names from here down are static but not final, so any code can reassign
     * them at runtime and every later reader sees the new value.
     */
    public static String property_s_pay_skus = "s_pay_skus";
    public static String property_s_pay_value = "s_pay_value";
    public static String property_s_pay_sku = "s_pay_sku";
    public static String property_s_pay_error_code = "s_pay_err_code";
    public static String property_s_pay_msg = "s_pay_msg";
    public static String property_s_pay_order_token = "s_pay_order_token";
    public static String property_s_pay_order_google = "s_pay_order_google"; // google order id
    public static String property_s_sign_status = "sign_status"; //签名状态
    public static String property_s_pay_token_ms = "s_pay_token_ms";
    public static String property_s_pay_test_order = "s_pay_test_order"; //测试订单
    public static String property_s_pay_api_version = "s_pay_api_version"; // 支付sdk版本
    public static String property_s_priceCurrencyCode = "priceCurrencyCode";
    public static String property_s_priceAmountMicros = "priceAmountMicros";

    public static String property_s_current_vip_sku = "s_current_vip_sku";//用户当前订阅的sku
    public static String property_s_target_vip_sku = "s_target_vip_sku";//用户目标订阅的sku

    public static String property_s_header_token = "s_header_token";//用户请求token
    public static String property_s_pay_sku_input = "s_pay_skus_input";//希望发起支付的sku

    public static String property_s_pay_replace_mode = "s_pay_replace_mode";
    /**
     * Holds the same text as property_s_pay_error_code, so both names address one property.
     */
    public static String property_s_pay_err_code = "s_pay_err_code";
    public static String property_s_pay_err_self_code = "s_pay_err_self_code";
    public static String property_s_moudle_version = "s_moudle_version";//moudle的版本号

    //-----------------------tracker相关-------------------------------------------------------------------------------------
    public static String event_s_pay_init = "s_init_google_pay";
    public static String event_s_pay_init_succ = "s_init_google_pay_success";
    public static String event_s_pay_init_fail = "s_init_google_pay_fail";
    /**
     * Order fill, like init, sku fetch, create order, verify order, header token and subscription
     * query, has a start name plus names ending in _success and _fail.
     */
    public static String event_s_start_fill_order = "s_start_fill_order";
    public static String event_s_fill_order_success = "s_fill_order_success";
    public static String event_s_fill_order_fail = "s_fill_order_fail";

    public static String event_s_google_version = "s_google_version";
    public static String event_s_get_skus = "s_get_skus";
    public static String event_s_get_skus_fail = "s_get_skus_fail";
    public static String event_s_get_skus_success = "s_get_skus_success";

    public static String event_s_create_order = "s_create_order";
    public static String event_s_create_order_success = "s_create_order_success";
    public static String event_s_create_order_fail = "s_create_order_fail";

    public static String event_s_verify_order = "s_verify_order";
    public static String event_s_verify_order_success = "s_verify_order_success";
    public static String event_s_verify_order_fail = "s_verify_order_fail";

    /**
     * Restore has only a success name, with no start or fail counterpart.
     */
    public static String event_s_restore_order_success = "s_restore_order_success";

    public static String event_s_get_header_token = "s_get_header_token";
    public static String event_s_get_header_token_success = "s_get_header_token_success";
    public static String event_s_get_header_token_fail = "s_get_header_token_fail";

    /**
     * Showing pay has success and fail names but no start name.
     */
    public static String event_s_show_pay_success = "s_show_pay_success";
    public static String event_s_show_pay_fail = "s_show_pay_fail";

    /**
     * Uses the same string as the error-code property keys, so this event name and those property
     * names are the same text.
     */
    public static String event_s_pay_error = "s_pay_err_code";
    public static String event_s_query_subscription = "s_query_subscription";

    public static String event_s_query_subscription_success = "s_query_subscription_success";
    public static String event_s_query_subscription_fail = "s_query_subscription_fail";

    public static String event_s_purchase_init = "s_purchase_init";
    public static String event_s_vip_upgrade = "s_vip_upgrade";

    /**
     * Store purchase results split four ways: success, pending, fail and cancel.
     */
    public static String event_s_g_pay_success = "s_g_pay_success";
    public static String event_s_g_pay_pending = "s_g_pay_pending";
    public static String event_s_g_pay_fail = "s_g_pay_fail";
    public static String event_s_g_pay_cancel = "s_g_pay_cancel";
    public static String event_s_delay_init_pay_lib = "s_delay_init_pay_lib";

    /**
     * Names a file for subscription data rather than an event or a property.
     */
    public static String file_name_subscribe = "s_subscribe";
}
