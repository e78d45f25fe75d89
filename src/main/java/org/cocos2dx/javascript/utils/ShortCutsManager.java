/*
 * Manages two dynamic launcher shortcuts, feedback and persuade, which both open AppActivity with
 * an action extra. initShortCuts creates or clears them on a pool thread based on a stored flag.
 * dealIntent later reads that extra to open the feedback screen or just report the tap. A separate
 * helper assigns a persisted 50/50 experiment group, and startActivityTracked passes intents
 * through SafeDK ad-click detection before launching them.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Collections;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.JfeedbackActivity;

import java.util.Arrays;

/***
 * ShortCuts 实验 /shortcuts_group1/shortcuts_no_group
 */
public class ShortCutsManager {

    public static final String TAG = "ShortCutsManager";

    private static final String KEY_SP_SHORT_CUTS_EXPERIMENT = "key_sp_shortcuts_experiment";
    private static final String S_CENTER_WAY_NUM = "s_cen_waynum";
    private static final String SHORT_CUTS_GROUP1 = "shortcuts_group1"; // 实验组别
    private static final String SHORT_CUTS_NO_GROUP = "shortcuts_no_group"; // 无实验组别

    public static final String SHORT_CUT_FEEDBACK = "short_cut_feedback";
    public static final String SHORT_CUT_PERSUADE = "short_cut_persuade";
    public static final String SHORT_CUT_ACTION = "short_cut_action";

    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a half-built instance.
     */
    private static volatile ShortCutsManager instance;

    private ShortCutsManager() {
    }

    private void clearShortCuts() {
        // N_MR1 is API 25, where ShortcutManager was introduced; on older devices nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ThreadPoolUtils.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    try {
                        Context context = DemokApplication.mAppContext;
                    ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                    if (shortcutManager != null) {
                        // setDynamicShortcuts replaces the whole dynamic set, so passing an empty
                        // list removes both shortcuts.
                        shortcutManager.setDynamicShortcuts(Collections.emptyList());
                    }
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    private void createShortCuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Builds the shortcuts on a pool thread, and any failure, such as a missing resource,
            // is silently dropped.
            ThreadPoolUtils.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    try {
                        Context context = DemokApplication.mAppContext;
                        String feedbackLabel = context.getString(R.string.bugs_contact_us);
                        String persuadeLabel = context.getString(R.string.stay_value_you);
                        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                        // 方法只能传入非 null 的 intent
                        Intent feedbackIntent = new Intent(Intent.ACTION_VIEW, null, context, AppActivity.class);
                        // The SHORT_CUT_ACTION extra is what dealIntent reads back to tell which
                        // shortcut opened the app. Shortcut intents must carry an action, hence
                        // ACTION_VIEW.
                        feedbackIntent.putExtra(SHORT_CUT_ACTION, SHORT_CUT_FEEDBACK);
                        // The shortcut id equals its action value, so each rebuild reuses the same
                        // two ids.
                        ShortcutInfo shortcut1 = new ShortcutInfo.Builder(context, SHORT_CUT_FEEDBACK)
                                .setShortLabel(feedbackLabel)
                                .setIcon(Icon.createWithResource(context, R.mipmap.ic_cut_feedback))
                                .setIntent(feedbackIntent).build();
                        Intent persuadeIntent = new Intent(Intent.ACTION_VIEW, null, context, AppActivity.class);
                        persuadeIntent.putExtra(SHORT_CUT_ACTION, SHORT_CUT_PERSUADE);
                        ShortcutInfo shortcut2 = new ShortcutInfo.Builder(context, SHORT_CUT_PERSUADE)
                                .setShortLabel(persuadeLabel)
                                .setIcon(Icon.createWithResource(context, R.mipmap.ic_cut_persuade))
                                .setIntent(persuadeIntent).build();
                        if (shortcutManager != null) {
                            // Replaces whatever dynamic shortcuts existed with exactly these two.
                            shortcutManager.setDynamicShortcuts(Arrays.asList(shortcut1, shortcut2));
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    public static ShortCutsManager getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two threads from both creating one.
        if (instance == null) {
            synchronized (ShortCutsManager.class) {
                if (instance == null) {
                    instance = new ShortCutsManager();
                }
            }
        }
        return instance;
    }

    /***
     * @return /shortcuts_group1/shortcuts_no_group
     */
    private String getUserExperimentGroup() {
        // Persisted once per install. A draw below 50 joins group1 and tags the user property;
        // otherwise the user gets no group.
        String group = VSPUtils.getInstance().getMMKV().getString(KEY_SP_SHORT_CUTS_EXPERIMENT, "");
        if (!StringUtils.isEmpty(group)) {
            return group;
        }
        double random = Math.random() * 100;
        if (random < 50.0) {
            group = SHORT_CUTS_GROUP1;
            GlDataManager.thinking.user_uniqAppend(new JsonBuilder()
                    .putArray(S_CENTER_WAY_NUM, new String[]{SHORT_CUTS_GROUP1})
                    .builder());
        } else {
            group = SHORT_CUTS_NO_GROUP;
        }
        VSPUtils.getInstance().getMMKV().putString(KEY_SP_SHORT_CUTS_EXPERIMENT, group);
        return group;
    }

    private void report(String actionType) {
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("action_type", actionType);
        GlDataManager.thinking.eventTracking("s_short_cut_upload", jsonBuilder.builder());
    }

    public void dealIntent(Activity activity, Intent intent) {
        // A missing extra or unknown value does nothing. Feedback opens JfeedbackActivity with
        // type and channel extras and reports "jump"; persuade only reports "stay".
        String shortCutAction = intent.getStringExtra(SHORT_CUT_ACTION);
        if (SHORT_CUT_FEEDBACK.equals(shortCutAction)) {
            Intent feedbackIntent = new Intent(activity, JfeedbackActivity.class);
            feedbackIntent.putExtra("type", "contactUs");
            feedbackIntent.putExtra("channel", 1);
            startActivityTracked(activity, feedbackIntent);
            report("jump");
        } else if (SHORT_CUT_PERSUADE.equals(shortCutAction)) {
            report("stay");
        }
    }


    public void initShortCuts() {
        // The flag defaults to true, so shortcuts are created unless "is_open_shortcuts" was
        // stored as false.
        if (VSPUtils.getInstance().getMMKV().getBoolean("is_open_shortcuts", true)) {
            createShortCuts();
        } else {
            clearShortCuts();
        }
    }

    // 经 SafeDK 广告点击检测后启动 Activity
    public static void startActivityTracked(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns before both ad-click detection and launch.
        if (intent == null) {
            return;
        }
        // The intent is checked by SafeDK's ad-click detection first and only then started.
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }
}
