/*
 * Persists billing and subscription state for the pay flow through a lazily created singleton,
 * writing into the MMKV store reached via VSPUtils. Numbers and booleans are mostly saved as
 * strings and parsed on read, with an empty value or the literal "null" mapped to a default such
 * as -1, 0, false or "". String lists go through the shared Gson as JSON arrays. Locally
 * successful purchases are saved as JSON objects under per-order keys built by fillKey, read back
 * as PurchaseDecorate, and removed by order. The header token is cached in a field and loaded from
 * storage on first read.
 */
package org.cocos2dx.javascript.pay;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.pay.request.GeneratorOrderRequest;
import org.cocos2dx.javascript.pay.utils.PayUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SPStore {

    private static final String TAG = "ConPayGoogleAdapter";

    /**
     * In-memory copy of the header token; empty means not yet loaded, which makes getHeaderToken
     * fall back to the store.
     */
    public volatile String headerToken = "";

    //本地支付成功的all key
    public static String KEY_LOCAL_PAY_SUCC = "local_pay_succ_";

    public static String KEY_RENEWAL_COUNT = "latest_renewal_count";
    public static String KEY_QUERY_SUB_STATE = "query_sub_state";
    public static String KEY_IS_OPEN_SUBSCRIBE = "is_open_subscribe";
    public static String KEY_IS_AUDIT_MODE_SUB = "is_audit_mode_subscribe";
    public static String KEY_IS_GAME_OPEN_SUB = "is_game_open_subscribe";//是否游戏开关
    public static String KEY_IS_SUB_SUCC_HISTORY = "is_subscribe_succ_history";
    public static String KEY_IS_SUB_SUCC_HISTORY_LOCAL = "is_subscribe_succ_history_local";
    public static String KEY_IS_SUB_SUCC_HISTORY_QUERY = "is_subscribe_succ_history_query";
    public static String KEY_EXPIRE_TIME = "expire_time";
    public static String KEY_EXPIRE_TIME_SECONDS = "expire_in_seconds";
    public static String KEY_IS_VIP = "is_vip";
    public static String KEY_SERVER_CHECK_SUCC = "server_check_succ";
    public static String KEY_ALREADY_VERIFY_ORDERID = "already_verify_orderid";
    public static String KEY_NOT_FILL_ORDERS = "not_need_fill_orders";
    public static String KEY_BEFORE_SUB_TRAIL_SKU = "before_sub_trail_sku";//切换测试订阅sku之前，记录之前的订阅sku

    public static String KEY_GENERATE_ORDER_TOKEN = "newest_generator_order_token";
    public static  String KEY_HEADER_TOKEN_SP = "key_header_token";


    public static final int LOCAL_BUY_SUCC_FLAG = 10000;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile SPStore instance;

    /**
     * Shared by the list setters and getters to convert List<String> to and from JSON text.
     */
    Gson gson = new Gson();

    public static SPStore getInstance() {
        if (instance == null) {
            synchronized (SPStore.class) {
                if (instance == null) {
                    instance = new SPStore();
                }
            }
        }
        return instance;
    }

    private SPStore() {
    }

    /**
     * Builds the storage key for a local purchase, e.g. order "A1" gives "local_pay_succ_A1"; the
     * setter, remover and getFillGeneratorToken all go through here.
     */
    private String fillKey(String order) {
        return KEY_LOCAL_PAY_SUCC + order;
    }


    /**
     * Exposes every stored key, so callers can find prefixed local purchase keys and pass them
     * unchanged to getLocalPaySuccOrder.
     */
    public Map<String, ?> getAll() {
        return VSPUtils.getInstance().getMMKV().getAll();
    }

    /**
     * Reads the purchaseToken field from the stored server-checked order JSON; returns "" when
     * nothing is stored, the field is missing, or parsing throws.
     */
    public String getOldPurchaseToken() {
        try {
            String orderData = SPStore.getInstance().getServerCheckSuccOrder();
            if (!TextUtils.isEmpty(orderData)) {
                JSONObject data = new JSONObject(orderData);
                String purchaseToken = data.optString("purchaseToken", "");
                return purchaseToken;
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return "";
    }

    /**
     * Returns -1 when unset; a stored value that is not an integer throws NumberFormatException to
     * the caller, since nothing here catches it.
     */
    public int getKeyRenewalCount() {
        String count = VSPUtils.getInstance().getMMKV().getString(KEY_RENEWAL_COUNT, "");
        if (!TextUtils.isEmpty(count) && !"null".equals(count)) {
            return Integer.parseInt(count);
        } else {
            return -1;
        }
    }

    /**
     * Stored as decimal text, e.g. 3 becomes "3", which the getter parses back.
     */
    public void setKeyRenewalCount(int count) {
        VSPUtils.getInstance().getMMKV().putString(KEY_RENEWAL_COUNT, "" + count);
    }

    public void setQuerySubState(int state) {
        VSPUtils.getInstance().getMMKV().putString(KEY_QUERY_SUB_STATE, "" + state);
    }

    /**
     * Unlike getKeyRenewalCount, a parse failure is caught and also yields -1, so -1 covers both
     * unset and unreadable values.
     */
    public int getQuerySubState() {
        try {
            String state = VSPUtils.getInstance().getMMKV().getString(KEY_QUERY_SUB_STATE, "");
            if (!TextUtils.isEmpty(state) && !"null".equals(state)) {
                return Integer.parseInt(state);
            } else {
                return -1;
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return -1;
        }
    }

    public void setOpenSubscribe(boolean openSub) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_OPEN_SUBSCRIBE, openSub);
    }

    /**
     * Defaults to true when never written, whereas the other boolean flags here default to false.
     */
    public boolean getOpenSubscribe() {
        boolean ret = VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_OPEN_SUBSCRIBE, true);
        return ret;
    }

    public boolean getSubSuccHistory() {
        boolean ret = VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_SUB_SUCC_HISTORY, false);
        return ret;
    }

    public void setSubSuccHistory(boolean openSub) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_SUB_SUCC_HISTORY, openSub);
    }

    public boolean getAuditModeSub() {
        boolean ret = VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_AUDIT_MODE_SUB, false);
        return ret;
    }

    public void setAuditModeSub(boolean auditMode) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_AUDIT_MODE_SUB, auditMode);
    }

    public boolean getGameOpenSub() {
        boolean ret = VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_GAME_OPEN_SUB, false);
        return ret;
    }

    public boolean getSubSuccHistoryLocal() {
        boolean ret = VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_SUB_SUCC_HISTORY_LOCAL, false);
        return ret;
    }

    public void setGameOpenSub(boolean gameOpenSub) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_GAME_OPEN_SUB, gameOpenSub);
    }

    public void setSubSuccHistoryLocal(boolean openSub) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_SUB_SUCC_HISTORY_LOCAL, openSub);
    }

    public boolean getSubSuccHistoryQuery() {
        boolean ret = VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_SUB_SUCC_HISTORY_QUERY, false);
        return ret;
    }

    public void setSubSuccHistoryQuery(boolean openSub) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_SUB_SUCC_HISTORY_QUERY, openSub);
    }

    public void setExpireTime(long time) {
        VSPUtils.getInstance().getMMKV().putString(KEY_EXPIRE_TIME, "" + time);
    }

    public void setExpireTimeSeconds(long time) {
        VSPUtils.getInstance().getMMKV().putString(KEY_EXPIRE_TIME_SECONDS, "" + time);
    }

    /**
     * Returns -1 when unset, while getExpireTimeSeconds returns 0 for the same case, so callers
     * must check each against its own sentinel.
     */
    public long getExpireTime() {
        String expireTime = VSPUtils.getInstance().getMMKV().getString(KEY_EXPIRE_TIME, "");
        if (!TextUtils.isEmpty(expireTime) && !"null".equals(expireTime)) {
            return Long.parseLong(expireTime);
        } else {
            return -1;
        }
    }

    public long getExpireTimeSeconds() {
        String expireTime = VSPUtils.getInstance().getMMKV().getString(KEY_EXPIRE_TIME_SECONDS, "");
        if (!TextUtils.isEmpty(expireTime) && !"null".equals(expireTime)) {
            return Long.parseLong(expireTime);
        } else {
            return 0;
        }
    }

    /**
     * Gson turns a null list into the text "null", which getBeforeSubTrailSku treats as absent and
     * reads back as an empty list.
     */
    public void setBeforeSubTrailSku(List<String> beforeSubTrailSku) {
        String value = gson.toJson(beforeSubTrailSku);
        VSPUtils.getInstance().getMMKV().putString(KEY_BEFORE_SUB_TRAIL_SKU, value);
    }

    /**
     * Gives a new empty list when nothing is stored; otherwise returns the list Gson builds from
     * the stored JSON array.
     */
    public List<String> getBeforeSubTrailSku() {
        List<String> ret = new ArrayList<>();
        String value = VSPUtils.getInstance().getMMKV().getString(KEY_BEFORE_SUB_TRAIL_SKU, "");
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            ret = gson.fromJson(value, type);
        }
        return ret;
    }

    /**
     * Stores "true" or "false"; passing true also sets the local subscription history flag, but
     * passing false leaves that flag as it was.
     */
    public void setVIP(boolean vip) {
        VSPUtils.getInstance().getMMKV().putString(KEY_IS_VIP, "" + vip);
        if (vip) {
            //购买就算有历史订阅
            setSubSuccHistoryLocal(true);
        }
    }

    /**
     * Boolean.parseBoolean yields true only for "true" ignoring case, so any other stored text
     * reads as false.
     */
    public boolean getVIP() {
        String vip = VSPUtils.getInstance().getMMKV().getString(KEY_IS_VIP, "");
        if (!TextUtils.isEmpty(vip) && !"null".equals(vip)) {
            return Boolean.parseBoolean(vip);
        } else {
            return false;
        }
    }

    //保存订阅数据
    public void setServerCheckSuccOrder(String subOrder) {
        // An empty argument is ignored, so the previously saved order stays in place rather than
        // being cleared.
        if (!TextUtils.isEmpty(subOrder)) {
            VSPUtils.getInstance().getMMKV().putString(KEY_SERVER_CHECK_SUCC, subOrder);
        }
    }

    public String getServerCheckSuccOrder() {
        String subOrder = VSPUtils.getInstance().getMMKV().getString(KEY_SERVER_CHECK_SUCC, "");
        if (!TextUtils.isEmpty(subOrder) && !"null".equals(subOrder)) {
            return subOrder;
        } else {
            return "";
        }
    }

    /**
     * Overwrites the whole stored list each time, so callers must pass the full set of verified
     * order ids, not just new ones.
     */
    public void setAlreadyVerifyOrderid(List<String> verifyOrders) {
        String verifyData = gson.toJson(verifyOrders);
        VSPUtils.getInstance().getMMKV().putString(KEY_ALREADY_VERIFY_ORDERID, verifyData);
    }

    /**
     * Same decoding as getBeforeSubTrailSku: empty or "null" gives a new empty list.
     */
    public List<String> getAlreadyVerifyOrderid() {
        List<String> ret = new ArrayList<>();
        String value = VSPUtils.getInstance().getMMKV().getString(KEY_ALREADY_VERIFY_ORDERID, "");
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            ret = gson.fromJson(value, type);
        }
        return ret;
    }

    /**
     * Like setAlreadyVerifyOrderid, this replaces the entire stored list.
     */
    public void setNoNeedFillOrders(List<String> verifyOrders) {
        String verifyData = gson.toJson(verifyOrders);
        VSPUtils.getInstance().getMMKV().putString(KEY_NOT_FILL_ORDERS, verifyData);
    }

    public List<String> getNoNeedFillOrders() {
        List<String> ret = new ArrayList<>();
        String value = VSPUtils.getInstance().getMMKV().getString(KEY_NOT_FILL_ORDERS, "");
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            ret = gson.fromJson(value, type);
        }
        return ret;
    }

    public void setGenerateOrderToken(String token) {
        //保存apiToken
        VSPUtils.getInstance().getMMKV().putString(KEY_GENERATE_ORDER_TOKEN, token);
    }

    public String getGenerateOrderToken() {
        //获取apiToken
        String ret = VSPUtils.getInstance().getMMKV().getString(KEY_GENERATE_ORDER_TOKEN, "");
        if (!TextUtils.isEmpty(ret) && !"null".equals(ret)) {
            return ret;
        } else {
            return "";
        }
    }

    /**
     * Empty tokens are ignored so an existing token is never wiped; the field is updated before
     * the store so readers on this instance see it at once.
     */
    public void saveHeaderToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        headerToken = token;
        VSPUtils.getInstance().getMMKV().putString(KEY_HEADER_TOKEN_SP, token);
    }


    /**
     * Loads from storage only while the field is empty; if storage is empty too, "" is returned
     * and the load is retried on the next call.
     */
    public String getHeaderToken(String portal) {
        if (TextUtils.isEmpty(headerToken)) {
            String value = VSPUtils.getInstance().getMMKV().getString(KEY_HEADER_TOKEN_SP, "");
            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                headerToken = value;
            }
        }
        return headerToken;
    }



    //本地缓存订单
    public void setLocalPaySuccOrder(String fullLocalOrder, String productId, Purchase purchase) {
        // Nothing is saved when the order key is empty or the purchase is null; any exception
        // while building the JSON is swallowed, leaving no entry.
        if (!TextUtils.isEmpty(fullLocalOrder) && purchase != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("order_id", purchase.getOrderId());
                obj.put("product_id", productId);
                obj.put("acknowledged", purchase.isAcknowledged());
                obj.put("state", PayUtils.getState(purchase));
                obj.put("purchase_token", purchase.getPurchaseToken());
                obj.put("origin_json", purchase.getOriginalJson());
                // Captures the generator order token current at save time, so it can later be read
                // back per order by getFillGeneratorToken.
                obj.put("generator_order_token", GeneratorOrderRequest.getInstance().getToken());
                VSPUtils.getInstance().getMMKV().putString(fillKey(fullLocalOrder), obj.toString());
            } catch (Exception e) {
            }
        }
    }

    //获取补单数据
    public PurchaseDecorate getLocalPaySuccOrder(String fillKey) {
        // The argument must be the full stored key including the prefix, because no fillKey call
        // is made here; a bare order id finds nothing and yields null.
        String localPay = VSPUtils.getInstance().getMMKV().getString(fillKey, "");
        if (!TextUtils.isEmpty(localPay) && !"null".equals(localPay)) {
            try {
                JSONObject obj = new JSONObject(localPay);
                PurchaseDecorate decorate = new PurchaseDecorate();
                decorate.orderID = obj.optString("order_id", "");
                decorate.product_id = obj.optString("product_id", "");
                // The state is read back as text whatever PayUtils.getState produced; a missing
                // field yields "".
                decorate.purchase_state = obj.optString("state", "");
                decorate.purchase_token = obj.optString("purchase_token", "");
                decorate.acknowledged = obj.optBoolean("acknowledged", false);
                decorate.origin_json = obj.optString("origin_json", "");
                //本地补单成功
                decorate.fill = true;
                decorate.generator_order_token = obj.optString("generator_order_token", "");
                return decorate;
            } catch (JSONException e) {
                // Corrupt JSON gives null, the same result as a missing entry.
                return null;
            }
        }
        return null;
    }

    public String getFillGeneratorToken(String fillKey) {
        // Unlike getLocalPaySuccOrder, this applies fillKey itself, so the argument is the bare
        // order id.
        String localPay = VSPUtils.getInstance().getMMKV().getString(fillKey(fillKey), "");
        if (!TextUtils.isEmpty(localPay) && !"null".equals(localPay)) {
            try {
                JSONObject obj = new JSONObject(localPay);
                return obj.optString("generator_order_token", "");
            } catch (JSONException e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Removes the prefixed entry written by setLocalPaySuccOrder; an empty order id is ignored.
     */
    public void removeLocalPaySuccOrder(String fullLocalOrder) {
        if (!TextUtils.isEmpty(fullLocalOrder)) {
            VSPUtils.getInstance().getMMKV().remove(fillKey(fullLocalOrder));
        }
    }

}
