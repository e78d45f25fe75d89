/*
 * Links stored push codes to their channels and resets a channel's push state when its code is
 * cleared or dispatched. initChannels must run first, because it fills the two static lookups that
 * containsCode and clearStoredSchemes read; dispatchCode reloads the table by itself. Both the
 * clearing path and the dispatch path end in applyChannelValue, which routes a key and code to
 * that channel's handler. clearStoredSchemes first tries clearShortRecallData and then scans the
 * stored keys, and both of these paths set AppActivity.opewaynum to an empty string.
 */
package app.check;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.push.ActiveUserPush;
import org.cocos2dx.javascript.model.push.ActiveUserPush2;
import org.cocos2dx.javascript.model.push.NewUserPushHelper;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.javascript.model.push.PushNumStore;
import org.cocos2dx.javascript.model.push.QuestionnairePushManager;
import org.cocos2dx.javascript.model.push.ShortRecallPushManager;
import org.cocos2dx.javascript.model.push.YazPushScheduler;

import app.push.plan.BasePushPlan;
import app.push.plan.PushPlanManager;

/**
 * 推送渠道号管理器
 * 负责管理推送渠道号的存储、清理和分发
 */
public class PushOpewaynumManager {
    
    /**
     * 渠道配置映射：key = 渠道key, value = 渠道配置
     */
    private static final HashMap<String, PushChannelConfig> channelsByKey = new HashMap<>();
    
    /**
     * 所有渠道号的集合，用于快速查找
     */
    private static final Set<String> allCodes = new HashSet<>();
    
    /**
     * 初始化渠道配置
     * 构建渠道key到配置的映射和所有code的集合
     */
    public static void initChannels() {
        try {
            // 清空现有数据
            channelsByKey.clear();
            // Clearing first lets a repeated call rebuild both lookups without keeping entries
            // from an earlier load. An exception is swallowed and can leave them partly filled.
            allCodes.clear();
            
            // 加载渠道配置
            PushChannelConfig[] channels = PushConfigProvider.getChannelConfigs();
            // A repeated key would keep only the last config in the map, but the codes from every
            // copy would still go into allCodes.
            for (PushChannelConfig channel : channels) {
                // 建立映射
                channelsByKey.put(channel.getChannelKey(), channel);
                
                // 收集所有code
                if (!CollectionUtils.isEmpty(channel.getCodes())) {
                    allCodes.addAll(channel.getCodes());
                }
            }
        } catch (Exception ignored) {
        }
    }
    
    /**
     * 判断是否包含某个渠道号
     * 
     * @param code 渠道号
     * @return true表示包含该渠道号
     */
    public static boolean containsCode(String code) {
        // Until initChannels has run, allCodes is empty and this returns false for every code.
        return allCodes.contains(code);
    }
    
    /**
     * 先清理短期召回数据，再清空各渠道已存储的渠道号
     */
    public static void clearStoredSchemes() {
        try {
            // 删除短期召回数据
            clearShortRecallData();
            
            // 遍历所有渠道，清理已保存的渠道号
            for (Map.Entry<String, PushChannelConfig> entry : channelsByKey.entrySet()) {
                PushChannelConfig channel = entry.getValue();
                if (channel == null) continue;
                
                String key = channel.getChannelKey();
                // The channel key doubles as the store key for that channel's current code; the
                // empty default means no code is stored.
                String code = AdConfigStore.getInstance().getMmkv().getString(key, "");
                
                // 如果存在有效的渠道号，则删除并重置应用逻辑
                if (!TextUtils.isEmpty(code) && channel.containsCode(code)) {
                    AdConfigStore.getInstance().getMmkv().putString(key, "");
                    AppActivity.opewaynum = "";
                    // The handler runs after the store entry is emptied and receives the old code.
                    applyChannelValue(key, code);
                }
            }
        } catch (Exception e) {
            // One exception ends the whole loop, so later channels are not cleared; only the
            // message is tracked.
            PushManager.trackPushResult("push_error1", e.getMessage());
        }
    }
    
