/*
 * Assigns and uses the push scheme number for the "cj" and "adv" group. A scheme stored locally
 * under KEY_SP_LOCAL_CJ_SET is copied into the shared AppActivity.opewaynum by checkWayNum when no
 * scheme has been settled yet or the settled one is "9999". getSendTimeMillis reads
 * AppActivity.opewaynum to choose PushModel.taskType and a send time for the game-start portal.
 * The HAS_PUSH_CJ_REMOVE_TASK flag links the other methods: removePushTask sets it to false before
 * asking the server to drop the task, sendPushTask sets it back to true, and checkHasCJRemoveTask
 * and checkPendingRemoveTasks act while it stays false.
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
import org.json.JSONObject;

public class PushCJ {
    public static final String TAG = "PushCJ";

    /**
     * MMKV key for the scheme number stored locally; getCJ_SP reads it and setCJ_SP overwrites it.
     */
    public static final String KEY_SP_LOCAL_CJ_SET = "key_push_local_cj_set";
    /**
     * MMKV key for the way number that checkWayNum last settled for this group; an empty value or
     * "9999" lets checkWayNum assign a scheme again.
     */
    public static final String KEY_OPEWAYNUM_CJ = "opewaynum_cj";
    /**
     * False means a removal was requested after the last send. Every read defaults to true, so no
     * removal counts as pending until removePushTask has run once.
     */
    public static final String HAS_PUSH_CJ_REMOVE_TASK = "has_push_cj_remove_task";

    /**
     * isCjWayNum accepts exactly these sixteen values plus the four ADV values below.
     */
    public static final String CJ_01 = "cj01";
    public static final String CJ_02 = "cj02";
    public static final String CJ_03 = "cj03";
    public static final String CJ_04 = "cj04";
    public static final String CJ_05 = "cj05";
    public static final String CJ_06 = "cj06";
    public static final String CJ_07 = "cj07";
    public static final String CJ_08 = "cj08";
    public static final String CJ_09 = "cj09";
    public static final String CJ_10 = "cj10";
    public static final String CJ_11 = "cj11";
    public static final String CJ_12 = "cj12";
    public static final String CJ_13 = "cj13";
    public static final String CJ_14 = "cj14";
    public static final String CJ_15 = "cj15";
    public static final String CJ_16 = "cj16";

    /**
     * Each of these maps to its own ADV_OPTION task type in getSendTimeMillis.
     */
    public static final String ADV_01 = "adv_adventure01";
    public static final String ADV_02 = "adv_adventure02";
    public static final String ADV_03 = "adv_adventure03";
    public static final String ADV_04 = "adv_adventure04";

    /**
     * The only portal that gets a nonzero send time here; sendPushTask also sends with it.
     */
    public static final String GAME_CJ_PORTAL = "game_start_cj";

    /**
     * Asks the server again to remove the task when the current scheme is a cj or adv scheme and a
     * removal is still pending. The flag is not reset here, so every call repeats the request
     * until sendPushTask sets it to true.
     */
    public static void checkHasCJRemoveTask() {
        if (isCjWayNum(AppActivity.opewaynum)) {
            boolean hasRemoveTask = VSPUtils.getInstance().getBoolean(HAS_PUSH_CJ_REMOVE_TASK, true);
            if (hasRemoveTask) {
                return;
            }

            if (AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
                PushModel.removePushTask();
            }
        }
    }

    /**
     * Runs the same test as checkHasCJRemoveTask but against the stored scheme instead of
     * AppActivity.opewaynum. It returns true only when a cj or adv scheme is stored and the flag
     * is false, and false when nothing is stored.
     */
    public static boolean checkPendingRemoveTasks() {
        String cjSP = getCJ_SP();
        if (isCjWayNum(cjSP)) {
            boolean hasRemoveTask = VSPUtils.getInstance().getBoolean(HAS_PUSH_CJ_REMOVE_TASK, true);
            return !hasRemoveTask;
        } else {
            return false;
        }
    }

    /**
     * Task types for the four adventure schemes; ADV_03 and ADV_04 map to the silent variants of
     * the first two.
     */
    public static final String ADV_OPTION_01 = "adventure01"; //id
    public static final String ADV_OPTION_02 = "adventure02";
    public static final String ADV_OPTION_03 = "adventure01silent";
    public static final String ADV_OPTION_04 = "adventure02silent";

    /**
     * Default task type for every scheme that getSendTimeMillis does not map to its own option.
     */
    public static final String CJ_OPTION_SILENT = "cjsilent01";
    /**
     * Only CJ_01 to CJ_08 have their own options; CJ_09 to CJ_16 fall through to CJ_OPTION_SILENT.
     */
    public static final String CJ_OPTION_01 = "cj001"; //id
    public static final String CJ_OPTION_02 = "cj002";
    public static final String CJ_OPTION_03 = "cj003";
    public static final String CJ_OPTION_04 = "cj004";
    public static final String CJ_OPTION_05 = "cj005";
    public static final String CJ_OPTION_06 = "cj006";
    public static final String CJ_OPTION_07 = "cj007";
    public static final String CJ_OPTION_08 = "cj008";

    /**
     * Returns at once when the user is in the pure experiment, so that group's scheme is never
     * overwritten here.
     */
    public static void checkWayNum(String portal) {

        if (PushPure.hint()) return;

        String now_hs_cj = VSPUtils.getInstance().getMMKV().getString(KEY_OPEWAYNUM_CJ, "");
        // Used only in the log line below.
        String sp_waynum = PushHelper.getHsPushNum();
        String cjSP = getCJ_SP();
        //opewaynum 1.为初始化没值 2.cj组方案号输出值 =9999
        boolean checkWayNum = StringUtils.equals(now_hs_cj, "")
                || StringUtils.equals(now_hs_cj, "9999")
                ;
        String TAG = "cj checkWayNum";
        Log.i(TAG, "cj checkWayNum now_hs_cj = " + now_hs_cj+"    sp_waynum = " + sp_waynum + "  portal = " + portal);
        // A scheme is assigned again only when no scheme is settled or the settled one is "9999",
        // and only when the stored scheme belongs to this group. For example, with now_hs_cj ""
        // and a stored "cj03", push state is reset, opewaynum becomes "cj03", it is reported, and
        // it is saved.
        if (checkWayNum && isCjWayNum(cjSP)) {
            //重新分配
            PushUtils.reset(AppActivity.app, AppActivity.pushToken);
            // The reset above runs before this line; opewaynum is set only here. Because
            // isCjWayNum passed, the stored scheme is non-empty, so this assignment always takes
            // place.
            setHsPushNum();
            exposureData();
            Log.i(TAG, "cj checkWayNum ==== " + AppActivity.opewaynum);
            // Once saved, later calls take the else branch unless the saved value is "9999".
            VSPUtils.getInstance().getMMKV().putString(KEY_OPEWAYNUM_CJ, AppActivity.opewaynum);
        } else {
            //变量优先级: now_hs_cj > opewaynum > 9999
            if (!TextUtils.isEmpty(now_hs_cj)) {
                // A settled value takes priority over whatever opewaynum currently holds.
                AppActivity.opewaynum = now_hs_cj;
            }
            // Only when neither a settled value nor a current scheme exists does the fallback go
            // to PushUtils.wayNum9999, keyed with this group's MMKV key.
            if (TextUtils.isEmpty(AppActivity.opewaynum)) {
                Log.i(TAG, "cj checkWayNum 分配兜底方案号 9999   portal = " + portal);
                PushUtils.wayNum9999(KEY_OPEWAYNUM_CJ, "cj");
            }
        }

    }

    /**
     * Returns true only for the twenty listed values; an empty string, "9999" and any other scheme
     * give false.
     */
    public static boolean isCjWayNum(String waynum) {
        return StringUtils.equals(waynum, CJ_01)
                || StringUtils.equals(waynum, CJ_02)
                || StringUtils.equals(waynum, CJ_03)
                || StringUtils.equals(waynum, CJ_04)
                || StringUtils.equals(waynum, CJ_05)
                || StringUtils.equals(waynum, CJ_06)
                || StringUtils.equals(waynum, CJ_07)
                || StringUtils.equals(waynum, CJ_08)
                || StringUtils.equals(waynum, CJ_09)
                || StringUtils.equals(waynum, CJ_10)
                || StringUtils.equals(waynum, CJ_11)
                || StringUtils.equals(waynum, CJ_12)
                || StringUtils.equals(waynum, CJ_13)
                || StringUtils.equals(waynum, CJ_14)
                || StringUtils.equals(waynum, CJ_15)
                || StringUtils.equals(waynum, CJ_16)
                || StringUtils.equals(waynum, ADV_01)
                || StringUtils.equals(waynum, ADV_02)
                || StringUtils.equals(waynum, ADV_03)
                || StringUtils.equals(waynum, ADV_04)
                ;
    }

    /**
     * Returns true when the key is missing or holds an empty string.
     */
    public static boolean empty(String sp_key) {
        String v = VSPUtils.getInstance().getMMKV().getString(sp_key, "");
        if (TextUtils.isEmpty(v)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns "" when no scheme has been stored.
     */
    public static String getCJ_SP() {
        return VSPUtils.getInstance().getMMKV().getString(KEY_SP_LOCAL_CJ_SET, "");
    }

    public static void setCJ_SP(String waynum) {
        String TAG = "PushCJ";
        Log.i(TAG, "设置方案号 = " + waynum);
        VSPUtils.getInstance().getMMKV().putString(KEY_SP_LOCAL_CJ_SET, waynum);
    }

    /**
     * The flag is cleared before the network check, so the pending removal is recorded even
     * offline and checkHasCJRemoveTask can retry it later.
     */
    public static void removePushTask() {
        //通知服务端 清除 job id
        VSPUtils.getInstance().putBoolean(HAS_PUSH_CJ_REMOVE_TASK, false);
        if (AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
            PushModel.removePushTask();
        }
    }

    /**
     *
     * @param portal 拉活时机
     * @return 发送时间，非 CJ 时机为 0
     */
    public static long getSendTimeMillis(String portal) {
        // Any portal other than GAME_CJ_PORTAL returns 0 and leaves PushModel.taskType unchanged.
        long sendTimeMillis = 0;

        if (StringUtils.equals(GAME_CJ_PORTAL, portal)) {
            //进入对局 > 20点 给1
            Calendar calendar = Calendar.getInstance();
            // Uses the device's local hour.
            int currentMachineHour = calendar.get(Calendar.HOUR_OF_DAY);
            int hour;
            // The second argument to DateTimeUtils.getTimeMillis is 0 before local hour 20 and 1
            // from hour 20 on. For example, at 21:10 it is 1, and at 19:59 it is 0.
            if (currentMachineHour < 20) {
                hour = 0;

            } else {
                hour = 1;
            }

            sendTimeMillis = DateTimeUtils.getTimeMillis(System.currentTimeMillis(), hour, 20, 0);

            String opewaynum = AppActivity.opewaynum; //方案号
            // Switching on a String throws NullPointerException when it is null, so opewaynum must
            // be non-null whenever this portal arrives.
            switch (opewaynum) {
                case ADV_01:
                    PushModel.taskType = ADV_OPTION_01;
                    break;
                case ADV_02:
                    PushModel.taskType = ADV_OPTION_02;
                    break;
                case ADV_03:
                    PushModel.taskType = ADV_OPTION_03;
                    break;
                case ADV_04:
                    PushModel.taskType = ADV_OPTION_04;
                    break;
                case CJ_01:
                    PushModel.taskType = CJ_OPTION_01;
                    break;
                case CJ_02:
                    PushModel.taskType = CJ_OPTION_02;
                    break;
                case CJ_03:
                    PushModel.taskType = CJ_OPTION_03;
                    break;
                case CJ_04:
                    PushModel.taskType = CJ_OPTION_04;
                    break;
                case CJ_05:
                    PushModel.taskType = CJ_OPTION_05;
                    break;
                case CJ_06:
                    PushModel.taskType = CJ_OPTION_06;
                    break;
                case CJ_07:
                    PushModel.taskType = CJ_OPTION_07;
                    break;
                case CJ_08:
                    PushModel.taskType = CJ_OPTION_08;
                    break;
                // Catches CJ_09 to CJ_16, schemes from other groups, and "9999".
                default:
                    //组内方案 正常进 静默样式
                    //组外方案 正常进  静默样式
                    //9999方案 正常进  静默样式
                    PushModel.taskType = CJ_OPTION_SILENT;
            }

        }

        return sendTimeMillis;
    }

    /**
     * Copies the stored scheme into AppActivity.opewaynum; when nothing is stored, opewaynum keeps
     * its old value.
     */
    public static void setHsPushNum() {
        String sp_cj = getCJ_SP();
        if (!TextUtils.isEmpty(sp_cj)) {
            AppActivity.opewaynum = sp_cj;
            Log.i(TAG, "setHsPushNum --成就方案号---" + AppActivity.opewaynum);
        }
    }

    /**
     * Reports the stored scheme as a one-element "pushwaynum" array to
     * GlDataManager.thinking.user_uniqAppend. Nothing is sent when no scheme is stored, and any
     * exception is swallowed so reporting cannot stop the caller.
     */
    public static void exposureData() {
        try {
            String sp_cj = getCJ_SP();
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


    /**
     * Sets the flag to true only when a request is actually sent, which ends any pending removal;
     * offline calls change nothing.
     */
    public static void sendPushTask() {
        if (AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
            VSPUtils.getInstance().putBoolean(HAS_PUSH_CJ_REMOVE_TASK, true);
            PushModel.sendPushTask(AppActivity.app, AppActivity.pushToken, 0, false, GAME_CJ_PORTAL);
        }
    }

}
