/*
 * Manages the single uninstall scheme "uninstall001", held in the store under
 * "sp_key_push_uninstall". tryDispatchUninstall rolls for it at most once a day and saves it.
 * loadUninstallScheme copies the stored value into AppActivity.opewaynum and reports it.
 * trySendUninstall sends an "app_start" push while the sent flag is false. handleUninstallResult
 * and clearUninstall reset the stored scheme, the day marker and the sent flag together.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import java.util.Calendar;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;
import app.push.PushItem;
import app.push.PushManager;

public class PushUninstall {

    // 从本地获取卸载方案号
    public static void loadUninstallScheme() {
        // Overwrites AppActivity.opewaynum with the stored value even when that value is empty or
        // is not the uninstall scheme. Reporting happens only for the uninstall scheme.
        String localUninstall = AdConfigStore.getInstance().getMmkv().getString("sp_key_push_uninstall", "");
        AppActivity.opewaynum = localUninstall;

        if (!isUninstallScheme(localUninstall)) {
            return;
        }

        AdConfigStore.getInstance().getMmkv().putString("sp_key_push_uninstall", localUninstall);

        //上传打点
        PushHelper.reportOpewayNum();
    }

    // 尝试派发卸载方案号
    public static void tryDispatchUninstall() {
        PushItem pushItem = PushManager.findItem("sp_key_push_uninstall");
        if (pushItem == null || !pushItem.isEnabled()) {
            return;
        }

        // 每天是否处理过卸载方案号，处理过直接返回
        long dispatchTime = AdConfigStore.getInstance().getMmkv().getLong("sp_key_uninstall_dispatched_time", 0);
        long curTime = System.currentTimeMillis();
        if (DateUtils.isSameDay(dispatchTime, curTime)) {
            return;
        }

        AdConfigStore.getInstance().getMmkv().putLong("sp_key_uninstall_dispatched_time", curTime);

        // 根据模版生成方案号
        String uninstall = rollUninstall(pushItem);

        if (!isUninstallScheme(uninstall)) {
            return;
        }

        // 校验各种方案号的状态，都空时保存到sp，否则不继续
        Object[] result = PushStateUtils.checkNinePending();
        if (!((Boolean) result[0])) {
            return;
        }

        if (!TextUtils.isEmpty((String) result[1])) {
            // 记录方案号为9999的key，并清空该key
            PushHelper.saveNineKey((String) result[1]);
            AdConfigStore.getInstance().getMmkv().putString((String) result[1], "");
        }

        AdConfigStore.getInstance().getMmkv().putString("sp_key_push_uninstall", uninstall);
        //上传打点
        PushHelper.trackPushResult("uninstall_set", uninstall);
    }

    // 卸载回调处理
    public static void handleUninstallResult(String result) throws JSONException {
        // Null or empty input, a missing "exists" field, or exists true all leave the state
        // unchanged. A value that optBoolean does not read as true clears the scheme. Malformed
        // JSON throws to the caller.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        // 解析返回结果
        JSONObject jsonObject = new JSONObject(result);

        // 判断返回字段
        if (!jsonObject.has("exists")) {
            return;
        }

        // 判断是否存在
        boolean exists = jsonObject.optBoolean("exists");
        if (exists) {
            return;
        }

        clearUninstall("uninstall001");
    }
    // 计算静默推送时间
    public static long computeSilentTime(int delaySecond, String sendType) {
        // Only "app_start" gets a slot, and it also sets taskType to "silent". For example, 22:29
        // gives today's 22:30, while 22:30 or 23:05 gives tomorrow's 22:30.
        if (!"app_start".equals(sendType)) {
            return 0;
        }

        PushScheduler.taskType = "silent";

        Calendar calendar = Calendar.getInstance();
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMin = calendar.get(Calendar.MINUTE);
        if (curHour > 22 || (curHour == 22 && curMin >= 30)) {
            //当天已过22:30 发第二天
            return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 22, 30);
        }

        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 22, 30);
    }

    // 投放模版决定是否获取卸载方案号
    private static String rollUninstall(PushItem pushItem) {
        // The item's total score is the percent chance. A score of 30 hits about 30% of draws, a
        // score of 100 or more always hits, and a null item keeps the rate at 0, so it always
        // returns an empty string.
        float uninstallRate = 0;

        if(pushItem != null){
            //卸载模版取 总分
            uninstallRate = pushItem.getScore();
        }

        double rand = Math.random() * 100;
        if (rand < uninstallRate) {
            return "uninstall001";
        } else {
            return "";
        }
    }

    public static String getUninstallScheme() {
        return AdConfigStore.getInstance().getMmkv().getString("sp_key_push_uninstall", "");
    }

    //判断是否已发送
    public static boolean isUninstallSent() {
        return AdConfigStore.getInstance().getMmkv().getBoolean("sp_key_uninstall_sent", false);
    }

    // 是否是卸载方案号
    public static boolean isUninstallScheme(String scheme) {
        return TextUtils.equals("uninstall001", scheme);
    }

    // 清除卸载推送
    public static void clearUninstall(String uninstall) {
        // Zeroing the dispatch time lets tryDispatchUninstall roll again on the same day.
        // AppActivity.opewaynum is not changed here.
        AdConfigStore.getInstance().getMmkv().putString("sp_key_push_uninstall", "");
        AdConfigStore.getInstance().getMmkv().putLong("sp_key_uninstall_dispatched_time", 0L);
        AdConfigStore.getInstance().getMmkv().putBoolean("sp_key_uninstall_sent", false);

        //上传打点
        PushHelper.trackPushResult("remove_uninstall", uninstall);

    }

    //尝试发送卸载推送
    public static void trySendUninstall() {
        // The call requires the uninstall scheme, a false sent flag, a non-null app and network
        // access. PushDispatcher.sBlocked is set before sendPush, and the sent flag is not set in
        // this method.
        if (isUninstallScheme(AppActivity.opewaynum)
                && !isUninstallSent()) {
            if (AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
                PushDispatcher.sBlocked = true;
                PushScheduler.sendPush(AppActivity.app, AppActivity.pushToken, 0, false, "app_start");
            }
        }
    }

}
