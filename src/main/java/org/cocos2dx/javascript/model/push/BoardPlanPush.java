/*
 * Handles the board plans dpm001 and dpm002 using the same local-set and recorded-code scheme as
 * the other plans. handleBoardGameEnd refreshes AppActivity.opewaynum through checkBoardWayNum.
 * When the code is dpm002 and the network is up, it sends user_guide_end_dpm. getBoardTriggerTime
 * turns the trigger action and an error count into a delay from now, and only dpm002 gets a
 * non-zero time.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import app.abtest3.PushConfig;

/**
 * 大盘面方案 push（dpm001 / dpm002）
 */
public class BoardPlanPush {

    /**
     * 4 hours is 14,400,000 ms and 24 hours is 86,400,000 ms, with the L suffix keeping the
     * arithmetic in long.
     */
    private static final long HOURS4 = 4 * 60 * 60 * 1000L;
    private static final long HOURS24 = 24 * 60 * 60 * 1000L;

    /** 大盘面方案判断 */
    public static boolean isBoardPlan(String waynum) {
        return isBoardPlan001(waynum) || isBoardPlan002(waynum);
    }

    public static boolean isBoardPlan001(String waynum) {
        return StringUtils.isEqual(waynum, "dpm001");
    }

    public static boolean isBoardPlan002(String waynum) {
        return StringUtils.isEqual(waynum, "dpm002");
    }

    public static String getLocalBoardSet() {
        return AdConfigStore.getInstance().getMmkv()
                .getString("key_push_game_dpm_set", "");
    }

    public static void setLocalBoardSet(String value) {
        AdConfigStore.getInstance().getMmkv()
                .putString("key_push_game_dpm_set", value);
    }

    /** 大盘面专用：方案号未记录时应用本地方案并上报，否则沿用已记录的方案号 */
    public static void checkBoardWayNum(String portal) {
        // The same gate as the achievement check: the work continues only when isPushEligible()
        // returns false.
        if (PushManager.isPushEligible()) {
            return;
        }

        String currentPush = AdConfigStore.getInstance().getMmkv()
                .getString("opewaynum_dpm", "");
        dlog("dpm checkWayNum now_hs_dpm = " + currentPush + "    sp_waynum = " + PushConfig.getPushNum()
                + "  portal = " + portal);
        // Empty or 9999 counts as unassigned, so a fallback code can be replaced by a local board
        // plan.
        boolean needRefresh = StringUtils.isEqual(currentPush, "") || StringUtils.isEqual(currentPush, "9999");

        if (needRefresh && isBoardPlan(getLocalBoardSet())) {
            notifyBoardWayUpdated(portal);
        } else {
            if (!TextUtils.isEmpty(currentPush)) {
                AppActivity.opewaynum = currentPush;
            }
            if (TextUtils.isEmpty(AppActivity.opewaynum)) {
                dlog("dpm checkWayNum 分配兜底方案号 9999   portal = " + portal);
                PushManager.fallbackOpewayNum("opewaynum_dpm", "dpm");
            }
        }
    }

    /**
     * Resets the push, copies the local set into opewaynum, reports it, stores the record, and
     * then calls reportOpewayNum.
     */
    private static void notifyBoardWayUpdated(String portal) {
        PushManager.tryResetPush(AppActivity.app, AppActivity.pushToken);
        applyLocalBoardSet();
        reportBoardWayNum();
        dlog("dpm checkWayNum ==== " + AppActivity.opewaynum);
        AdConfigStore.getInstance().getMmkv().putString("opewaynum_dpm", AppActivity.opewaynum);
        PushManager.reportOpewayNum();
    }

    public static boolean isBoardPrefEmpty(String key) {
        return TextUtils.isEmpty(
                AdConfigStore.getInstance().getMmkv().getString(key, ""));
    }

    /**
     * 本地方案为大盘面方案时检查方案号；当前方案为 dpm002 时发送 user_guide_end_dpm。
     */
    public static void handleBoardGameEnd(String portal) {
        String boardWay = getLocalBoardSet();
        if (isBoardPlan(boardWay)) {
            checkBoardWayNum(portal);
        }

        // Tests the live opewaynum, so an earlier recorded dpm002 still triggers the send even if
        // the local set no longer holds a board plan.
        if (isBoardPlan002(AppActivity.opewaynum)) {
            if (AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
                PushDispatcher.sBlocked = true;
                PushScheduler.sendPush(AppActivity.app, AppActivity.pushToken, 0, false, "user_guide_end_dpm");
            }
        }
    }

    /** 大盘面方案更新成功后，上报更新后的实际方案号给数数 */
    public static void reportBoardWayNum() {
        try {
            String boardWay = getLocalBoardSet();
            if (!android.text.TextUtils.isEmpty(boardWay)) {
                GlDataManager.thinking.user_uniqAppend(
                        new EventParamBuilder().put("pushwaynum", boardWay).build());
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /** dpm002 触发时间：引导结束后 4 小时；game_end 时 5~9 为 24 小时，10 及以上为 72 小时 */
    public static long getBoardTriggerTime(int error, String triggerAction) {
        // Only dpm002 gets a time. Any other code, dpm001 included, returns 0 and leaves taskType
        // unchanged, and a null opewaynum throws in the switch.
        long trigger = 0L;
        switch (AppActivity.opewaynum) {
            case "dpm002":
                if (StringUtils.isEqual("user_guide_end_dpm", triggerAction)) {
                    trigger = System.currentTimeMillis() + HOURS4;
                    PushScheduler.taskType = "dpm002";
                } else if (StringUtils.isEqual("game_end", triggerAction)) {
                    // An error of 4 or less gives 0. An error of 7 gives now + 86,400,000 ms, and
                    // an error of 12 gives now + 259,200,000 ms (72 hours).
                    if (error >= 5 && error < 10) {
                        trigger = System.currentTimeMillis() + HOURS24;
                        PushScheduler.taskType = "dpm002";
                    } else if (error >= 10) {
                        trigger = System.currentTimeMillis() + HOURS24 * 3;
                        PushScheduler.taskType = "dpm002";
                    }
                }
                break;
        }
        return trigger;
    }

    /** 调试日志占位，不输出内容 */
    private static void dlog(String msg) {
    }

    public static void applyLocalBoardSet() {
        String local = getLocalBoardSet();
        if (!TextUtils.isEmpty(local)) {
            AppActivity.opewaynum = local;
            dlog("setHsPushNum ---游戏端给的大盘面方案号---" + AppActivity.opewaynum);
        }
    }
}
