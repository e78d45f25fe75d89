/*
 * Splits users into two persisted groups and flushes analytics immediately only for group 1000
 * users whose optimize way is "normal". Each flush calls localSplit, which reads the stored group
 * from MMKV. On first use, localSplit picks a group from the parity of the current time, saves it
 * and appends it as a user property.
 */
package org.cocos2dx.javascript.business.utils;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlushHelper {

    private static final String TAG = "FlushHelper";
    private static final String KEY_MMKV = "key_flush_immediate";

    static int flushLocalNumber = 0;


    /**
     * normal 用户且本地分组为 1000 时立即上报。
     * 本地分组做 1: 1 的分割。
     */
    public static void flush(){
        String res = AppActivity.s_optimize_userwaynum;
        boolean normal =  StringUtils.equals(res, "normal");
        localSplit();
        // flushLocalNumber is static state that localSplit has just set, so this check must come
        // after that call.
        boolean use_immediate = (flushLocalNumber == 1000);
        if(normal && use_immediate){
            GlDataManager.thinking.flush();
        }

    }



    static void localSplit(){

        flushLocalNumber = VSPUtils.getInstance().getMMKV().getInt(KEY_MMKV,0);
        if(flushLocalNumber == 0){
            long ran = System.currentTimeMillis();
            // An odd millisecond timestamp selects 1000 and an even one selects 1001, which gives
            // a rough 1:1 split.
            if(ran%2 == 1){
                flushLocalNumber = 1000;// 立即上报组
            }else{
                flushLocalNumber = 1001;
            }
            VSPUtils.getInstance().getMMKV().putInt(KEY_MMKV,flushLocalNumber);

            uploadFlushLocalNumber();
        }
    }

    static void uploadFlushLocalNumber(){
        if(flushLocalNumber != 0){
            try {

                JSONArray jsonArray = new JSONArray("["+flushLocalNumber+"]");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sdkflushnum",jsonArray);
                GlDataManager.thinking.user_uniqAppend(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
