/*
 * Handles incoming Firebase data messages by copying their fields into static fields, dropping
 * repeated push ids, running a chain of filters that each report a reason when they reject, and
 * otherwise posting a notification. The static fields are the shared state: parseData or
 * resetState writes them, and buildExtras, the style, sound, grouping and priority lookups and the
 * reporters all read them, so they must be filled before showNotification runs. When
 * algorithm_type is "1" the look of the notification comes from the message's own fields;
 * otherwise it is chosen from the push strategy. The content and delete intents carry the same
 * extras, so AppActivity and NotificationDeletedReceiver see the identifiers of the push that was
 * shown.
 */
package org.cocos2dx.javascript.google;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.abtest3.PushConfig;
import app.check.PushOpewaynumManager;
import app.push.PushTokenReporter;
import app.rules.RuleChecker;
import app.rules.RuleEntry;
import app.rules.RuleParser;

import app.analytics.EventReporter.PushReporter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.model.push.ActiveUser3Push;
import org.cocos2dx.javascript.model.push.ActiveUserPush;
import org.cocos2dx.javascript.model.push.ActiveUserPush2;
import org.cocos2dx.javascript.model.push.AchievementPush;
import org.cocos2dx.javascript.model.push.PushLimitManager;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.javascript.model.push.PushNumStore;
import org.cocos2dx.javascript.model.push.PushResMapper;
import org.cocos2dx.javascript.model.push.ShortRecallPushManager;

