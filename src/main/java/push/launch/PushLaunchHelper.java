/*
 * Runs the push startup sequence. A fixed series of dispatch and cleanup calls runs first, and
 * then a priority chain picks one push scheme. A saved push plan is consulted before the later
 * schemes, and resolveOpewayNum is the last resort. That fallback derives AppActivity.opewaynum
 * from MMKV-stored values. Any exception thrown along the way is reported as "push_error3" and
 * ends the sequence.
 */
package push.launch;

import app.abtest.WinPush2AbHelper;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.push.ActiveUserPush;
import org.cocos2dx.javascript.model.push.ActiveUserPush2;
import org.cocos2dx.javascript.model.push.AchievementPush;
import org.cocos2dx.javascript.model.push.BoardPlanPush;
import org.cocos2dx.javascript.model.push.NewUserPushHelper;
import org.cocos2dx.javascript.model.push.PurePushManager;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.javascript.model.push.PushNumStore;
import org.cocos2dx.javascript.model.push.PushSpStore;
import org.cocos2dx.javascript.model.push.PushStateUtils;
import org.cocos2dx.javascript.model.push.QuestionnairePushManager;
import org.cocos2dx.javascript.model.push.ShortRecallPushManager;
import org.cocos2dx.javascript.model.push.UninstallPush;
import org.cocos2dx.javascript.model.push.YazPushScheduler;

import app.push.plan.BasePushPlan;
import app.push.plan.PushPlanManager;

import app.abtest3.PushConfig;

public class PushLaunchHelper {

    /**
     * These calls run on every start and before any scheme is chosen. resetLocalWayNum runs before
     * PushSpStore.getLocalWayNum is checked further down.
     */
    public static void runPushStartup() {
        try {
            UninstallPush.dispatchUninstallPush();
            PurePushManager.dispatchPureIfNewUser();
            ShortRecallPushManager.dispatchShortRecallIfReady();
            PushPlanManager.dispatchAll();
            QuestionnairePushManager.dispatchQuestion();
            PushSpStore.resetLocalWayNum();
            AchievementPush.checkAchievementRemoveTask();
            // The plan key is read after PushPlanManager.dispatchAll has run, but it is used only
            // if no earlier branch matches.
            String currentPlan = PushPlanManager.getSavedPlanKey();
            StringBuilder sb = new StringBuilder();
            sb.append("appactivity getinfo mPreYAZUser = ").append(YazPushScheduler.isYazWayNum(YazPushScheduler.getGamePushSet()));
            // Only the first matching branch runs. Apart from the pure case, each test accepts
            // either a recognised locally held value or a non-empty stored key, so a stored key
            // alone keeps that scheme selected.
            if (PurePushManager.canSendPure()) {
                AppActivity.opewaynum = "pure001";
            } else if (UninstallPush.isUninstallScheme(UninstallPush.getUninstallScheme())) {
                UninstallPush.restoreUninstallState();
                UninstallPush.sendUninstallOnStart();
            } else if (QuestionnairePushManager.isQuestionCode(QuestionnairePushManager.getQuestionCode())) {
                QuestionnairePushManager.restoreQuestionState();
                QuestionnairePushManager.sendQuestionIfReady();
            } else if (ActiveUserPush2.isActiveUserWay(ActiveUserPush2.getLocalActiveUserSet()) || !ActiveUserPush2.isPrefEmpty("opewaynum_active_user")) {
                ActiveUserPush2.checkActiveUserWay("getInfo");
            } else if (ActiveUserPush.isActiveUser1Way(ActiveUserPush.getLocalActiveUser2Set()) || !ActiveUserPush.isStoredEmpty("opewaynum_active_user2")) {
                ActiveUserPush.checkActiveUser2WayNum("getInfo");
            } else {
                // A saved plan that resolves handles the push; otherwise fall through to the remaining checks
                if (!TextUtils.isEmpty(currentPlan)) {
                    BasePushPlan plan = PushPlanManager.getPlan(currentPlan);
                    if (plan != null) {
                        plan.dispatch("portal_get_token");
                        return;
                    }
                }
                // The plan lookup above returns early, so these checks run only when the saved key
                // is empty or does not resolve to a plan.
                if (ShortRecallPushManager.isShortRecallCode(ShortRecallPushManager.getLocalShortRecallSet()) || !ShortRecallPushManager.isSpEmpty("opewaynum_short_recall")) {
                    ShortRecallPushManager.checkWayNum("getInfo");
                } else if (AchievementPush.isAchievementPlan(AchievementPush.getLocalAchievementSet()) || !AchievementPush.isAchievementPrefEmpty("opewaynum_cj")) {
                    AchievementPush.checkAchievementWayNum("getInfo");
                } else if (BoardPlanPush.isBoardPlan(BoardPlanPush.getLocalBoardSet()) || !BoardPlanPush.isBoardPrefEmpty("opewaynum_dpm")) {
                    BoardPlanPush.checkBoardWayNum("getInfo");
                } else if (PushSpStore.isKnownWayNum(PushSpStore.getLocalWayNum()) || !PushSpStore.isPrefEmpty("opewaynum_yls")) {
                    PushSpStore.checkWayNum("getInfo");
                } else if (YazPushScheduler.isYazWayNum(YazPushScheduler.getGamePushSet()) || !YazPushScheduler.isPrefEmpty("opewaynum_yaz")) {
                    YazPushScheduler.checkWayNum("getInfo");
                } else if (NewUserPushHelper.isLsWayNum(WinPush2AbHelper.getInstance().getSavedWayNum()) || !PushNumStore.isPrefEmpty("key_opewaynum_9a")) {
                    NewUserPushHelper.checkNewUserDispatch(AppActivity.app, AppActivity.pushToken);
                } else if (PushStateUtils.isPushEnabled() || !PushNumStore.isPrefEmpty("opewaynum_9010")) {
                    PushNumStore.dispatchNineWayNum(AppActivity.app, AppActivity.pushToken);
                } else {
                    resolveOpewayNum();
                }
            }
        } catch (Exception ex) {
            // Steps that already ran are not undone, and the remaining steps are skipped. The
            // reported message can be null if the exception has none.
            PushManager.trackPushResult("push_error3", ex.getMessage());
        }
    }

