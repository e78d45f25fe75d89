/*
 * Mutable record of one cached purchase request: order id, token, state, product id,
 * acknowledgement, raw purchase JSON and generated order token, plus delivery flags. Every field
 * starts as an empty string, false or 0 rather than null.
 */
package org.cocos2dx.javascript.pay;

/**
 * 缓存历史请求记录
 */
public class PurchaseDecorate {
    public String orderID = "";
    public String purchase_token = "";
    public String purchase_state = "";
    public String product_id = "";
    public boolean acknowledged = false;
    public String origin_json = "";
    public String generator_order_token = "";

    public boolean fill = false;
    // 0:fill .1:restore
    public int recover = 0;

    /**
     * String keys named after the fields, for callers that store a record in keyed form.
     */
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_PURCHASE_TOKEN = "purchase_token";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_STATE = "state";

    /**
     * Int values for recover, kept apart from the string keys around them.
     */
    public static final int KEY_FILL = 0;

    public static final int KEY_RESTORE = 1;
    public static final String KEY_ACKNOWLEDGED = "acknowledged";
    public static final String KEY_ORIGIN_JSON = "origin_json";
    public static final String KEY_GENERATOR_ORDER_TOKEN = "generator_order_token";

    @Override
    public String toString() {
        // fill and recover are wrapped in quotes like strings, so output reads fill='false',
        // recover='0'.
        return "PurchaseDecorate{" +
                "orderID='" + orderID + '\'' +
                ", purchase_token='" + purchase_token + '\'' +
                ", purchase_state='" + purchase_state + '\'' +
                ", product_id='" + product_id + '\'' +
                ", acknowledged=" + acknowledged +
                ", origin_json='" + origin_json + '\'' +
                ", generator_order_token='" + generator_order_token + '\'' +
                ", fill='" + fill + '\'' +
                ", recover='" + recover + '\'' +
                '}';
    }
}
