/*
 * Assigns and sends one of the ten push plans activeusersapp37 to activeusersapp46. execute
 * returns early when the push_active3 config is missing or disabled, or when a send is already
 * pending or throttled; otherwise it draws a plan by weighted random choice in pickWayNum, claims
 * a key through PushStateUtils.checkKeyAvailability and saves the plan. dispatch later reads the
 * plan number from getPushOpewaNum, copies a matching one into the shared AppActivity.opewaynum,
 * reports it and asks PushScheduler to send with the portal_get_token portal. getLastTime maps
 * that portal and plan to the next noon and sets the shared PushScheduler.taskType.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import app.push3.PushConfig;
import app.push3.PushConfigManager;
import app.push.plan.BasePushPlan;

public class ActiveUser3Push extends BasePushPlan {
    @Override
    public String getKey() {
        // This is the same string used to look up the PushConfig in execute.
        return "push_active3";
    }

    @Override
    public void execute() {
        // 获取配置
        PushConfig config = PushConfigManager.findByKey("push_active3");
        // With no config or a disabled one, nothing is drawn, stored or tracked.
        if (config == null || !config.isEnabled()) return;

        // isPending reads a boolean under getSendKey(), so a plan that is already waiting to be
        // sent is not replaced by a new draw.
        if (isPending() || isDispatchThrottled()) return;

        String pickedWay= pickWayNum(config);

        // An empty result comes from a random draw at or above the sum of all ten scores; for
        // example, scores that sum to 60 leave a 40 percent chance that no plan is assigned on
        // this run.
        if (TextUtils.isEmpty(pickedWay)) return;

        // 分配方案号
        String wayNum = pickedWay;
        // check[0] is unboxed to boolean and check[1] is cast to String, so the returned array
        // must hold those types in that order.
        Object[] check = PushStateUtils.checkKeyAvailability();
        if(!((boolean) check[0])) {
            return;
        }

        // 秘钥可用的情况
        if(!TextUtils.isEmpty(((String) check[1]))) {
            PushManager.saveNineKey((String) check[1]);
            AdConfigStore.getInstance().getMmkv().putString((String) check[1], "");
        }
        // The plan is saved only after the key check passes, and the active3_set event records
        // which plan was chosen.
        saveOpewaNum(wayNum);
        PushManager.trackPushResult("active3_set", wayNum);
    }

    @Override
    public boolean isPending() {
        // The flag defaults to false when it has never been written.
        return AdConfigStore.getInstance().getMmkv().getBoolean(getSendKey(), false);
    }

    @Override
    public long getLastTime(String portal) {
        // Only the portal_get_token portal, the one dispatch sends with, yields a time; every
        // other portal gets 0.
        if (TextUtils.equals("portal_get_token", portal)) {

            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);

            // opewaynum must be non-null here, because a switch on a null String throws
            // NullPointerException.
            switch (AppActivity.opewaynum) {
                case "activeusersapp37":
                case "activeusersapp38":
                case "activeusersapp39":
                case "activeusersapp40":
                case "activeusersapp41":
                case "activeusersapp42":
                case "activeusersapp43":
                case "activeusersapp44":
                case "activeusersapp45":
                case "activeusersapp46": {

                    // Gives the next noon: at 09:30 the hour is below 12, so today's 12:00 is used
                    // (offset 0); at 12:10 or 15:00 tomorrow's 12:00 is used (offset 1).
                    long noonTime = hour < 12
                            ? DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 12, 0)
                            : DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 12, 0);
                    // Callers read the task type from this shared static after the call, so each
                    // branch sets it, and the default branch clears it so that a previous plan's
                    // type does not carry over.
                    PushScheduler.taskType = "activeusers_app01";
                    return noonTime;
                }

                default:
                    PushScheduler.taskType = "";
                    return 0;
            }
        }
        return 0;
    }

    @Override
    public boolean matches(String way) {
        return isActiveUser3Way(way);
    }

    @Override
    public void reset(String portal) {
        PushManager.trackPushResult("remove_active3", portal);
        super.reset(portal);
    }

    @Override
    public void dispatch(String localWay) {
        String cloudWayNum = getPushOpewaNum();
        // Only a cloud plan in the 37 to 46 range is adopted and reported. Otherwise an empty
        // opewaynum is set to "9999", and the method returns without sending.
        if(matches(cloudWayNum)){
            // 方案号命中 更新方案号
            AppActivity.opewaynum = cloudWayNum;
            PushManager.reportOpewayNum();
        }else{
            if(TextUtils.isEmpty(AppActivity.opewaynum)){
                AppActivity.opewaynum = "9999";
            }
            return;
        }


        // A pending send is repeated only when isForceSend() allows it.
        if(isPending() && !isForceSend()){
            return;
        }
        if (AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
            // The shared dispatcher flag is set just before the send is scheduled, and only when
            // the app exists and has a network connection.
            PushDispatcher.sBlocked = true;
            // The portal string passed here is the one getLastTime answers with a noon time.
            PushScheduler.sendPush(
                    AppActivity.app,
                    AppActivity.pushToken,
                    0,
                    false,
                    "portal_get_token");
        }
    }


    public static boolean isActiveUser3Way(String wayNum) {
        // TextUtils.equals handles null, so a null plan number returns false instead of throwing.
        return TextUtils.equals(wayNum, "activeusersapp37")
                || TextUtils.equals(wayNum, "activeusersapp38")
                || TextUtils.equals(wayNum, "activeusersapp39")
                || TextUtils.equals(wayNum, "activeusersapp40")
                || TextUtils.equals(wayNum, "activeusersapp41")
                || TextUtils.equals(wayNum, "activeusersapp42")
                || TextUtils.equals(wayNum, "activeusersapp43")
                || TextUtils.equals(wayNum, "activeusersapp44")
                || TextUtils.equals(wayNum, "activeusersapp45")
                || TextUtils.equals(wayNum, "activeusersapp46");
    }

    /**
     * 获取活跃用户3的方案图标资源ID。
     */
    public static int getActiveUser3IconRes(String wayNum) {
        // Plans 41 to 44 reuse the values of 37 to 40. Plans 45, 46 and any other string fall
        // through to 0, and a null argument throws NullPointerException in the switch.
        switch (wayNum) {
            case "activeusersapp37":
            case "activeusersapp41":
                return 2131231559;
            case "activeusersapp38":
            case "activeusersapp42":
                return 2131231562;
            case "activeusersapp39":
            case "activeusersapp43":
                return 2131231554;
            case "activeusersapp40":
            case "activeusersapp44":
                return 2131231557;
        }
        return 0;
    }

    public static boolean isActiveUsersApp41To44(String opewaynum) {
        // This is a subset of isActiveUser3Way, used for plans 41 to 44 only.
        return TextUtils.equals("activeusersapp41", opewaynum)
                || TextUtils.equals("activeusersapp42", opewaynum)
                || TextUtils.equals("activeusersapp43", opewaynum)
                || TextUtils.equals("activeusersapp44", opewaynum);
    }

    public static boolean isActiveUsersApp45(String opewaynum) {
        return TextUtils.equals("activeusersapp45", opewaynum);
    }


    /**
     * Builds running totals of the ten plan scores and returns the first plan whose total exceeds
     * a draw in [0, 100). For example, with scores 10, 20, 0, 0 and so on, the totals are 10, 30,
     * 30 and so on: a draw of 5 gives activeusersapp37, 25 gives activeusersapp38, and 50 gives
     * "". A plan with score 0 can never win, because its total equals the previous one.
     */
    public String pickWayNum(PushConfig config) {
        float active3Score1 = 0;
        float active3Score2 = 0;
        float active3Score3 = 0;
        float active3Score4 = 0;
        float active3Score5 = 0;
        float active3Score6 = 0;
        float active3Score7 = 0;
        float active3Score8 = 0;
        float active3Score9 = 0;
        float active3Score10 = 0;

        active3Score1 += config.getScoreFor("activeusersapp37");
        active3Score2 += active3Score1 + config.getScoreFor("activeusersapp38");
        active3Score3 += active3Score2 + config.getScoreFor("activeusersapp39");
        active3Score4 += active3Score3 + config.getScoreFor("activeusersapp40");
        active3Score5 += active3Score4 + config.getScoreFor("activeusersapp41");
        active3Score6 += active3Score5 + config.getScoreFor("activeusersapp42");
        active3Score7 += active3Score6 + config.getScoreFor("activeusersapp43");
        active3Score8 += active3Score7 + config.getScoreFor("activeusersapp44");
        active3Score9 += active3Score8 + config.getScoreFor("activeusersapp45");
        active3Score10 += active3Score9 + config.getScoreFor("activeusersapp46");

        // Math.random() is in [0, 1), so scores act as percentages: a total of 100 covers every
        // draw, and anything past 100 can never be reached.
        double radom = Math.random() * 100;
        if (radom < active3Score1) {
            //活跃3-1
            return "activeusersapp37";
        } else {
            if (radom < active3Score2) {
                //活跃3-2
                return "activeusersapp38";
            } else {
                if (radom < active3Score3) {
                    //活跃3-3
                    return "activeusersapp39";
                } else {
                    if (radom < active3Score4) {
                        //活跃3-4
                        return "activeusersapp40";
                    } else {
                        if (radom < active3Score5) {
                            //活跃3-5
                            return "activeusersapp41";
                        } else {
                            if (radom < active3Score6) {
                                //活跃3-6
                                return "activeusersapp42";
                            } else {
                                if (radom < active3Score7) {
                                    //活跃3-7
                                    return "activeusersapp43";
                                } else {
                                    if (radom < active3Score8) {
                                        //活跃3-8
                                        return "activeusersapp44";
                                    } else {
                                        if (radom < active3Score9) {
                                            //活跃3-9
                                            return "activeusersapp45";
                                        } else {
                                            if (radom < active3Score10) {
                                                //活跃3-10
                                                return "activeusersapp46";
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
        // This is reached when the draw is at or above the sum of all ten scores.
        return "";
    }
}
