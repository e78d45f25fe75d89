/*
 * Manages the app's dynamic launcher shortcuts and what happens when one is opened.
 * refreshShortcuts reads the is_open_shortcuts flag, which defaults to true. It then either
 * publishes two shortcuts, feedback and persuade, or clears all dynamic shortcuts. Both paths run
 * on the shared BackgroundExecutor and only on API level 25 or higher. Each shortcut launches
 * AppActivity with a short_cut_action extra. handleShortcutIntent reads that extra and opens
 * JfeedbackActivity for the feedback shortcut.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.safedk.android.utils.Logger;

import java.util.Collections;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.JfeedbackActivity;

public class AppShortcuts {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppShortcuts instance;

    // 私有构造函数
    private AppShortcuts() {

    }

    private void clearShortcuts() {
        // The shortcut APIs exist from API 25 (N_MR1), and on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            Runnable mainAction = () -> {
                try {
                    ShortcutManager se = DemokApplication.appContext.getSystemService(ShortcutManager.class);
                    if (se != null) {
                        se.setDynamicShortcuts(Collections.emptyList());
                    }
                } catch (Exception e) {
                }
            };
            BackgroundExecutor executor = BackgroundExecutor.getInstance();
            executor.execute(mainAction);
        }
    }

    private void addShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            Runnable mainAction = () -> {
                try {
                    // The application context is used, so the background task does not depend on a
                    // live activity.
                    Context activity = DemokApplication.appContext;
                    String feedback = activity.getString(R.string.title_contact_us);
                    String persuade = activity.getString(R.string.dialog_sign_account_title);

                    ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);

                    Intent feedBackShortCut = new Intent(Intent.ACTION_VIEW, null, activity, AppActivity.class);
                    // This extra is the only link from a shortcut launch back to
                    // handleShortcutIntent, so its values must match the strings compared there.
                    feedBackShortCut.putExtra("short_cut_action", "short_cut_feedback");

                    ShortcutInfo feedBackInfo = new ShortcutInfo.Builder(activity, "short_cut_feedback")
                            .setShortLabel(feedback)
                            .setIcon(Icon.createWithResource(activity, R.mipmap.shortcuts_feedback))
                            .setIntent(feedBackShortCut)
                            .build();

                    Intent persuadeShortCut = new Intent(Intent.ACTION_VIEW, null, activity, AppActivity.class);
                    persuadeShortCut.putExtra("short_cut_action", "short_cut_persuade");

                    ShortcutInfo persuadeInfo = new ShortcutInfo.Builder(activity, "short_cut_persuade")
                            .setShortLabel(persuade)
                            .setIcon(Icon.createWithResource(activity, R.mipmap.shortcuts_call_money))
                            .setIntent(persuadeShortCut)
                            .build();

                    if (shortcutManager != null) {
                        // setDynamicShortcuts replaces the whole dynamic set, so repeated
                        // refreshes leave exactly these two shortcuts.
                        shortcutManager.setDynamicShortcuts(ListFactory.listOf(feedBackInfo, persuadeInfo));
                    }
                } catch (Exception e) {
                }
            };
            BackgroundExecutor executor = BackgroundExecutor.getInstance();
            executor.execute(mainAction);
        }
    }

    // 获取单例实例
    public static AppShortcuts getInstance() {
        if (instance == null) {
            synchronized (AppShortcuts.class) {
                if (instance == null) {
                    instance = new AppShortcuts();
                }
            }
        }
        return instance;
    }


    public void handleShortcutIntent(Activity activity, Intent intent) {
        String personInfo=intent.getStringExtra("short_cut_action");
        // Only the feedback action is handled here. A persuade launch or a missing extra passes
        // through with no effect.
        if ("short_cut_feedback".equals(personInfo)) {
            Intent   jfbIntent= new Intent(activity, JfeedbackActivity.class);
            jfbIntent.putExtra("type", "contactUs");
            jfbIntent.putExtra("channel", 1);
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity,jfbIntent);
        }
    }

    public void refreshShortcuts() {
        // Read on each call, so a changed flag takes effect at the next refresh.
        if (AdConfigStore.getInstance().getMmkv().getBoolean("is_open_shortcuts", true)) {
            addShortcuts();
        } else {
            clearShortcuts();
        }
    }

    /**
     * Wrapper for  {@link android.app.Activity#startActivity(android.content.Intent)}
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity,Intent intent) {
        // Log the behavior
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");

        // A null intent is ignored and never reaches startActivity.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
