/*
 * Chooses and fixes a 9A plan number from the range ls006 to ls012. checkPush9a and
 * checkNewUserDispatch both copy PushNumStore.getNineWayNum() into AppActivity.opewaynum when
 * key_opewaynum_9a holds no plan and that number is in range; they then save it, report it and
 * reset push. Otherwise they restore the saved number, and only checkNewUserDispatch then tries a
 * fallback. onGameEnd runs checkPush9a after a win streak and sends a game_end push when the
 * resulting plan is in range and the permission check and push setting allow it.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;
import org.json.JSONObject;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;
import app.analytics.EventReporter;
import app.abtest3.PushConfig;

public class NewUserPushHelper {

    /**
     * 9A 推送方案号判断
     */
    public static void checkPush9a(AppActivity context, String portal) {

        // Either early exit leaves opewaynum and the stored plan unchanged.
        if (PushManager.isPushEligible()) return;

        if (PushNumStore.isOpewaynum8001()) return;

        String localWayNum = AdConfigStore.getInstance().getMmkv().getString("key_opewaynum_9a", "");
        // An empty value or "9999" means no plan is fixed yet.
        boolean originalWayNum = StringUtils.isEqual(localWayNum, "") || StringUtils.isEqual(localWayNum,"9999");
        if (originalWayNum
            && isLsWayNum(PushNumStore.getNineWayNum())) {
            // 保存本地 9A 方案号并上报
            applyDefaultWayNum();
            // The number saved is whatever opewaynum holds after the apply step. The reset comes
            // last, after saving and reporting.
            AdConfigStore.getInstance().getMmkv().putString("key_opewaynum_9a", AppActivity.opewaynum);
            PushManager.reportOpewayNum();

            // 重置推送
            PushManager.tryResetPush(context, portal);
        }else{
            // 若存有方案先使用原先的方案号，保证方案号一致
            if (!TextUtils.isEmpty(localWayNum)) {
                AppActivity.opewaynum = localWayNum;
            }
        }
    }

    /**
     * 新用户分发方案号
     */
    public static void checkNewUserDispatch(AppActivity context, String portal) {
        // 0.判断本地方案号
        String now_hs_num = AdConfigStore.getInstance().getMmkv().getString("key_opewaynum_9a", "");
        String sp_waynum = PushConfig.getPushNum();
        boolean originalWayNum = (StringUtils.isEqual(now_hs_num, "") || StringUtils.isEqual(now_hs_num, "9999"));
        // A number is taken over only when it is in the ls range.
        if (originalWayNum && isLsWayNum(PushNumStore.getNineWayNum())) {

            // 1.执行分发逻辑
            applyNewUserWayNum();

            // 2.设置本地方案号
            AdConfigStore.getInstance().getMmkv().putString("key_opewaynum_9a", AppActivity.opewaynum);

            // 3.上报打点方案号
            PushManager.reportOpewayNum();

            // 4.重置推送
            PushManager.tryResetPush(context, portal);
        } else {
            // 若存有方案先使用原先的方案号，保证方案号一致
            if (!TextUtils.isEmpty(now_hs_num)) {
                AppActivity.opewaynum = now_hs_num;
            }

            // 不符合 看一下是否需要兜底
            PushManager.fallbackOpewayNum("key_opewaynum_9a", "9a_new_user");
        }
    }

    /**
     * 是否为 ls006~ls012 方案号
     */
    public static boolean isLsWayNum(String wayNum) {
        // StringUtils.isEqual is used for exact matches, so "LS006" or "ls6" do not count.
        return StringUtils.isEqual(wayNum, "ls006")
            || StringUtils.isEqual(wayNum, "ls007")
            || StringUtils.isEqual(wayNum, "ls008")
            || StringUtils.isEqual(wayNum, "ls009")
            || StringUtils.isEqual(wayNum, "ls010")
            || StringUtils.isEqual(wayNum, "ls011")
            || StringUtils.isEqual(wayNum, "ls012");
    }

    /**
     * 清除本地要发送的 9A 方案号
     */
    public static void clearPush9a(String portal) {
        AdConfigStore.getInstance().getMmkv().putString("key_opewaynum_9a", "");
        // A second value, sp_key_push_pre_ls, is also cleared, through putString2 on the same
        // store.
        AdConfigStore.getInstance().putString2("sp_key_push_pre_ls", "");
        PushManager.trackPushResult("remove_push9a", portal);
    }

    /**
     * 新用户分发
     * */
    public static void applyNewUserWayNum() {
        String hsPushNum = PushNumStore.getNineWayNum();
        // An empty nine-way number leaves opewaynum unchanged.
        if (!TextUtils.isEmpty(hsPushNum)) {
            AppActivity.opewaynum = hsPushNum;
        }
    }

    //设置默认方案号
    public static void applyDefaultWayNum() {
        String hsPushNum = PushNumStore.getNineWayNum();
        if (!TextUtils.isEmpty(hsPushNum)) {
            AppActivity.opewaynum = hsPushNum;
        }
    }

    public static long getNextNoonTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // At 13:00 or later the next day's noon is returned; for hours 0 to 12 today's noon is
        // returned.
        if (hour > 12) {
            return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 12, 0);
        }
        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 12, 0);
    }

    public static void onGameEnd(JSONObject body) {
        try {
            // A missing win_streak field reads as 0, which skips the win branch below.
            AppActivity.winopewaynum = body.optInt("win_streak", 0);
            // The s_game_end_num config, which defaults to 0, becomes the third argument of
            // sendPush.
            int winNumber = AdConfigStore.getInstance().getIntConfig("s_game_end_num",0);
            // An achievement plan takes precedence, so nothing is checked or sent for it.
            if (AchievementPush.isAchievementPlan(AppActivity.opewaynum)) {
                return;
            }

            if (AppActivity.winopewaynum > 0) {
                checkPush9a(AppActivity.app, AppActivity.pushToken);

                // The plan is re-read after checkPush9a, so only a plan that is in the ls range by
                // then proceeds.
                if (!NewUserPushHelper.isLsWayNum(AppActivity.opewaynum)) return;

                if (EventReporter.PushReporter.checkPushPermission(AppActivity.app, AppActivity.opewaynum+"", "", PushScheduler.taskType) && AppActivity.isOpenPush) {
                    AppActivity app = AppActivity.app;
                    if (null != app && app.isNetworkAvailable()) {
                        PushScheduler.sendPush(
                            AppActivity.app,
                            AppActivity.pushToken,
                            winNumber,
                            false,
                            "game_end");
                    }
                }
            }

        } catch (Exception e) {
            // Any failure is printed and swallowed, so a bad body never reaches the caller.
            e.printStackTrace();
        }
    }

}
