/*
 * Holds the log tag shared by the plan 46 code, plus thin accessors for the stored game type and
 * the game-end count, which defaults to 0. It also has a mutable isNewUser flag and the gate for
 * extra ad loads.
 */
package org.cocos2dx.javascript.business.inter;

import com.zaldetec.juggle.common.utils.VSPUtils;

import org.cocos2dx.javascript.business.SharedPrefsUtils;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.DynamicConfigModel;

public class BussinessManagerBy47 {
    public static final String TAG = "plan_47";

    public static void setGameType(String gameType){
        SharedPrefsUtils.setGameType(gameType);
    }

    public static String getGameType(){
        return SharedPrefsUtils.getGameType();
    }

    public static int getGameWjNum(){
        return VSPUtils.getInstance().getInt("s_game_end_wj_num", 0);
    }

    public static boolean isNewUser = false;

    /**
     * True only when the stored switch is on and either the AbTestFlags feature or the
     * DynamicConfigModel flag is on.
     */
    public static boolean isAllowAddAdLoad(){
        if ((SharedPrefsUtils.isAllowAddAdLoadSwitch() && AbTestFlags.isBx4xxFeatureEnabled()) ||
                (SharedPrefsUtils.isAllowAddAdLoadSwitch() && DynamicConfigModel.isAllowAddAdLoad())){
            return  true;
        } else {
            return false;
        }
    }

}
