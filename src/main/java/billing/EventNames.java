package billing;

/**
 * 内购埋点
 * 此文件定义了所有与内购相关的埋点事件和参数
 */
public class EventNames {
    // region 事件名称与参数
    /** 补单失败事件 */
    public static String fillOrderFail = "s_fill_order_fail";

    /** 恢复订单成功事件 */
    public static String restoreOrderSuccess = "s_restore_order_success";

    /** 查询订阅事件 */
    public static String querySubscription = "s_query_subscription";

    /** 查询订阅成功事件 */
    public static String querySubscriptionSuccess = "s_query_subscription_success";

    /** 查询订阅失败事件 */
    public static String querySubscriptionFail = "s_query_subscription_fail";

    /** 支付错误代码 */
    public static String payErrCode = "s_pay_err_code";

    /** 会员升级事件 */
    public static String vipUpgrade = "s_vip_upgrade";

    /** 支付消息 */
    public static String payMsg = "s_pay_msg";

    /** 支付错误代码（用于初始化失败上报） */
    public static String payErrCodeAlt = "s_pay_err_code";

    /** 模块版本 */
    public static String moduleVersion = "s_moudle_version";

    /** Google 支付订单 ID */
    public static String payOrderGoogle = "s_pay_order_google";

    /** 价格金额（微单位） */
    public static String priceAmountMicros = "priceAmountMicros";

    /** 货币代码 */
    public static String priceCurrencyCode = "priceCurrencyCode";

    /** 签名状态 */
    public static String signStatus = "sign_status";

    /** 头部令牌 */
    public static String headerToken = "s_header_token";

    /** 当前会员 SKU */
    public static String currentVipSku = "s_current_vip_sku";

    /** 目标会员 SKU */
    public static String targetVipSku = "s_target_vip_sku";

    /** 支付 SKU */
    public static String paySku = "s_pay_sku";

    /** 支付 SKU 列表 */
    public static String paySkus = "s_pay_skus";

    /** 支付 SKU 列表（输入） */
    public static String paySkusInput = "s_pay_skus_input";

    /** 支付金额 */
    public static String payValue = "s_pay_value";

    /** 支付订单令牌 */
    public static String payOrderToken = "s_pay_order_token";

    /** 支付令牌耗时 */
    public static String payTokenMs = "s_pay_token_ms";

    /** 支付错误代码 */
    public static String payErrCodeCore = "s_pay_err_code";

    /** 支付自定义错误代码 */
    public static String payErrSelfCode = "s_pay_err_self_code";

    /** 支付替换模式 */
    public static String payReplaceMode = "s_pay_replace_mode";

    /** Google Version */
    public static String googleVersion = "s_google_version";

    /** 支付 API 版本 */
    public static String payApiVersion = "s_pay_api_version";

    /** 延迟初始化 */
    public static String delayInitPayLib = "s_delay_init_pay_lib";

    /** 支付测试订单 */
    public static String payTestOrder = "s_pay_test_order";


    /** 初始化 Google 支付事件 */
    public static String initGooglePay = "s_init_google_pay";

    /** 初始化 Google 支付成功事件 */
    public static String initGooglePaySuccess = "s_init_google_pay_success";

    /** 初始化 Google 支付失败事件 */
    public static String initGooglePayFail = "s_init_google_pay_fail";

    /** 获取头部令牌事件 */
    public static String getHeaderToken = "s_get_header_token";

    /** 获取头部令牌成功事件 */
    public static String getHeaderTokenSuccess = "s_get_header_token_success";

    /** 获取头部令牌失败事件 */
    public static String getHeaderTokenFail = "s_get_header_token_fail";

    /** 获取 SKU 列表事件 */
    public static String getSkus = "s_get_skus";

    /** 获取 SKU 列表成功事件 */
    public static String getSkusSuccess = "s_get_skus_success";

    /** 获取 SKU 列表失败事件 */
    public static String getSkusFail = "s_get_skus_fail";

    /** 购买初始化事件 */
    public static String purchaseInit = "s_purchase_init";

    /** 创建订单事件 */
    public static String createOrder = "s_create_order";

    /** 创建订单成功事件 */
    public static String createOrderSuccess = "s_create_order_success";

    /** 创建订单失败事件 */
    public static String createOrderFail = "s_create_order_fail";

    /** 显示支付成功事件 */
    public static String showPaySuccess = "s_show_pay_success";

    /** 显示支付失败事件 */
    public static String showPayFail = "s_show_pay_fail";

    /** Google 支付成功事件 */
    public static String gPaySuccess = "s_g_pay_success";

    /** Google 支付挂起事件 */
    public static String gPayPending = "s_g_pay_pending";

    /** Google 支付失败事件 */
    public static String gPayFail = "s_g_pay_fail";

    /** Google 支付取消事件 */
    public static String gPayCancel = "s_g_pay_cancel";

    /** 验证订单事件 */
    public static String verifyOrder = "s_verify_order";

    /** 验证订单成功事件 */
    public static String verifyOrderSuccess = "s_verify_order_success";

    /** 验证订单失败事件 */
    public static String verifyOrderFail = "s_verify_order_fail";

    /** 开始补单事件 */
    public static String startFillOrder = "s_start_fill_order";

    /** 补单成功事件 */
    public static String fillOrderSuccess = "s_fill_order_success";


    // endregion
}
