/*
 * Assigns and uses the "dpm" group's push scheme (dpm001 or dpm002), following the same pattern as
 * the cj group. The game side stores the scheme with setGameDPM_SP. When nothing has been settled
 * or "9999" has been settled, checkWayNum copies the stored scheme into AppActivity.opewaynum,
 * reports it, saves it and calls PushUtils.userSet. newUserGuide runs that check when a guide ends
 * and then sends a push for dpm002, and getSendTimeMillis picks its delay from the portal and the
 * day count.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;
import android.util.Log;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.PushHelper;
import org.json.JSONObject;

public class PushDPM {
    public static final String TAG = "PushDPM";

    /**
     * Written by setGameDPM_SP and read by getGameDPM_SP.
     */
    public static final String KEY_SP_GAME_DPM_SET = "key_push_game_dpm_set";
    /**
     * The way number settled by checkWayNum for this group; an empty value or "9999" allows a
     * scheme to be assigned again.
     */
    public static final String KEY_OPEWAYNUM_DPM = "opewaynum_dpm";


    public static final String USER_GUIDE_END_DPM_PORTAL = "user_guide_end_dpm";

    /**
     * DPM_002 and DPM_OPTION_002 hold the same string, so the case at the switch matches opewaynum
     * "dpm002" and the task type equals the scheme.
     */
    public static final String DPM_002 = "dpm002";
    public static final String DPM_001 = "dpm001";
    public static final String DPM_OPTION_002 = "dpm002";


    public static void checkWayNum(String portal) {
        if (PushPure.hint()) return;

        String now_hs_dpm = VSPUtils.getInstance().getMMKV().getString(KEY_OPEWAYNUM_DPM, "");
        String sp_waynum = PushHelper.getHsPushNum();
        String dpmSP = getGameDPM_SP();
        //opewaynum 1.为初始化没值 2.dpm组方案号输出 =9999
        boolean checkWayNum = StringUtils.equals(now_hs_dpm, "") || StringUtils.equals(now_hs_dpm, "9999");
        String TAG = "dpm checkWayNum";
        Log.i(TAG, "dpm checkWayNum now_hs_dpm = " + now_hs_dpm+"    sp_waynum = " + sp_waynum + "  portal = " + portal);
        // For example, with now_hs_dpm "9999" and a stored "dpm002", opewaynum becomes "dpm002"
        // and is saved, and later calls no longer reassign.
        if (checkWayNum && isDPMWayNum(dpmSP)) {
            //重新分配
            PushUtils.reset(AppActivity.app, AppActivity.pushToken);
            setHsPushNum();
            exposureData();
            Log.i(TAG, "dpm checkWayNum ==== " + AppActivity.opewaynum);
            VSPUtils.getInstance().getMMKV().putString(KEY_OPEWAYNUM_DPM, AppActivity.opewaynum);
            // userSet runs only on this reassignment branch, after the new scheme has been saved.
            PushUtils.userSet();
        } else {
            //变量优先级: now_hs_dpm > opewaynum > 9999
            if (!TextUtils.isEmpty(now_hs_dpm)) {
                AppActivity.opewaynum = now_hs_dpm;
            }
            if (TextUtils.isEmpty(AppActivity.opewaynum)) {
                Log.i(TAG, "dpm checkWayNum 分配兜底方案号 9999   portal = " + portal);
                PushUtils.wayNum9999(KEY_OPEWAYNUM_DPM, "dpm");
            }
        }

    }

    /**
     * True only for "dpm001" or "dpm002".
     */
    public static boolean isDPMWayNum(String waynum) {
        return s_001(waynum) || s_002(waynum);
    }

    public static boolean s_002(String waynum) {
        return StringUtils.equals(waynum, DPM_002);
    }

    public static boolean s_001(String waynum) {
        return StringUtils.equals(waynum, DPM_001);
    }

    public static boolean empty(String sp_key) {
        String v = VSPUtils.getInstance().getMMKV().getString(sp_key, "");
        if (TextUtils.isEmpty(v)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getGameDPM_SP() {
        return VSPUtils.getInstance().getMMKV().getString(KEY_SP_GAME_DPM_SET, "");
    }

    public static void setGameDPM_SP(String waynum) {
        VSPUtils.getInstance().getMMKV().putString(KEY_SP_GAME_DPM_SET, waynum);
    }

    /**
     * 60 × 60 × 1000 = 3,600,000 ms.
     */
    private static final long HOUR_MILL_SECONDS = 60 * 60 * 1000;

    /**
     * Only opewaynum "dpm002" can give a nonzero time; "dpm001" and other schemes return 0 and
     * leave taskType unchanged. A null opewaynum throws NullPointerException at the switch.
     */
    public static long getSendTimeMillis(int dayCount, String portal) {
        long sendTimeMillis = 0;
        String opewaynum = AppActivity.opewaynum; //方案号
        switch (opewaynum) {
            case DPM_OPTION_002:
                if (StringUtils.equals(USER_GUIDE_END_DPM_PORTAL, portal)) {
                    //==user_guide_end
                    // 新用户引导结束的 4小时
                    PushModel.taskType = DPM_OPTION_002;
                    // 4 × 3,600,000 = 14,400,000 ms after now.
                    sendTimeMillis = System.currentTimeMillis() + HOUR_MILL_SECONDS * 4;
                } else if (StringUtils.equals("game_end", portal)) {
                    // A dayCount below 5 sets nothing and returns 0.
                    if (dayCount >= 5 && dayCount < 10) {
                        PushModel.taskType = DPM_OPTION_002;
                        // For example, dayCount 7 gives now + 86,400,000 ms.
                        sendTimeMillis = System.currentTimeMillis() + HOUR_MILL_SECONDS * 24;
                    } else if (dayCount >= 10) {
                        PushModel.taskType = DPM_OPTION_002;
                        // For example, dayCount 12 gives now + 259,200,000 ms, which is three
                        // days.
                        sendTimeMillis = System.currentTimeMillis() + HOUR_MILL_SECONDS * 24 * 3;
                    }
                }
                break;
            default:
                break;
        }
        return sendTimeMillis;
    }

    /**
     * Leaves opewaynum unchanged when no dpm scheme is stored.
     */
    public static void setHsPushNum() {
        String sp_cj = getGameDPM_SP();
        if (!TextUtils.isEmpty(sp_cj)) {
            AppActivity.opewaynum = sp_cj;
            Log.i(TAG, "setHsPushNum ---游戏端给的大盘面方案号---" + AppActivity.opewaynum);
        }
    }

    /**
     * Reports the stored scheme as a one-element "pushwaynum" array; any exception is swallowed.
     */
    public static void exposureData() {
        try {
            String sp_cj = getGameDPM_SP();
            if (!TextUtils.isEmpty(sp_cj)) {
                String[] values = new String[]{sp_cj};
                JSONObject builder = new JsonBuilder()
                        .putArray("pushwaynum", values)
                        .builder();
                GlDataManager.thinking.user_uniqAppend(builder);
            }

        } catch (Exception ignore) {
        }

    }

    //==user_guide_end
    public static void newUserGuide(String portal) {
        // The scheme is refreshed only when the stored scheme belongs to this group.
        if (isDPMWayNum(getGameDPM_SP())) {
            checkWayNum(portal);
        }

        //发送 dpm_002 拉活 推送
        if (s_002(AppActivity.opewaynum) && AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
            // Set before sending, so later PushSendDispatch.dispatch calls for game-start and
            // guide-end portals return early.
            PushSendDispatch.hasSendPushReq = true;
            PushModel.sendPushTask(AppActivity.app, AppActivity.pushToken, 0, false, USER_GUIDE_END_DPM_PORTAL);
        }
    }
}
