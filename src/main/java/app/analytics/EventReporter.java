/*
 * Builds analytics payloads and sends them through GlDataManager.thinking.eventTracking: game
 * info, ad eCPM events, JS and operations data, app detection, scene results, live events and, in
 * the nested PushReporter, push-notification events. Most senders create a fresh JSONObject or
 * EventParamBuilder and fill it from their arguments, substituting "[]" or "no_data" for empty
 * strings. They then send it and swallow any exception. reportLiveEvent is the one stateful path:
 * it remembers the last array it sent in the store returned by getMmkv(). Both PushReporter check
 * methods gate on PushScheduler.needsThinkingReport() and return a boolean that decides whether a
 * push continues.
 */
package app.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.DeviceUtils;
import org.cocos2dx.javascript.GameStorage;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.javascript.model.push.PushNumStore;
import org.cocos2dx.javascript.model.push.PushScheduler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    // ================= 基础能力 =================

    /**
     * 为 JSONObject 注入统一的游戏信息（game_type/game_id）
     */
    public static void addGameInfo(JSONObject jsonObject) {
        // A null object is skipped silently; both values are read from the AdConfigStore singleton
        // at call time.
        if (jsonObject != null) {
            try {
                jsonObject.put("game_type", AdConfigStore.getInstance().getGameType());
                jsonObject.put("game_id", AdConfigStore.getInstance().getGameId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 为 EventParamBuilder 注入统一的游戏信息
     */
    public static void addGameInfoParams(EventParamBuilder builder) {
        if (builder != null) {
            builder.putString("game_type", AdConfigStore.getInstance().getGameType());
            builder.putString("game_id", AdConfigStore.getInstance().getGameId());
        }
    }

    // ================= 业务事件：广告 =================

    /**
     * 上报 s_game_clear_adData
     */
    public static void reportClearAdData(boolean isExclude, String type, double maxEcpm, double lowEcpm) {
        try {
            JSONObject param = new JSONObject();
            param.put("is_exclude", isExclude);
            param.put("ad_type", type);
            param.put("maxEcpm", maxEcpm);
            param.put("lowEcpm", lowEcpm);
            // The exclusion flag and both eCPM bounds are sent exactly as given, with no range
            // check.
            GlDataManager.thinking.eventTracking("s_game_clear_adData", param);
        } catch (Exception ignore) {
        }
    }

    // ================= 业务事件：运营 / JS 数据 =================

    /**
     * 上报 s_game_csr_received
     */
    public static void reportCsrReceived(String thatCsrInfo) {
        try {
            JSONObject param = new JSONObject();
            // Android's TextUtils.isEmpty treats null as empty, so a null or empty value becomes
            // the string "[]"; a non-empty value is sent as a raw string, not as parsed JSON.
            param.put("game_csr_data", TextUtils.isEmpty(thatCsrInfo) ? "[]" : thatCsrInfo);
            GlDataManager.thinking.eventTracking("s_game_csr_received", param);
        } catch (Exception ignore) {
        }
    }

    /**
     * 上报 s_game_dd_received
     */
    public static void reportDdReceived(String ddInfo) {
        try {
            JSONObject param = new JSONObject();
            param.put("game_dd_data", TextUtils.isEmpty(ddInfo) ? "[]" : ddInfo);
            GlDataManager.thinking.eventTracking("s_game_dd_received", param);
        } catch (Exception ignore) {
        }
    }

    /**
     * 上报 s_game_dd_success
     */
    public static void reportDdSuccess(String ddInfo) {
        try {
            JSONObject param = new JSONObject();
            param.put("game_dd_data", TextUtils.isEmpty(ddInfo) ? "[]" : ddInfo);
            GlDataManager.thinking.eventTracking("s_game_dd_success", param);
        } catch (Exception ignore) {
        }
    }

    /**
     * 上报 s_game_dd_failure
     */
    public static void reportDdFailure(JSONObject error, String ddInfo) {
        try {
            JSONObject param = new JSONObject();
            // The error must be non-null; a null error throws here, the exception is caught below,
            // and no s_game_dd_failure event is sent.
            param.put("s_failure_msg", error.toString());
            param.put("game_dd_data", TextUtils.isEmpty(ddInfo) ? "[]" : ddInfo);
            GlDataManager.thinking.eventTracking("s_game_dd_failure", param);
        } catch (Exception ignore) {
        }
    }

    /**
     * 上报 s_game_dd_exposure
     */
    public static void reportDdExposure(String scene, String backupIds) {
        try {
            JSONObject param = new JSONObject();
            param.put("game_dd_data", TextUtils.isEmpty(scene) ? "[]" : scene);
            // backupIds is put as-is; org.json removes a key when its value is null, so a null
            // backupIds just omits hs_vid.
            param.put("hs_vid", backupIds);
            GlDataManager.thinking.eventTracking("s_game_dd_exposure", param);
        } catch (Exception ignore) {
        }
    }

    /**
     * 上报 s_game_dd_request（无参数）
     */
    public static void reportDdRequest() {
        // Passes null as the property object and has no try/catch, so any exception from the
        // tracker reaches the caller.
        GlDataManager.thinking.eventTracking("s_game_dd_request", null);
    }

    /**
     * 上报本地存储的全部数据
     */
    public static void reportLocalData() {
        try {
            // Snapshots every GameStorage item; an empty result is reported as "no_data" rather
            // than skipped.
            String storageAllData = GameStorage.getAllStorageItems();
            JSONObject param = new JSONObject();
            param.put("game_local_data", TextUtils.isEmpty(storageAllData) ? "no_data" : storageAllData);
            GlDataManager.thinking.eventTracking("s_game_local_data", param);
        } catch (Exception ignore) {
        }
    }

    /**
     * 上报最大 ecpm
     */
    public static void reportMaxEcpm(double maxEcpm, String type) {
        try {
            JSONObject param = new JSONObject();
            param.put("max_ecpm", maxEcpm);
            param.put("ad_type", type);
            GlDataManager.thinking.eventTracking("s_game_max_ecpm", param);
        } catch (Exception ignore) {
        }
    }

    // ================= 业务事件：其他 =================

    /**
     * 通用的 App 安装检测埋点
     *
     * @param key    参数名，如 "oid_b"
     * @param action 检测用的 action
     */
    public static void reportAppDetect(Context context, String key, String action) {
        try {
            // Installation is decided by DeviceUtils.isAppInstalledByAction for the given action,
            // and the result goes under the caller-chosen key as "1" or "0".
            boolean isInstall = DeviceUtils.isAppInstalledByAction(context, action);
            EventParamBuilder builder = new EventParamBuilder();
            builder.putString(key, isInstall ? "1" : "0");
            GlDataManager.thinking.eventTracking("s_app_detect", builder.build());
        } catch (Exception ignore) {
        }
    }

    /**
     * OIDB 检测上报
     */
    public static void reportOidBDetect(Context context) {
        // Delegates to reportAppDetect with the fixed key oid_b and the fixed action string.
        reportAppDetect(
                context,
                "oid_b",
                "com.android.intent.action.OIDB"
        );
    }

    /**
     * 通用场景结果上报
     */
    public static void reportSceneResult(String sceneType, Object sceneResult) {
        try {
            EventParamBuilder params = new EventParamBuilder();
            params.putString("scene_type", sceneType);
            // scene_msg accepts any object, and the event name is always s_channel_result whatever
            // sceneType is passed.
            params.putObject("scene_msg", sceneResult);
            GlDataManager.thinking.eventTracking("s_channel_result", params.build());
        } catch (Exception ignore) {
        }
    }

    // ================= Live 事件 =================

    /**
     * 记录并上报 Live 事件
     *
     * @param liveArray 包含一个或多个事件点的 JSON 数组
     */
    public static void reportLiveEvent(JSONArray liveArray) {
        try {
            // A null array is treated as empty, and an empty array is never reported or cached.
            if (liveArray == null) {
                liveArray = new JSONArray();
            }
            if (liveArray.length() == 0) {
                return;
            }

            // 缓存相同的 live event，避免重复埋点上报
            if (TextUtils.equals(AdConfigStore.getInstance().getMmkv().getString("key_live_event", ""), liveArray.toString())) {
                return;
            }
            // The cache is written before tracking, so if eventTracking throws, the same array
            // still counts as sent and is skipped next time.
            AdConfigStore.getInstance().getMmkv().putString("key_live_event", liveArray.toString());

            EventParamBuilder params = new EventParamBuilder();
            params.putObject("s_ad_crwaynum", liveArray);
            GlDataManager.thinking.eventTracking("s_dc_ab_live", params.build());
        } catch (Exception ignore) {
        }
    }

    // ================= Push 相关 ThinkingData 上报 =================

    /**
     * Push 相关专用 ThinkingData 上报工具类。
     * s_push_cancel / s_push_msg_arrive /
     * s_push_show / s_push_step / s_push_reason / s_push_msg_empty。
     * <p>
     * 注意：这些方法只负责构造参数后调用 GlDataManager.thinking.eventTracking(...)，
     */
    public static class PushReporter {

        /**
         * 上报 s_push_step
         */
        public static void reportPushStep(String stepKey, String pushNum, String pushId) {
            try {
                JSONObject json = new JSONObject();
                json.put("s_step", stepKey);
                json.put("s_push_userwaynum", pushId);
                json.put("push_strategy", pushNum);
                GlDataManager.thinking.eventTracking("s_push_step", json);
            } catch (Exception ignore) {
            }
        }

        /**
         * 检查通知权限，检查不通过时会记录 s_push_reason
         */
        public static boolean checkPushPermission(Context context, String pushTag, String pushNum, String titleId) {
            // When thinking reports are off, no step is logged and permission is not checked, so
            // the method returns true.
            if (PushScheduler.needsThinkingReport()) {
                reportPushStep("push_check_permission", pushTag, titleId);
                if (!hasNotificationPermission(context)) {
                    // Fills the trailing pushId argument with an empty string.
                    PushReporter.reportPushReason("no_permission", pushTag, pushNum, titleId, "");
                    return false;
                }
            }
            return true;
        }

        /**
         * 检查 Push 的时间有效性
         *
         * @param pushCreateTime push 生成时间（绝对时间点）
         * @param from           push 来源
         * @param pushNum        push 编码
         * @param titleId        标题，用于上报
         * @return 是否需要过滤
         */
        public static boolean checkPushTimeValid(long pushCreateTime, String from, String pushNum, String titleId) {
            if (PushScheduler.needsThinkingReport()) {
                // The check-time step is logged only for pushes whose source is exactly game_end.
                if ("game_end".equals(from)) {
                    reportPushStep("push_check_time", pushNum, titleId);
                }
                // Only a creation time of exactly 0 returns false; any other value passes, even
                // one in the past. With reports off, this returns true whatever the time.
                if (pushCreateTime == 0) {
                    return false;
                }
            }
            return true;
        }

        /**
         * 上报 s_push_reason（s_rules 为空）
         */
        public static void reportPushReason(String reason, String pushTag, String titleId, String userWayNum, String pushId) {
            // Overload that sends s_rules as an empty string.
            reportPushReasonWithRules(reason, pushTag, titleId, userWayNum, pushId, "");
        }

        /**
         * 上报 s_push_reason
         */
        public static void reportPushReasonWithRules(
                String reason,
                String pushTag,
                String titleId,
                String userWayNum,
                String pushId,
                String rule
        ) {
            try {
                JSONObject json = new JSONObject();
                json.put("reason", reason);
                json.put("s_title_id", titleId);
                json.put("s_push_userwaynum", userWayNum);
                json.put("push_strategy", pushTag);
                json.put("s_rules", rule);
                json.put("s_push_id", pushId);
                GlDataManager.thinking.eventTracking("s_push_reason", json);
            } catch (Exception ignore) {
            }
        }

        /**
         * Maps a push tag to the s_type label: "9000" and "9001" give outflow and "9011" gives
         * WAU. Other tags give winningstreak when PushNumStore.isWinningStreak accepts them,
         * otherwise outflow. A null tag throws from the string switch, and the calling sender's
         * catch then drops the event.
         */
        private static String pushTypeOf(String pushTag) {
            switch (pushTag) {
                case "9000":
                case "9001":
                    return "outflow";
                case "9011":
                    return "WAU";
                default:
                    if (PushNumStore.isWinningStreak(pushTag)) {
                        return "winningstreak";
                    } else {
                        return "outflow";
                    }
            }
        }

        /**
         * 上报 s_push_show
         */
        public static void reportPushShow(
                String pushTag,
                String pushNum,
                String titleId,
                String tmplInfo,
                String weekGroup,
                String cid,
                String campaignId,
                String bgColor,
                String sound,
                String algorithmType
        ) {
            try {
                JSONObject json = new JSONObject();
                // s_type comes from pushTypeOf, and portal_from is the same constant for every
                // show event.
                json.put("s_type", pushTypeOf(pushTag));
                json.put("portal_from", "push_gp_firebase");
                json.put("s_title_id", pushNum);
                json.put("s_push_userwaynum", titleId);
                json.put("push_strategy", pushTag);
                json.put("group_type", weekGroup);
                json.put("cid", cid);
                json.put("campaign_id", campaignId);
                json.put("bg_color", bgColor);
                json.put("sound", sound);
                json.put("algorithm_type", algorithmType);
                String text = "老虎机show新埋点bg_color：" + bgColor + ", sound:" + sound + ", algorithm_type：" + algorithmType;
                json.put("s_push_id", tmplInfo);
                GlDataManager.thinking.eventTracking("s_push_show", json);
            } catch (Exception ignore) {
            }
        }

        /**
         * 上报 s_push_msg_empty
         */
        public static void reportPushEmpty() {
            try {
                JSONObject json = new JSONObject();
                // Sends an empty property object, not null.
                GlDataManager.thinking.eventTracking("s_push_msg_empty", json);
            } catch (Exception ignore) {
            }
        }

        /**
         * 上报 s_push_cancel
         */
        public static void reportPushCancel(
                String titleId,
                String userWayNum,
                String pushTag,
                String pushId,
                String weekGroup,
                String cid,
                String campaignId,
                String bgColor,
                String sound,
                String algorithmType
        ) {
            try {
                JSONObject json = new JSONObject();
                json.put("s_title_id", titleId);
                json.put("s_push_userwaynum", userWayNum);
                json.put("push_strategy", pushTag);
                json.put("s_push_id", pushId);
                json.put("group_type", weekGroup);
                json.put("cid", cid);
                json.put("campaign_id", campaignId);
                json.put("bg_color", bgColor);
                json.put("sound", sound);
                json.put("algorithm_type", algorithmType);
                String text = "老虎机cancel新埋点bg_color：" + bgColor + ", sound:" + sound + ", algorithm_type：" + algorithmType;
                GlDataManager.thinking.eventTracking("s_push_cancel", json);
            } catch (Exception ignore) {
            }
        }

        /**
         * 上报 s_push_msg_arrive
         */
        public static void reportPushArrive(
                Context context,
                String pushTag,
                String pushNum,
                String titleId,
                String tmplInfo,
                String weekGroup,
                String cid,
                String campaignId,
                String bgColor,
                String sound,
                String algorithmType
        ) {
            try {
                JSONObject json = new JSONObject();
                // The background flag is the inverse of VSPUtils' isForeground, read at call time;
                // this flag and the permission result are sent as the strings "true" or "false".
                boolean isBackground = !VSPUtils.getInstance().isForeground;
                json.put("s_push_permission", "" + hasNotificationPermission(context));
                json.put("s_push_background", "" + isBackground);
                json.put("s_title_id", pushTag);
                json.put("s_push_userwaynum", pushNum);
                json.put("push_strategy", titleId);
                json.put("s_push_id", tmplInfo);
                json.put("group_type", weekGroup);
                json.put("cid", cid);
                json.put("campaign_id", campaignId);
                json.put("bg_color", bgColor);
                json.put("sound", sound);
                json.put("algorithm_type", algorithmType);
                String text = "老虎机arrive新埋点bg_color：" + bgColor + ", sound:" + sound + ", algorithm_type：" + algorithmType;
                GlDataManager.thinking.eventTracking("s_push_msg_arrive", json);
            } catch (Exception e) {
                // A failure here is reported through PushManager.trackPushResult with code
                // push_error12 and the exception message, instead of being ignored.
                PushManager.trackPushResult("push_error12", e.getMessage());
            }
        }

        /**
         * Android 13+ 通知权限检测，检测异常时视为有权限
         */
        public static boolean hasNotificationPermission(Context context) {
            // Starts as granted, so below Android 13 (API 33), where the POST_NOTIFICATIONS check
            // is skipped, the result is always true. Any exception also yields true.
            boolean hasPermission = true;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    hasPermission = ContextCompat.checkSelfPermission(context,
                            Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
                }
            } catch (Exception e) {
                hasPermission = true;
                e.printStackTrace();
            }
            return hasPermission;
        }
    }
}