import org.cocos2dx.javascript.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * State of the message being handled, shared by all static methods; parseData sets each field
     * to null when its key is absent from the data map, and resetState sets them all to "".
     */
    public static String titleId = "",
            strategy = "",
            userWayNum = "",
            pushTitle = "",
            body = "",
            pushId = "",
            expGroupControl,
            algorithmType,
            bgColor,
            sound,
            highNotify,
            isFold,
            cid,
            campaignId,
            link = "",
            jumpLink = "",
            jumpType = "";

    /**
     * Parsed from the "rules" data entry; resetState sets it to null, and it is passed to
     * RuleChecker as it stands.
     */
    public static Map<String, RuleEntry> rules;

    // 用于去重 push id
    private static final Set<String> receivedIds = new HashSet<>();

    @Override
    public void onNewToken(String token) {
        // The token is stored first and then set as a user property, so both hold the same value.
        PushConfig.setFcmToken(token, "onNewToken");
        PushTokenReporter.setPushTokenUserProperty(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        handleMessage(this, remoteMessage);
    }

    /**
     * Used for empty data so the repeat check and the arrival report do not reuse the previous
     * message's values.
     */
    private static void resetState() {
        titleId = "";
        strategy = "";
        userWayNum = "";
        pushTitle = "";
        body = "";
        pushId = "";
        expGroupControl = "";
        algorithmType = "";
        bgColor = "";
        sound = "";
        highNotify = "";
        isFold = "";
        cid = "";
        campaignId = "";
        link = "";
        jumpLink = "";
        jumpType = "";
        rules = null;
    }

    @NonNull
    private static Bundle buildExtras() {
        Bundle extras = new Bundle();
        extras.putString("s_title_id", titleId);
        extras.putString("s_push_userwaynum", userWayNum);
        extras.putString("push_strategy", strategy);
        extras.putString("s_push_title", pushTitle);
        extras.putString("push_id", pushId);
        extras.putString("exp_group_control", expGroupControl);
        extras.putString("algorithm_type", algorithmType);
        extras.putString("bg_color", bgColor);
        extras.putString("sound", sound);
        extras.putString("high_notify", highNotify);
        extras.putString("is_fold", isFold);
        extras.putString("cid", cid);
        extras.putString("campaign_id", campaignId);
        extras.putString("link", link);
        extras.putString("jump_link", jumpLink);
        extras.putString("jump_type", jumpType);
        return extras;
    }

    /**
     * Broadcast to NotificationDeletedReceiver when the user dismisses the notification; any
     * exception gives null, and showNotification then leaves the delete intent unset.
     */
    private static PendingIntent buildDeleteIntent(Context context) {
        try {
            Intent deleteIntent = new Intent(context, NotificationDeletedReceiver.class);
            deleteIntent.putExtras(buildExtras());
            return PendingIntent.getBroadcast(
                    context,
                    generateRequestCode(),
                    deleteIntent,
                    getPendingFlags(true, PendingIntent.FLAG_UPDATE_CURRENT)
            );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据推送策略获取对应的提示音资源 ID
     *
     * @param strategy 推送策略标识
     * @return 提示音资源 ID，0 表示无提示音
     */
    private static int getSoundResId(String strategy) {
        // V2模式：按 sound 字段取资源
        if (isV2Mode()) {
            // In V2 mode the sound field picks the resource and the strategy is ignored.
            return PushResMapper.getTextResByIndex(sound);
        }
        if (ActiveUserPush2.isActiveUserWay(strategy)) {
            return ActiveUserPush2.getActiveUserTextRes(MyFirebaseMessagingService.strategy);
        }
        if (ActiveUserPush.isActiveUser1Way(strategy)) {
            return ActiveUserPush.getActiveUser2IconRes(MyFirebaseMessagingService.strategy);
        }

        // Zero leaves the channel on the default notification sound.
        return 0;
    }

    /**
     * Opens AppActivity with the push extras; CLEAR_TOP reuses an existing AppActivity instance
     * instead of stacking a new one on top.
     */
    private static PendingIntent buildContentIntent(Context context) {
        Intent intent = new Intent(context, AppActivity.class);
        intent.putExtras(buildExtras());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(
                context,
                generateRequestCode(),
                intent,
                getPendingFlags(false, PendingIntent.FLAG_UPDATE_CURRENT)
        );
    }

    /**
     * From Android 12 on, a mutability flag must be set; for example, (false, FLAG_UPDATE_CURRENT)
     * gives FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE there, and plain FLAG_UPDATE_CURRENT on older
     * releases.
     */
    public static int getPendingFlags(boolean mutable, int baseFlags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int flags = baseFlags;
            flags |= mutable ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE;
            return flags;
        } else {
            return baseFlags;
        }
    }

    /**
     * Clock-based; the content intent, the delete intent and the notification id each take their
     * own value from it.
     */
    private static int generateRequestCode() {
        return (int) System.currentTimeMillis() / 1000;
    }

    /**
     * 判断是否为 V2 推送模式（algorithmType == 1）
     *
     * @return true 表示 V2 模式
     */
    private static boolean isV2Mode() {
        // TextUtils.equals returns false for null, so a message without algorithm_type takes the
        // strategy-based paths.
        return TextUtils.equals(algorithmType, "1");
    }

    /**
     * 判断是否应该折叠通知（用于通知栏分组）
     * <p>
     * V2模式（algorithmType==1）按 is_fold 字段判断，其他按推送策略判断
     *
     * @param pushStrategy 推送策略字符串
     * @return true 表示应折叠通知
     */
    private static boolean shouldGroup(String pushStrategy) {
        // A group key unique to each notification is set only when this returns true.
        if (isV2Mode()) {
            return PushResMapper.isNotFirstPlan(isFold);
        }
        return ActiveUserPush2.isActiveUserPlan01(pushStrategy)
                || ActiveUserPush.isActiveUsersApp15(pushStrategy)
                || ActiveUser3Push.isActiveUsersApp41To44(pushStrategy);
    }

    /**
     * 判断是否为高优先级弹窗
     * <p>
     * V2模式（algorithmType==1）按 high_notify 字段判断，其他按推送策略判断
     *
     * @param pushStrategy 推送策略字符串
     * @return true 表示高优先级弹窗
     */
    public static boolean isHighNotify(String pushStrategy) {
        if (isV2Mode()) {
            return PushResMapper.isFirstPlan(highNotify);
        }
        return ActiveUserPush2.isActiveUserPlan02(pushStrategy)
                || ActiveUserPush.isActiveUsersApp16(pushStrategy)
                || ActiveUser3Push.isActiveUsersApp45(pushStrategy);
    }

    /**
     * Order matters: parse or reset, reject repeats, report arrival, then filter. Only messages
     * with data can be shown; an empty one is reported as empty after its arrival is logged.
     */
    public static void handleMessage(Context context, RemoteMessage remoteMessage) {
        try {
            if (!remoteMessage.getData().isEmpty()) {
                parseData(remoteMessage.getData());
            } else {// 空 data 时重置状态
                resetState();
            }

            // Checked before the arrival report, so repeats are counted only as id_error.
            if (receivedIds.contains(pushId)) {
                PushManager.trackPushResult("id_error", pushId);
                return;
            }
            receivedIds.add(pushId);
            PushReporter.reportPushArrive(context, titleId, userWayNum, strategy, pushId, expGroupControl, cid, campaignId, bgColor, sound, algorithmType);
            if (!remoteMessage.getData().isEmpty()) {
                // When debugMode is true the message is rejected with no_background.
                boolean background_mmk = ConfigManager.getInstance().debugMode;
                boolean background = !background_mmk;
                boolean hasPermission = PushReporter.hasNotificationPermission(context);
                // The first matching condition wins, so each message reports exactly one reason or
                // is shown.
                if (PushOpewaynumManager.containsCode(strategy)) {
                    // 剔除不推送的 opewaynum
                    PushReporter.reportPushReason("is_remove_opewaynum", strategy, titleId, userWayNum, pushId);
                } else if (!hasPermission) {
                    // 没获取通知权限
                    PushReporter.reportPushReason("no_permission_msg_arrive", strategy, titleId, userWayNum, pushId);
                } else if (!background) {
                    //后台运行
                    PushReporter.reportPushReason("no_background", strategy, titleId, userWayNum, pushId);
                } else if (TextUtils.equals("1", MyFirebaseMessagingService.jumpType) && ConfigManager.getInstance().getMmkv().getBoolean("h5GameIsFinish", false)) {
                    //H5 游戏已结束
                    PushReporter.reportPushReason("game_is_end", strategy, titleId, userWayNum, pushId);
                } else if (!PushNumStore.isInDayWindow(System.currentTimeMillis())) {
                    //不在时间窗
                    PushReporter.reportPushReason("no_met_time", strategy, titleId, userWayNum, pushId);
                } else if (StringUtils.isEmpty(pushTitle)) {
                    //静默推送
                    PushReporter.reportPushReason("silent_push", strategy, titleId, userWayNum, pushId);
                } else if ((PushManager.isPushEligible())) {
                    //纯投人群
                    PushReporter.reportPushReason("pure_user", strategy, titleId, userWayNum, pushId);
                } else if (ShortRecallPushManager.checkReceiveInvalid()) {
                    //复活短召回活动专属过滤规则
                    PushReporter.reportPushReason("check_short_recall_invalid", strategy, titleId, userWayNum, pushId);
                } else if (AchievementPush.shouldRemoveAchievementTask()) {
                    // CJ 待删除任务，不再显示通知
                    PushReporter.reportPushReason("cj_pending_remove_task", strategy, titleId, userWayNum, pushId);
                } else if (RuleChecker.checkRules(rules)) {
                    // 不满足自定义 rules，拒绝推送
                    PushReporter.reportPushReasonWithRules("no_access_rules", strategy, titleId, userWayNum, pushId, RuleChecker.joinRuleNames(rules));
                } else if (!PushLimitManager.getInstance().canSendPush()) {
                    //每天展示次数大于后端展示限制
                    PushReporter.reportPushReason("no_met_day_show_limit", strategy, titleId, userWayNum, pushId);
                } else {
                    //可以发送push
                    showNotification(context, remoteMessage.getData());
                    // Counted only when showNotification returns without throwing, so failed
                    // displays do not use up the daily limit.
                    PushLimitManager.getInstance().increaseCount();
                }
            } else {
                PushReporter.reportPushEmpty();
            }
        } catch (Exception e) {
            // Any exception is reported with its message, and the static state keeps the values
            // parsed for this message.
            PushManager.trackPushResult("push_error4", e.getMessage());//接口数据异常
        }
    }

    /**
     * Every field is overwritten, so nothing from an earlier message survives; fields missing from
     * the map become null.
     */
    private static void parseData(Map<String, String> data) {
        titleId = data.get("s_title_id");
        strategy = data.get("push_strategy");
        userWayNum = data.get("s_push_userwaynum");
        pushTitle = data.get("title");
        body = data.get("body");
        pushId = data.get("push_id");
        expGroupControl = data.get("exp_group_control");
        algorithmType = data.get("algorithm_type");
        bgColor = data.get("bg_color");
        sound = data.get("sound");
        highNotify = data.get("high_notify");
        isFold = data.get("is_fold");
        cid = data.get("cid");
        campaignId = data.get("campaign_id");
        link = data.get("link");
        jumpLink = data.get("jump_link");
        jumpType = data.get("jump_type");
        rules = RuleParser.parseRules(data.get("rules"));
    }

    /**
     * Reads only the static state; the data map argument is not used. Shown is reported before the
     * notification is built, so a failure later on still counts as shown.
     */
    public static void showNotification(Context context, Map<String, String> data) {
        PushReporter.reportPushShow(strategy, titleId, userWayNum, pushId, expGroupControl, cid, campaignId, bgColor, sound, algorithmType);

        PendingIntent pendingIntent = buildContentIntent(context);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "blockjuggle")
                        .setSmallIcon(2131689499)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // 获取对应推送活动的背景资源
        int iconResD = getStyleBgResId(strategy);

        // A background resource of 0 gives the standard title and text layout; any other value
        // uses the custom layout with that resource as its background.
        if (iconResD == 0) {
            notificationBuilder
                    .setContentTitle(pushTitle)
                    .setContentText(body);
        } else {
            RemoteViews remoteView = new RemoteViews(DemokApplication.appContext.getPackageName(), 2131558618);
            remoteView.setTextViewText(R.id.notification_title, pushTitle);
            remoteView.setTextViewText(R.id.notification_body, body);
            remoteView.setInt(R.id.notification_background, "setBackgroundResource", iconResD);
            notificationBuilder.setCustomContentView(remoteView);
        }

        if (shouldGroup(strategy)) {
            // The key comes from the current time, so each grouped notification is in a group of
            // its own.
            notificationBuilder.setGroup(String.valueOf(System.currentTimeMillis()));
        }
        PendingIntent deleteIntent = buildDeleteIntent(context);
        if (deleteIntent != null) {
            notificationBuilder.setDeleteIntent(deleteIntent);
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 高优先级弹窗 → HIGH(4)，其他 → DEFAULT(3)
            int importance = isHighNotify(strategy) ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
            // Same id as the builder's channel, so the notification is posted to this channel.
            NotificationChannel channel = new NotificationChannel("blockjuggle",
                    "Channel human readable title",
                    importance);

            // 设置 sound（如果 getSoundResId 返回 0，就不设置，使用默认通知音）
            int soundRes = getSoundResId(strategy);
            if (soundRes != 0) {
                String packageName = DemokApplication.appContext.getPackageName();
                Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                        + "://" + packageName + "/" + soundRes);
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                channel.setSound(soundUri, audioAttributes);
            }

            notificationManager.createNotificationChannel(channel);
        }

        // A fresh id each call, so a new notification is posted rather than replacing an earlier
        // one with the same id.
        notificationManager.notify(generateRequestCode() /* ID of notification */, notificationBuilder.build());
    }

    /**
     * 根据推送策略获取对应的背景资源 ID（用于通知栏自定义视图背景）
     *
     * @param strategy 推送策略标识
     * @return 背景资源 ID，0 表示使用系统默认样式
     */
    private static int getStyleBgResId(String strategy) {
        // V2模式：按 bg_color 字段取资源
        if (isV2Mode()) {
            // V2 takes the background from bg_color; otherwise the first strategy family that
            // matches wins, in this order, and 0 means none matched.
            return PushResMapper.getIconResByIndex(bgColor);
        }
        if (ActiveUserPush2.isActiveUserWay(strategy)) {
            return ActiveUserPush2.getActiveUserIconRes(strategy);
        }
        if (ActiveUserPush.isActiveUser1Way(strategy)) {
            return ActiveUserPush.getActiveUser1IconRes(strategy);
        }
        if (ActiveUser3Push.isActiveUser3Way(strategy)) {
            return ActiveUser3Push.getActiveUser3IconRes(strategy);
        }
        return 0;
    }

}
