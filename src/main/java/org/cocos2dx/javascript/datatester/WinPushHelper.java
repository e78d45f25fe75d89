/*
 * Tracks the "key_win_push_info" push experiment in two steps that must run in order.
 * getConfigFromDatatester saves the assigned "win_pushwaynum" only if nothing is stored yet.
 * exposureData acts only once a number is stored: it requests the exposure config, stores that
 * config's number and appends it as a one-element array user property. The remaining methods read
 * the stored number, in the same way as PushHelper but under their own key.
 */
package org.cocos2dx.javascript.datatester;

import android.text.TextUtils;
import android.util.Log;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WinPushHelper {
    public static final String KEY_HS_PUSH_NUM = "win_pushwaynum";//读取属性的key
    public static final String SP_KEY_PUSH_NUM = "sp_key_win_push_num";
    public static void getConfigFromDatatester() {
        JSONObject layerObject = DataTesterHelper.getAbTestConfigAll("key_win_push_info");
        Log.i("AptLog","----jso--keyWinPushInfo-->:" + layerObject.toString());
        // The first stored assignment wins; once SP_KEY_PUSH_NUM holds a value, later config
        // values are not saved here.
        if (TextUtils.isEmpty(VSPUtils.getInstance().getString(SP_KEY_PUSH_NUM, "")) && layerObject.has(KEY_HS_PUSH_NUM)) {
            try {
                String hsKey = layerObject.getString(KEY_HS_PUSH_NUM);
                // An empty value in the config is not stored, so the next call can still save a
                // real one.
                if (!TextUtils.isEmpty(hsKey)) {
                    VSPUtils.getInstance().putString(SP_KEY_PUSH_NUM, hsKey);
                }
            } catch (JSONException e) {
            }
            Log.i("AptLog","----jso--keyWinPushInfo-->:" + layerObject.toString());
        }
    }

    public static void exposureData(){
        JSONObject layerObject = DataTesterHelper.getAbTestConfig("key_win_push_info");
        Log.i("AptLog","----jso--keyWinPushInfo--exposureData-->:" + layerObject.toString());
        // Does nothing until getConfigFromDatatester has stored a number.
        if (!TextUtils.isEmpty(VSPUtils.getInstance().getString(SP_KEY_PUSH_NUM, "")) &&
                layerObject.has(KEY_HS_PUSH_NUM)) {
            try {
                String hsKey = layerObject.getString(KEY_HS_PUSH_NUM);
                if (!TextUtils.isEmpty(hsKey)) {
                    // Here the stored value is overwritten with the exposure config's number,
                    // unlike the first-write-only rule in getConfigFromDatatester.
                    VSPUtils.getInstance().putString(SP_KEY_PUSH_NUM, hsKey);
                    // Sent on every call that passes the checks, since no once-only flag is kept.
                    GlDataManager.thinking.user_uniqAppend(new JsonBuilder().putArray(KEY_HS_PUSH_NUM, new String[]{hsKey}).builder());
                }
            } catch (JSONException e) {
            }
            Log.i("AptLog","----jso--keyWinPushInfo--exposureData-->:" + layerObject.toString());
        }

    }

    public static boolean isHsPushNum() {
        String pushNumBefore = VSPUtils.getInstance().getString(SP_KEY_PUSH_NUM, "");
        Log.i("AptLog","---火山分配的值----当前火山方案---win---" + pushNumBefore);
        return !TextUtils.isEmpty(pushNumBefore);
    }

    public static String getHsPushNum() {
        return VSPUtils.getInstance().getString(SP_KEY_PUSH_NUM, "");
    }

    public static boolean isHsPushSevenNum() {
        // Prefix test on the stored string; an empty value gives false.
        return getHsPushNum().startsWith("70");
    }

    public static void setHsPushNum(){
        String pushNumBefore = VSPUtils.getInstance().getString(SP_KEY_PUSH_NUM, "");
        //火山分配了 才能走入优化
        if (!TextUtils.isEmpty(pushNumBefore)) {
            // If nothing is stored, AppActivity.opewaynum keeps its earlier value.
            AppActivity.opewaynum = pushNumBefore;
            Log.i("AptLog","---火山分配的值---setHsPushNum---win----" + AppActivity.opewaynum);
        }
    }
}