    private static void resolveOpewayNum() {
        String openwayMode = ConfigManager.getInstance().getMmkv().getString("opewaynum_8010", "");
        // An empty value or "9999" counts as closed, and only a closed value combined with
        // isPushNum80Prefix leads to a new assignment.
        boolean isClosed = StringUtils.isEqual(openwayMode, "") || StringUtils.isEqual(openwayMode, "9999");
        if (isClosed && PushConfig.isPushNum80Prefix()) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("---\u706b\u5c71\u5206\u914d\u7684\u503c");
            sb1.append("---\u63a5\u53e3\u5f00\u59cb\u51c6\u5907\u5206\u914d-------").append(AppActivity.opewaynum);
            // Whatever AppActivity.opewaynum holds after applyPushNum is stored under
            // "opewaynum_8010", so the next start takes the stored-value branch unless that value
            // is empty or "9999".
            PushConfig.applyPushNum();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("---\u706b\u5c71\u5206\u914d\u7684\u503c");
            sb2.append("----\u6267\u884c\u706b\u5c71\u65b9\u6848\u4e86------").append(AppActivity.opewaynum);
            ConfigManager.getInstance().getMmkv().putString("opewaynum_8010", AppActivity.opewaynum);
            PushManager.reportOpewayNum();
            PushManager.tryResetPush(AppActivity.app, AppActivity.pushToken);
        } else if (!TextUtils.isEmpty(openwayMode)) {
            AppActivity.opewaynum = openwayMode;
        } else {
            // Priority is 7010, then 4110, then 5010: the 5010 value is assigned first and
            // overwritten by the first non-empty of the other two. With 7010 empty and 4110 set,
            // the 4110 value wins.
            String storedVal7010 = ConfigManager.getInstance().getMmkv().getString("opewaynum_7010", "");
            String storedVal4110 = ConfigManager.getInstance().getMmkv().getString("opewaynum_4110", "");
            AppActivity.opewaynum = ConfigManager.getInstance().getMmkv().getString("opewaynum_5010", "");
            if (!TextUtils.isEmpty(storedVal7010)) {
                AppActivity.opewaynum = storedVal7010;
            } else if (!TextUtils.isEmpty(storedVal4110)) {
                AppActivity.opewaynum = storedVal4110;
            }
            // Runs after opewaynum is chosen, whichever stored key supplied it.
            PushManager.fallbackOpewayNum("opewaynum_8010", "old_active_user");
        }
    }
}
