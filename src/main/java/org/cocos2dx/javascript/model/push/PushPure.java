/*
 * Places new users into the "pure001" experiment once, locally, with about a 3% chance, and stores
 * the result in MMKV. hint reports membership; the cj and dpm checkWayNum methods return early
 * when it is true. getSendTimeMillis schedules the app-start push for 11:30.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;
import android.util.Log;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateTimeUtils;

public class PushPure {

    private static final String TAG = "PushPure";

    /**
     * Holds PURE_STRATEGY only for users placed in the experiment; for everyone else it stays
     * empty.
     */
    public static final String SP_KEY_PUSH_NUM_PURE = "sp_key_push_num_pure";
    public static final String PURE_STRATEGY = "pure001";

    private static final String PUSH_PURE_DISPATCHED = "push_pure_dispatched";//是否分桶

    /**
     * rand runs from 0 to 99, so the values 0, 1 and 2 put the user in the group.
     */
    private static final int EXPERIMENT_PERCENTAGE = 3;

    public static boolean empty(String sp_key) {
        String v = VSPUtils.getInstance().getMMKV().getString(sp_key, "");
        if (TextUtils.isEmpty(v)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * The flag is stored before the random draw, so each new user is drawn at most once, whatever
     * the result.
     */
    public static void dispatch(){
        boolean dispatch = VSPUtils.getInstance().getMMKV().getBoolean(PUSH_PURE_DISPATCHED, false);
        boolean newUser = PushUserDispatch.isNewUser();
        Log.i(TAG, "newUser =  " + newUser +"  dispatch = " + dispatch);

        if (!dispatch && newUser){
            //新用户
            VSPUtils.getInstance().getMMKV().putBoolean(PUSH_PURE_DISPATCHED,true);

            // The int cast keeps the low 32 bits of the time and may be negative, so % 100 gives
            // -99 to 99 and abs turns that into 0 to 99. For example, -1234567 gives -67 and then
            // 67, which is outside the group.
            int rand = Math.abs((int) System.currentTimeMillis() % 100);

            boolean inGroup = rand < EXPERIMENT_PERCENTAGE;

            Log.i(TAG, "开始本地随机 " + rand);
            if (inGroup) {
                // rand 小于 EXPERIMENT_PERCENTAGE，进入实验组
                VSPUtils.getInstance().getMMKV().putString(SP_KEY_PUSH_NUM_PURE, PURE_STRATEGY);
                AppActivity.opewaynum = PURE_STRATEGY;
                PushUtils.userSet();
            }
        }
    }

    /**
     * True only when the stored value is exactly PURE_STRATEGY.
     */
    public static boolean hint() {
        return StringUtils.equals(PURE_STRATEGY, VSPUtils.getInstance().getMMKV().getString(SP_KEY_PUSH_NUM_PURE, ""));
    }

    /**
     * Only "app_start" sets task type "cjt001"; other portals return 0 and leave taskType
     * unchanged.
     */
    public static long getSendTimeMillis(int dayCount, String portal) {
        long sendTimeMillis = 0;

        if ("app_start".equals(portal)) {

            PushModel.taskType = "cjt001";

            Calendar calendar = Calendar.getInstance();
            int currentMachineHour = calendar.get(Calendar.HOUR_OF_DAY);

            Log.i(TAG, "curHour = " + currentMachineHour);

            // The offset is 1 from local hour 12 on and 0 before; at 11:45 the hour is 11, so 0 is
            // passed.
            if (currentMachineHour > 11){
                return DateTimeUtils.getTimeMillis(System.currentTimeMillis(),1,11,30);
            } else {
                return DateTimeUtils.getTimeMillis(System.currentTimeMillis(),0,11,30);
            }


        }

        return sendTimeMillis;
    }
}
