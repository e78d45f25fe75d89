/*
 * Debug-panel entry built on AbstractSetWayNumKit; getWayNum supplies an empty string as the
 * current value. setWayNum stores the received string in AppActivity.opewaynum and maps it to
 * PushModel.taskType. It then announces the task type in a long toast. Finally it sends a push
 * request to PushModel.winSendPushTaskAPI with a push token, the analytics distinct id and an
 * expiry one minute in the future.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.PushHelper;
import org.cocos2dx.javascript.model.push.PushModel;

public class SendTargetPushKit extends AbstractSetWayNumKit {

    @Override
    protected String getWayNum() {
        return "";
    }

    @Override
    protected void setWayNum(String opewaynum, Activity activity) {
        // Assigned before the switch, so every received string is stored, including unlisted ones.
        AppActivity.opewaynum = opewaynum;

        // Only ac_activeusers_app04 and ac_activeusers_app14 select Silentqueue01; the other
        // twelve listed keys all select activeusers_app01.
        switch (opewaynum) {
            case "ac_activeusers_app01": {
                PushModel.taskType = "activeusers_app01";
                break;
            }
            case "ac_activeusers_app02": {
                PushModel.taskType = "activeusers_app01";
                break;
            }
            case "ac_activeusers_app03": {
                PushModel.taskType = "activeusers_app01";
                break;
            }
            case "ac_activeusers_app04": {
                PushModel.taskType = "Silentqueue01";
                break;
            }
            case "ac_activeusers_app05": {
                PushModel.taskType = "activeusers_app01";
                break;
            }
            case "ac_activeusers_app06": {
                PushModel.taskType = "activeusers_app01";
                break;
            }
            case "ac_activeusers_app07": {
                PushModel.taskType = "activeusers_app01";
                break;
            }
            case "ac_activeusers_app08": {
                PushModel.taskType = "activeusers_app01";
                break;
            }
            case "ac_activeusers_app09": {
                PushModel.taskType = "activeusers_app01";
                break;
            }
            case "ac_activeusers_app10": {
                PushModel.taskType = "activeusers_app01";
                break;
            }
            case "ac_activeusers_app11": {
                PushModel.taskType = "activeusers_app01";
                break;
            }
            case "ac_activeusers_app12": {
                PushModel.taskType = "activeusers_app01";
                break;
            }
            case "ac_activeusers_app13": {
                PushModel.taskType = "activeusers_app01";
                break;
            }
            case "ac_activeusers_app14": {
                PushModel.taskType = "Silentqueue01";
                break;
            }
            // An unlisted key leaves PushModel.taskType unchanged, so the toast and the request
            // both use whatever task type was set before.
            default:{

                break;
            }
        }
        Toast.makeText(activity, "推送方案"+PushModel.taskType, Toast.LENGTH_LONG).show();

        // Prefers the token cached in AppActivity.pushToken and calls PushHelper.getFCMToken only
        // when that field is null or empty.
        String token = TextUtils.isEmpty(AppActivity.pushToken) ? PushHelper.getFCMToken() : AppActivity.pushToken;
        long currentTime = System.currentTimeMillis();
        //1分钟过期
        long expiredTiem = currentTime + 1 * 60 * 1000;
        // The distinct id is read from GlDataManager.thinking at send time, so that object has to
        // exist before this entry is clicked.
        PushModel.winSendPushTaskAPI(activity, token, GlDataManager.thinking.distinctId(), expiredTiem);
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_send_target_push;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }
}