    /**
     * 根据渠道号分发到对应的推送处理器
     * 
     * @param schemaNum 渠道号
     * @return true表示成功分发
     */
    public static boolean dispatchCode(String schemaNum) {
        // Unlike clearStoredSchemes, this neither reads nor clears the store, and it does not need
        // initChannels because it reloads the table.
        boolean success = false;
        try {
            PushChannelConfig[] channels = PushConfigProvider.getChannelConfigs();
            for (PushChannelConfig channel : channels) {
                // A null or empty code matches no channel, so the method returns false.
                if (channel != null && channel.containsCode(schemaNum)) {
                    applyChannelValue(channel.getChannelKey(), schemaNum);
                    success = true;
                }
            }
        } catch (Exception e) {
            PushManager.trackPushResult("push_error12", e.getMessage());
            // An exception returns false even if an earlier channel has already been applied.
            return false;
        }
        return success;
    }
    
    /**
     * 应用渠道号到具体的推送处理器
     * 
     * @param key 渠道key
     * @param value 渠道值
     */
    public static void applyChannelValue(String key, String value) {
        // Each key runs at most one handler and then returns; an unknown key does nothing.
        if (TextUtils.equals("opewaynum_yaz", key)) {
            YazPushScheduler.clearYazState(value);
            return;
        }
        
        if (TextUtils.equals("opewaynum_active_user", key)) {
            ActiveUserPush2.clearActiveUser(value);
            return;
        }
        
        if (TextUtils.equals("opewaynum_active_user2", key)) {
            ActiveUserPush.clearActiveUser2(value);
            return;
        }
        
        if (TextUtils.equals("opewaynum_9010", key)) {
            PushNumStore.clearPush9010(value);
            return;
        }
        
        if (TextUtils.equals("key_opewaynum_9a", key)) {
            NewUserPushHelper.clearPush9a(value);
            return;
        }
        
        if (TextUtils.equals("sp_key_push_question", key)) {
            QuestionnairePushManager.clearQuestion(value);
            return;
        }
        
        if (TextUtils.equals("key_push_local_short_recall_set", key)) {
            // This branch passes the key, not the code, to its handler.
            ShortRecallPushManager.clearShortRecall(key);
            return;
        }
        
        if (TextUtils.equals("key_push_common_opewa_num", key)) {
            // With no current plan, the code is dropped without any effect.
            BasePushPlan currentPlan = PushPlanManager.getCurrentPlan();
            if (currentPlan == null) return;
            currentPlan.reset(value);
            return;
        }
    }
    
    /**
     * 清除短期召回数据
     * 满足条件且存在短期召回数据时，删除短期召回相关数据
     */
    public static void clearShortRecallData() {
        // Nothing is cleared until isInstallOverWeek returns true.
        if (!ShortRecallPushManager.isInstallOverWeek()) return;
        
        String shortRecallSet = AdConfigStore.getInstance().getMmkv()
                .getString("key_push_local_short_recall_set", "");
        String oldShortRecall = AdConfigStore.getInstance().getMmkv()
                .getString("opewaynum_short_recall", "");
        
        // A value under either the set key or the older key resets both keys, along with the sent
        // flag and the sent time.
        if (!TextUtils.isEmpty(shortRecallSet) || !TextUtils.isEmpty(oldShortRecall)) {
            PushManager.trackPushResult("remove_short", oldShortRecall);
            
            // 清空所有短期召回相关数据
            AdConfigStore.getInstance().getMmkv().putString("key_push_local_short_recall_set", "");
            AdConfigStore.getInstance().getMmkv().putString("opewaynum_short_recall", "");
            AdConfigStore.getInstance().getMmkv().putBoolean("key_push_send_short_recall", false);
            AdConfigStore.getInstance().getMmkv().putLong("key_send_short_recall_time", 0L);
            // This flag is written through putBoolean2 rather than through the MMKV handle
            // directly.
            AdConfigStore.getInstance().putBoolean2("key_has_star_recall_push", false);
            
            AppActivity.opewaynum = "";
        }
    }
    
}
