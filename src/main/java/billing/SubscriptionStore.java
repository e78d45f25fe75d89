/*
 * Persists billing and subscription state as key-value entries in the store returned by
 * AdConfigStore.getMmkv(), behind a lazily created singleton. Flags are stored as booleans, while
 * numbers and the VIP flag are stored as strings and parsed back on read; lists are stored as Gson
 * JSON arrays. Readers treat a missing entry, an empty string or the literal "null" as absent and
 * return a fixed default such as -1, 0, false or an empty list. The header token is also kept in a
 * volatile field that is filled from storage on first read. PayManager reads these flags to decide
 * when billing starts.
 */
package billing;

import order.OrderGenerator;

import android.text.TextUtils;
import android.util.Log;


import com.android.billingclient.api.Purchase;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionStore {

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile SubscriptionStore instance;

    /**
     * Storage keys; changing any value leaves the data saved under the old key unread.
     */
    public static String keyHeaderToken = "key_header_token";
    public static String keyIsVip = "is_vip"; //当前用户是否是订阅用户
    public static String keyExpireTime = "expire_time"; //订阅过期时间
    public static String keyExpireInSeconds = "expire_in_seconds";
    public static String keyNewestGeneratorOrderToken = "newest_generator_order_token";
    public static String keyLatestRenewalCount = "latest_renewal_count";
    /**
     * Joined with an order id to give one entry per locally succeeded order.
     */
    public static String keyLocalPaySuccPrefix = "local_pay_succ_";
    public static String keyServerCheckSucc = "server_check_succ";
    public static String keyQuerySubState = "query_sub_state";
    public static String keyNotNeedFillOrders = "not_need_fill_orders";
    public static String keyBeforeSubTrailSku = "before_sub_trail_sku";
    public static String keyAlreadyVerifyOrderId = "already_verify_orderid";
    public static String keyIsOpenSubscribe = "is_open_subscribe";
    public static String keyIsGameOpenSubscribe = "is_game_open_subscribe";

    public static String keyIsAuditModeSubscribe = "is_audit_mode_subscribe";

    public static String keyIsSubSuccHistoryLocal = "is_subscribe_succ_history_local"; // 本地的订阅成功历史记录

    public static String keyIsSubSuccHistory = "is_subscribe_succ_history";// 订阅成功历史记录

    public static String keyIsSubSuccHistoryQuery = "is_subscribe_succ_history_query";//查询出之前有订阅购买过

    /**
     * 构建本地支付成功key
     * @param orderId 订单id
     */
    private String buildLocalPaySuccKey(String orderId){
        // For example, order id "abc" gives the key "local_pay_succ_abc".
        return keyLocalPaySuccPrefix + orderId;
    }

    /**
     * In-memory copy of the header token; empty means it has not been loaded or set.
     * setHeaderToken updates both this field and storage.
     */
    public volatile String headerToken = "";

    /**
     * The first check skips the lock once the instance exists; the second check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static SubscriptionStore getInstance() {
        if (instance == null) {
            synchronized (SubscriptionStore.class) {
                if (instance == null) {
                    instance = new SubscriptionStore();
                }
            }
        }
        return instance;
    }

    private SubscriptionStore() {}

    /**
     * Shared Gson used to write and read the list entries.
     */
    Gson gson = new Gson();

    /**
     * Stored as a decimal string, for example 1700 becomes "1700"; getExpireTime parses it back.
     */
    public void setExpireTime(long expireTime) {
        AdConfigStore.getInstance().getMmkv().putString(keyExpireTime, expireTime + "");
    }
    public void setExpireInSeconds(long expireTime) {
        AdConfigStore.getInstance().getMmkv().putString(keyExpireInSeconds, expireTime + "");
    }

    public void setGameOpenSubscribe(boolean isOpen) {
        AdConfigStore.getInstance().getMmkv().putBoolean(keyIsGameOpenSubscribe, isOpen);
    }
    public void setNewestGeneratorOrderToken(String orderId) {
        AdConfigStore.getInstance().getMmkv().putString(keyNewestGeneratorOrderToken, orderId);
    }

    /**
     * Stored as a string; getLatestRenewalCount returns -1 when the entry is absent.
     */
    public void setLatestRenewalCount(int count) {
        AdConfigStore.getInstance().getMmkv().putString(keyLatestRenewalCount, count + "");
    }

    /**
     * Skips empty order ids and null purchases. The entry is keyed by the orderId argument, but
     * the stored order_id comes from the purchase itself. The current order-generator token is
     * saved too, so getGeneratorOrderToken can return it later. On a JSON error nothing is
     * written.
     */
    public void saveLocalPaySuccOrder(String orderId, String skuId, Purchase purchase) {
        if (TextUtils.isEmpty(orderId) || purchase == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("order_id", purchase.getOrderId());
            obj.put("product_id", skuId);
            obj.put("acknowledged", purchase.isAcknowledged());
            obj.put("state", ProductHelper.getPurchaseState(purchase));
            obj.put("purchase_token", purchase.getPurchaseToken());
            obj.put("origin_json", purchase.getOriginalJson());
            obj.put("generator_order_token", OrderGenerator.getInstance().getToken());
            new StringBuilder().append("setLocalPaySuccOrder obj = ").append(obj.toString());
            AdConfigStore.getInstance().getMmkv().putString(buildLocalPaySuccKey(orderId), obj.toString());
        } catch (Exception e) {

        }
    }

    /**
     * A null list is written by Gson as the text "null", which getNotNeedFillOrders treats as
     * absent.
     */
    public void setNotNeedFillOrders(List<String> notNeedFillOrders) {
        String json = gson.toJson(notNeedFillOrders);
        AdConfigStore.getInstance().getMmkv().putString(keyNotNeedFillOrders, json);
    }

    public void setOpenSubscribe(boolean isOpen) {
        AdConfigStore.getInstance().getMmkv().putBoolean(keyIsOpenSubscribe, isOpen);
    }

    /**
     * Stored as a string; getQueryState returns -1 when the entry is absent or cannot be parsed.
     */
    public void setQueryState(int state) {
        AdConfigStore.getInstance().getMmkv().putString(keyQuerySubState, state + "");
    }

    /**
     * Empty or null input is ignored, and the previous value stays.
     */
    public void setServerCheckSucc(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        AdConfigStore.getInstance().getMmkv().putString(keyServerCheckSucc, json);
    }

    public void setSubSuccHistory(boolean flag) {
        AdConfigStore.getInstance().getMmkv().putBoolean(keyIsSubSuccHistory, flag);
    }

    public void setSubSuccHistoryLocal(boolean flag) {
        AdConfigStore.getInstance().getMmkv().putBoolean(keyIsSubSuccHistoryLocal, flag);
    }

    public void setSubSuccHistoryQuery(boolean flag) {
        AdConfigStore.getInstance().getMmkv().putBoolean(keyIsSubSuccHistoryQuery, flag);
    }

    /**
     * Setting VIP also records the local success-history flag; clearing VIP leaves that flag as it
     * was.
     */
    public void setVip(boolean isVip) {
        AdConfigStore.getInstance().getMmkv().putString(keyIsVip, isVip + "");
        if (isVip) {
            setSubSuccHistoryLocal(true);
        }
    }

    /**
     * A missing, empty or "null" entry gives a new empty list; otherwise Gson parses the stored
     * JSON array.
     */
    public List<String> getAlreadyVerifyOrderIds() {
        String orderIdsStr =
                AdConfigStore.getInstance()
                        .getMmkv()
                        .getString(keyAlreadyVerifyOrderId, "");
        if (!TextUtils.isEmpty(orderIdsStr) && !"null".equals(orderIdsStr)) {
            Type type = new TypeToken<List<String>>(){}.getType();
            List<String> orderIds = gson.fromJson(orderIdsStr, type);
            return orderIds;
        }
        return new ArrayList<>();
    }

    public boolean getAuditModeSubscribe() {
        boolean isOpen = AdConfigStore.getInstance().getMmkv().getBoolean(keyIsAuditModeSubscribe, false);
        return isOpen;
    }

    /**
     * Uses the same stored-list pattern and defaults as getAlreadyVerifyOrderIds.
     */
    public List<String> getBeforeSubTrailSkus() {
        String skusString =
                AdConfigStore.getInstance().getMmkv().getString(keyBeforeSubTrailSku, "");
        if (!TextUtils.isEmpty(skusString) && !"null".equals(skusString)) {
            Type type = new TypeToken<List<String>>(){}.getType();
            List<String> orderIds = gson.fromJson(skusString, type);
            return orderIds;
        }
        return new ArrayList<>();
    }

    /**
     * Returns -1 when no expiry is stored. A non-numeric stored value throws NumberFormatException
     * to the caller, whereas getQueryState catches it.
     */
    public long getExpireTime() {
        String expireTimeStr = AdConfigStore.getInstance().getMmkv().getString(keyExpireTime, "");
        if (!TextUtils.isEmpty(expireTimeStr) && !"null".equals(expireTimeStr)) {
            long expireTime = Long.parseLong(expireTimeStr);
            return expireTime;
        }

        return -1L;
    }

    /**
     * Defaults to 0 when the entry is absent, not -1.
     */
    public long getExpireInSeconds() {
        String expireTimeStr = AdConfigStore.getInstance().getMmkv().getString(keyExpireInSeconds, "");
        if (!TextUtils.isEmpty(expireTimeStr) && !"null".equals(expireTimeStr)) {
            long expireTime = Long.parseLong(expireTimeStr);
            return expireTime;
        }

        return 0;
    }

    /**
     * Reads the per-order entry written by saveLocalPaySuccOrder and returns its
     * generator_order_token; the result is empty when the entry is absent, cannot be parsed, or
     * lacks the field.
     */
    public String getGeneratorOrderToken(String orderId) {
        String orderInfoStr = AdConfigStore.getInstance().getMmkv().getString(buildLocalPaySuccKey(orderId), "");

        if (TextUtils.isEmpty(orderInfoStr) || "null".equals(orderInfoStr)) {

        } else {
            try {
                JSONObject object = new JSONObject(orderInfoStr);
                String genToken = object.optString("generator_order_token", "");
                return genToken;
            } catch (JSONException e) {
                return "";
            }

        }
        return "";
    }

    public boolean getGameOpenSubscribe() {
        boolean isOpen = AdConfigStore.getInstance().getMmkv().getBoolean(keyIsGameOpenSubscribe, false);
        return isOpen;
    }

    /**
     * Empty for a missing or "null" entry.
     */
    public String getNewestGeneratorOrderToken() {
        String orderId = AdConfigStore.getInstance().getMmkv().getString(keyNewestGeneratorOrderToken, "");
        if (TextUtils.isEmpty(orderId) || "null".equals(orderId)) {
            return "";
        }
        return orderId;
    }

    /**
     * Loads from storage only while the in-memory token is empty, so after the first successful
     * load the stored value is not read again.
     */
    public String getHeaderToken2(String portal) {

        if (TextUtils.isEmpty(headerToken)) {
            String hToken = AdConfigStore.getInstance().getMmkv().getString(keyHeaderToken, "");

            if (!TextUtils.isEmpty(hToken) && !"null".equals(hToken)) {

                headerToken = hToken;
            }
        }

        return headerToken;
    }

    /**
     * Parsed with Integer.parseInt; -1 when the entry is absent.
     */
    public int getLatestRenewalCount() {
        String expireTimeStr = AdConfigStore.getInstance().getMmkv().getString(keyLatestRenewalCount, "");
        if (!TextUtils.isEmpty(expireTimeStr) && !"null".equals(expireTimeStr)) {
            int latestRenewalCount = Integer.parseInt(expireTimeStr);
            return latestRenewalCount;
        }

        return -1;
    }

    public List<String> getNotNeedFillOrders() {
        String notNeedFillStr =
                AdConfigStore.getInstance()
                        .getMmkv()
                        .getString(keyNotNeedFillOrders, "");
        if (!TextUtils.isEmpty(notNeedFillStr) && !"null".equals(notNeedFillStr)) {
            Type type = new TypeToken<List<String>>(){}.getType();
            List<String> orderIds = gson.fromJson(notNeedFillStr, type);
            return orderIds;
        }
        return new ArrayList<>();
    }

    /**
     * Takes purchaseToken from the stored server-check JSON; empty when nothing is stored or
     * parsing fails.
     */
    public String getPurchaseToken() {
        try {
            String serverResponse = SubscriptionStore.getInstance().getServerCheckSucc();
            if (!TextUtils.isEmpty(serverResponse)) {
                JSONObject object =
                        new JSONObject(serverResponse);
                return object.optString("purchaseToken", "");
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        return "";
    }

    /**
     * Defaults to true, unlike the other subscription flags, so a server setting that was never
     * stored counts as open.
     */
    public boolean getOpenSubscribe() {
        boolean isOpen = AdConfigStore.getInstance().getMmkv().getBoolean(keyIsOpenSubscribe, true);
        return isOpen;
    }

    /**
     * Any parse failure also gives -1.
     */
    public int getQueryState() {
        try {
            String stat = AdConfigStore.getInstance().getMmkv().getString(keyQuerySubState, "");
            if (!TextUtils.isEmpty(stat) && !"null".equals(stat)) {
                int state = Integer.parseInt(stat);
                return state;
            }
            return -1;
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return -1;
        }
    }
    public String getServerCheckSucc() {
        String serverCheckSucc = AdConfigStore.getInstance().getMmkv().getString(keyServerCheckSucc, "");
        if (TextUtils.isEmpty(serverCheckSucc) || "null".equals(serverCheckSucc)) {
            return "";
        }
        return serverCheckSucc;
    }

    public boolean getSubSuccHistory() {
        boolean isOpen = AdConfigStore.getInstance().getMmkv().getBoolean(keyIsSubSuccHistory, false);
        return isOpen;
    }

    public boolean getSubSuccHistoryLocal() {
        boolean isOpen = AdConfigStore.getInstance().getMmkv().getBoolean(keyIsSubSuccHistoryLocal, false);
        return isOpen;
    }

    public boolean getSubSuccHistoryQuery() {
        boolean isOpen = AdConfigStore.getInstance().getMmkv().getBoolean(keyIsSubSuccHistoryQuery, false);
        return isOpen;
    }

    /**
     * Only the text "true", in any letter case, gives true under Boolean.parseBoolean; an absent
     * entry gives false.
     */
    public boolean isVip() {
        String isVipStr = AdConfigStore.getInstance().getMmkv().getString(keyIsVip, "");
        if (!TextUtils.isEmpty(isVipStr) && !"null".equals(isVipStr)) {
            boolean isVip = Boolean.parseBoolean(isVipStr);
            return isVip;
        }
        return false;
    }

    /**
     * Removes the per-order entry; an empty id is ignored.
     */
    public void removeLocalPaySuccOrder(String orderId){
        if (!TextUtils.isEmpty(orderId)) {
            AdConfigStore.getInstance().getMmkv().remove(buildLocalPaySuccKey(orderId));
        }
    }

    /**
     * Empty tokens are ignored, so an empty value never replaces the current token in memory or in
     * storage.
     */
    public void setHeaderToken(String headerToken2) {
        if (TextUtils.isEmpty(headerToken2)) {
            return;
        }
        headerToken = headerToken2;
        AdConfigStore.getInstance().getMmkv().putString(keyHeaderToken, headerToken2);
    }

    public void setAlreadyVerifyOrderIds(List<String> orderIds) {
        String json = gson.toJson(orderIds);
        AdConfigStore.getInstance().getMmkv().putString(keyAlreadyVerifyOrderId, json);
    }

    public void setAuditModeSubscribe(boolean isOpen) {
        AdConfigStore.getInstance().getMmkv().putBoolean(keyIsAuditModeSubscribe, isOpen);
    }

    public void setBeforeSubTrailSkus(List<String> orderIds) {
        String json = gson.toJson(orderIds);
        AdConfigStore.getInstance().getMmkv().putString(keyBeforeSubTrailSku, json);
    }

}
