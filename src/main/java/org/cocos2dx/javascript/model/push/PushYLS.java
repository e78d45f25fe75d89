/*
 * Works out whether the player follows one of the dqyls plans and, if so, schedules the matching
 * push task. A plan code saved locally by setYLS_SP, which newUserDispatchPushNum fills for new
 * users, is moved by checkWayNum into AppActivity.opewaynum and persisted under KEY_OPEWAYNUM_YLS;
 * PushUtils.wayNum9999 supplies the fallback when no plan is set. gameStart runs that check and
 * then asks PushModel to send a task unless ylsAlreadySendTask reports an earlier send.
 * getSendTimeMillis turns the plan and portal into a trigger time and sets PushModel.taskType. All
 * state is shared through AppActivity static fields and the VSPUtils MMKV store.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;
import android.util.Log;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateTimeUtils;
import org.cocos2dx.javascript.datatester.PushHelper;

public class PushYLS {

    public static final String TAG = "PushYLS";

    /**
     * One hour in milliseconds (60 × 60 × 1000); the game_end branch multiplies it by 48 to get
     * two days.
     */
    private static final long HOUR_MILL_SECONDS = 3600000L;

    /**
     * MMKV key holding the plan code that checkWayNum last applied to AppActivity.opewaynum.
     */
    public static final String KEY_OPEWAYNUM_YLS = "opewaynum_yls";
    public static final String KEY_SP_PUSH_SEND_YLS = "key_push_send_yls";//本地是否发送
    public static final String KEY_SP_LOCAL_YLS_SET = "key_push_local_yls_set";//本地方案号

    /**
     * getSendTimeMillis pairs each plan code DQYLS_0n with the task type YLS_OPTION_00n; dqyls04
     * never receives a task type.
     */
    public static final String DQYLS_01 = "dqyls01";
    public static final String DQYLS_02 = "dqyls02";
    public static final String DQYLS_03 = "dqyls03";
    public static final String DQYLS_04 = "dqyls04";
    public static final String DQYLS_05 = "dqyls05";
    public static final String DQYLS_06 = "dqyls06";

    public static final String YLS_OPTION_001 = "dqyls001";
    public static final String YLS_OPTION_002 = "dqyls002";
    public static final String YLS_OPTION_003 = "dqyls003";
    public static final String YLS_OPTION_004 = "dqyls004";

    public static final String YLS_OPTION_005 = "dqyls005";
    public static final String YLS_OPTION_006 = "dqyls006";

    public static final String GAME_START_YLS_PORTAL = "game_start_yls";
    public static final String GAME_END_YLS_PORTAL = "game_end_yls";


    /**
     * 判断本地是否已经有了预流失方案 ，如果有了则发送方案号
     *
     * @param portal 入口
     */
    public static void checkWayNum(String portal) {
        // Returns at once when PushPure.hint() is true, so neither the stored nor the in-memory
        // plan code changes.
        if (PushPure.hint()) {
            return;
        }
        String now_hs_yls = VSPUtils.getInstance().getMMKV().getString(KEY_OPEWAYNUM_YLS, "");

        Log.i(TAG, "yls checkWayNum now_hs_yls = " + now_hs_yls + "    sp_waynum = " + PushHelper.getHsPushNum() + "  portal = " + portal);
        boolean staus_yls = StringUtils.equals(now_hs_yls, "") || StringUtils.equals(now_hs_yls, "9999");//true 表示未分配方案  或者分配到了兜底方案
        // The branch runs only when no plan was applied earlier (or the fallback was) and the
        // locally saved plan is a dqyls code. It resets push with the current token, copies the
        // local plan into opewaynum, reports it, and then persists opewaynum. Persisting comes
        // after setHsPushNum so the stored value is the new plan.
        if (staus_yls && isYLSWayNum(getYLS_SP())) {// 之前未分配方案 ，途中注册分配到了 预流失方案
            PushUtils.reset(AppActivity.app, AppActivity.pushToken);
            setHsPushNum();
            exposureData();
            Log.i(TAG, "yls checkWayNum ==== " + AppActivity.opewaynum);
            VSPUtils.getInstance().getMMKV().putString(KEY_OPEWAYNUM_YLS, AppActivity.opewaynum);
            PushUtils.userSet();

        } else {
            // A value stored earlier wins over whatever opewaynum holds now. Only when both are
            // empty is the fallback assigned.
            if (!TextUtils.isEmpty(now_hs_yls)) AppActivity.opewaynum = now_hs_yls;//使用之前的方案
            if (TextUtils.isEmpty(AppActivity.opewaynum)) {
                Log.i(TAG, "yls checkWayNum 分配兜底方案号 9999 " + "  portal = " + portal);
                PushUtils.wayNum9999(KEY_OPEWAYNUM_YLS,"yls");
            }
        }

    }


    /**
     * 进入游戏 优先查看是否之前是否分配方案号，如果有则检测分配到了那个预留失，然后检测是否发送过任务，如果是就不在发送了
     * 如果没有 设置任务
     *
     * @param portal 入口
     */
    public static void gameStart(String portal) {
        Log.i(TAG, " event = " + portal);
        //如果之前分配到了预留失 则使用之前的   ， 如果之前没有方案 ， 则可能是途中分配
        if (isYLSWayNum(getYLS_SP())) {
            checkWayNum(portal);//检测方案号
        }
        // dqyls04 passes isYLSWayNum but not sendYLSWayNum, so it never triggers a game-start
        // task.
        if (sendYLSWayNum(AppActivity.opewaynum)) {
            if (!ylsAlreadySendTask()) {
                // With no activity or no network the send is skipped silently, and a later
                // gameStart call can try again.
                if (AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
                    // The flag is set before sendPushTask is called, which marks the request as
                    // issued even if the call later fails.
                    PushSendDispatch.hasSendPushReq = true;
                    PushModel.sendPushTask(AppActivity.app, AppActivity.pushToken, 0, false, GAME_START_YLS_PORTAL);
                }
            }
        }
    }


    /**
     * 预流失方案 获取 任务时间
     */
    public static long getSendTimeMillis(int notificationID, String portal) {
        // For the game-start portal each plan has a fixed hour: 9 for dqyls01, 12 for dqyls02, 18
        // for dqyls03, 7 for dqyls05 and 8 for dqyls06. That hour is used today if it has not come
        // yet, and the next day otherwise. Example: dqyls02 at 14:00 gives curHour 14, which is
        // not below 12, so the result is tomorrow at 12:00. dqyls04 and codes outside the list
        // fall through and return 0.
        if (StringUtils.equals(GAME_START_YLS_PORTAL, portal)) {//进入游戏
            Calendar calendar = Calendar.getInstance();
            int curHour = calendar.get(Calendar.HOUR_OF_DAY);
            Log.i(TAG, "getSendTimeMillis curHour = " + curHour + "     opewaynum =  " + AppActivity.opewaynum);
            if (yls_01(AppActivity.opewaynum)) {
                PushModel.taskType = YLS_OPTION_001;
                if (curHour < 9) {
                    return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 0, 9, 0);
                }
                return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 1, 9, 0);

            } else if (yls_02(AppActivity.opewaynum)) {
                PushModel.taskType = YLS_OPTION_002;
                if (curHour < 12) {
                    return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 0, 12, 0);

                }
                return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 1, 12, 0);
            } else if (yls_03(AppActivity.opewaynum)) {
                PushModel.taskType = YLS_OPTION_003;
                if (curHour < 18) {
                    return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 0, 18, 0);
                }
                return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 1, 18, 0);
            } else if (yls_05(AppActivity.opewaynum)) {
                PushModel.taskType = YLS_OPTION_005;
                if (curHour < 7) {
                    return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 0, 7, 0);
                }
                return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 1, 7, 0);
            } else if (yls_06(AppActivity.opewaynum)) {
                PushModel.taskType = YLS_OPTION_006;
                if (curHour < 8) {
                    return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 0, 8, 0);
                }
                return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 1, 8, 0);
            }

        } else if (StringUtils.equals("game_end", portal)) {
            if (yls_04(AppActivity.opewaynum)) {
                return 0;
            } else {
                switch (AppActivity.opewaynum) {
                    case DQYLS_01:
                        PushModel.taskType = YLS_OPTION_001;
                        break;
                    case DQYLS_02:
                        PushModel.taskType = YLS_OPTION_002;
                        break;
                    case DQYLS_03:
                        PushModel.taskType = YLS_OPTION_003;
                        break;
                    case DQYLS_05:
                        PushModel.taskType = YLS_OPTION_005;
                        break;
                    case DQYLS_06:
                        PushModel.taskType = YLS_OPTION_006;
                        break;
                    default:
                        break;
                }

                // Every value except dqyls04 reaches this line, including codes outside the
                // switch, which leave taskType unchanged. The result is now plus 2 × 24 ×
                // 3,600,000 = 172,800,000 ms, or two days.
                return System.currentTimeMillis() + 2 * 24 * HOUR_MILL_SECONDS;
            }

        }
        return 0;
    }

    /**
     * Leaves opewaynum untouched when the local plan is empty, so an existing code is never
     * cleared by this call.
     */
    public static void setHsPushNum() {
        String yls_sp = PushYLS.getYLS_SP();
        if (!TextUtils.isEmpty(yls_sp)) {
            AppActivity.opewaynum = yls_sp;
            Log.i(TAG, "setHsPushNum --预流失方案号---" + AppActivity.opewaynum);
        }
    }


    private static long debugTime() {
        return System.currentTimeMillis() + 2 * 60 * 1000;
    }


    /**
     * 是否是预流失方案   客户端 用 分配和验证
     */
    public static boolean isYLSWayNum(String waynum) {
        // isYLSWayNum and sendYLSWayNum differ only in dqyls04: it counts as a dqyls plan but
        // never sends a task.
        return yls_01(waynum) || yls_02(waynum) || yls_03(waynum) || yls_04(waynum) || yls_05(waynum) || yls_06(waynum);
    }

    /**
     * 可以发送任务的预流失方案
     */
    public static boolean sendYLSWayNum(String waynum) {
        return yls_01(waynum) || yls_02(waynum) || yls_03(waynum) || yls_05(waynum) || yls_06(waynum);
    }


    /**
     * The yls_0n checks compare against one plan constant each and are shared by the two
     * predicates above and by getSendTimeMillis.
     */
    public static boolean yls_01(String opewaynum) {
        return StringUtils.equals(opewaynum, DQYLS_01);
    }

    public static boolean yls_02(String opewaynum) {
        return StringUtils.equals(opewaynum, DQYLS_02);
    }

    public static boolean yls_03(String opewaynum) {
        return StringUtils.equals(opewaynum, DQYLS_03);
    }

    public static boolean yls_04(String opewaynum) {
        return StringUtils.equals(opewaynum, DQYLS_04);
    }

    public static boolean yls_05(String opewaynum) {
        return StringUtils.equals(opewaynum, DQYLS_05);
    }

    public static boolean yls_06(String opewaynum) {
        return StringUtils.equals(opewaynum, DQYLS_06);
    }


    private static boolean ylsAlreadySendTask() {
        // Both conditions must hold: the stored send flag is true and the current opewaynum is a
        // dqyls code. A true flag with a non-dqyls plan therefore still allows a send.
        boolean result = VSPUtils.getInstance().getMMKV().getBoolean(KEY_SP_PUSH_SEND_YLS, false)
                && isYLSWayNum(AppActivity.opewaynum);
        if (result) {
            Log.i(TAG, "已经发送过预流失任务，不能再发送 " + AppActivity.opewaynum);
        }
        return result;
    }


    /**
     * 预流失 本地保存一份方案号
     */
    public static void setYLS_SP(String opewaynum) {
        Log.i(TAG, "设置方案号 = " + opewaynum);
        VSPUtils.getInstance().getMMKV().putString(KEY_SP_LOCAL_YLS_SET, opewaynum);
    }


    public static String getYLS_SP() {
        // Returns an empty string when nothing has been saved; checkWayNum, setHsPushNum and
        // exposureData all treat empty as having no local plan.
        return VSPUtils.getInstance().getMMKV().getString(KEY_SP_LOCAL_YLS_SET, "");
    }


    public static boolean empty(String key) {
        // True when the key is missing or holds an empty string.
        return TextUtils.isEmpty(VSPUtils.getInstance().getMMKV().getString(key, ""));
    }


    /**
     * 用于动态指派新用户方案  有新增用户 选择一种预流失方案
     */
    public static void newUserDispatchPushNum() {
        if (PushPure.hint()) {
            return;
        }
        if (PushUserDispatch.isNewUser()) {
            // Overwrites the local plan for every new user. getUserExperimentGroup returns ""
            // outside the experiment, so this can also store an empty value.
            setYLS_SP(PushYLSExperiment.getUserExperimentGroup());
        }
    }

    public static void exposureData() {
        // The local plan is appended as a one-element array under the "pushwaynum" user property.
        // Any exception is swallowed, so a reporting failure never reaches checkWayNum.
        try {
            String yls_sp = PushYLS.getYLS_SP();
            if (!TextUtils.isEmpty(yls_sp)) {
                String[] ds = new String[]{yls_sp};
                GlDataManager.thinking.user_uniqAppend(
                        new JsonBuilder()
                                .putArray("pushwaynum", ds)
                                .builder());
            }

        } catch (Exception e) {
        }
    }

}
