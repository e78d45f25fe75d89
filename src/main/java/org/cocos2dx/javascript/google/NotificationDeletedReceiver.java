/*
 * Receives the broadcast sent when a push notification is dismissed, reads the extras that
 * MyFirebaseMessagingService put on the delete intent, and reports the cancellation with them.
 */
package org.cocos2dx.javascript.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldetec.juggle.common.utils.StringUtils;

import app.analytics.EventReporter.PushReporter;

public class NotificationDeletedReceiver extends BroadcastReceiver {

    /**
     * Missing keys come back as null from getString. A cancel is reported only when the title id
     * or the way number is non-empty; the title and link extras are not read.
     */
    public static void reportDeleted(Intent intent) {

        String s_title_id = "", push_strategy = "", s_push_userwaynum = "", push_id = "", bg_color = "", sound = "", algorithm_type = "", exp_group_control = "", cid = "", campaign_id = "";

        if (intent.getExtras() != null) {
            s_title_id = intent.getExtras().getString("s_title_id");
            // 读取失败时，其余字段保持为空
            try {
                s_push_userwaynum = intent.getExtras().getString("s_push_userwaynum");
                push_strategy = intent.getExtras().getString("push_strategy");
                push_id = intent.getExtras().getString("push_id");
                exp_group_control = intent.getExtras().getString("exp_group_control");
                cid = intent.getExtras().getString("cid");
                campaign_id = intent.getExtras().getString("campaign_id");
                bg_color = intent.getExtras().getString("bg_color");
                sound = intent.getExtras().getString("sound");
                algorithm_type = intent.getExtras().getString("algorithm_type");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (StringUtils.isNotEmpty(s_title_id) || StringUtils.isNotEmpty(s_push_userwaynum)) {
                // 通知栏清除推送
                PushReporter.reportPushCancel(s_title_id, s_push_userwaynum, push_strategy, push_id, exp_group_control, cid, campaign_id, bg_color, sound, algorithm_type);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        reportDeleted(intent);
    }
}
