/*
 * Gives a small random share of eligible users the push scheme code pure001, stores it in MMKV,
 * and drops it when the server says the scheme no longer exists. dispatchPureIfNewUser is the only
 * writer of the code, so canSendPure can pass only after a winning roll there. clearPure resets
 * the dispatched flag, the code and the sent flag, so a later dispatch can roll again.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PurePushManager {

    // 新用户按 5% 概率分配方案号 pure001
    public static void dispatchPureIfNewUser() {
        // The dispatched flag is set before the roll, so each user gets exactly one roll whether
        // it wins or not.
        boolean dispatch = ConfigManager.getInstance().getMmkv().getBoolean("push_pure_dispatched", false);
        boolean newUser = PushStateUtils.isPushEnabled();

        if (!dispatch && newUser) {
            ConfigManager.getInstance().getMmkv().putBoolean("push_pure_dispatched", true);
            boolean isRight = false;
            // The clock's low bits act as the roll, giving 0 to 99: if the cast yields -1234567, %
            // 100 gives -67 and abs gives 67, which is not below 5, so about 5 in 100 win.
            int random = Math.abs((int) System.currentTimeMillis() % 100);
            if (random < 5) {
                isRight = true;
            }
            if (isRight) {
                // 分配方案号
                ConfigManager.getInstance().getMmkv().putString("sp_key_push_num_pure", "pure001");
                AppActivity.opewaynum = "pure001";
                PushManager.reportOpewayNum();
            }
        }
    }

    /* ---------------------- 纯拉新方案号 pure001 ---------------------- */
    public static void handlePureResponse(String body) throws JSONException {
        if (TextUtils.isEmpty(body)) return;
        JSONObject json = new JSONObject(body);
        // A body without "exists" changes nothing; only an explicit false clears the scheme.
        if (!json.has("exists")) return;

        boolean exists = json.optBoolean("exists");
        if (!exists) {
            clearPure("pure001");
        }
    }

    public static long getPureDelayTime(int payload, String portal) {
        // Only the app_start portal gets a delay, and it also sets the shared task type. Hours 12
        // to 23 ask DateUtils for the next day's 11:30, hours 0 to 11 for today's.
        if (!"app_start".equals(portal)) return 0;
        PushScheduler.taskType = "cjt001";

        Calendar calendar = Calendar.getInstance();
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);

        if (curHour > 11) {
            return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 11, 30);
        }
        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 11, 30);
    }

    public static boolean canSendPure() {
        // Passes only while the stored code is exactly pure001; the empty default fails.
        boolean pass = StringUtils.isEqual("pure001",
                ConfigManager.getInstance().getMmkv().getString("sp_key_push_num_pure", ""));
        return pass;
    }

    public static boolean isPureCode(String code) {
        return TextUtils.equals(code, "pure001");
    }

    public static boolean isPureSent() {
        return ConfigManager.getInstance().getMmkv().getBoolean("sp_key_push_send_pure", false);
    }

    public static void clearPure(String portal) {
        ConfigManager.getInstance().getMmkv().putBoolean("push_pure_dispatched", false);
        ConfigManager.getInstance().getMmkv().putString("sp_key_push_num_pure", "");
        ConfigManager.getInstance().getMmkv().putBoolean("sp_key_push_send_pure", false);
        PushManager.trackPushResult("remove_pure", portal);
    }
}
