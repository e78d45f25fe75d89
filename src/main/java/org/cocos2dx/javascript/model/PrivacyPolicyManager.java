/*
 * Decides whether a first-install privacy prompt must hold back queued work, shows that prompt as
 * a full-screen overlay and records consent. The singleton keeps a bit field of first-install,
 * agreed and save-error flags and persists it after every change, and shouldShow combines that
 * field with a stored open switch. Work passed to whenReady runs at once when no prompt is needed;
 * otherwise it waits in a queue that setAgreed drains. PrivacyDialog adds the overlay on the UI
 * thread, and its agree button calls setAgreed.
 */
package org.cocos2dx.javascript.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import org.cocos2dx.javascript.R;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.javascript.AppActivity;

public class PrivacyPolicyManager {

    public static class PrivacyTracker {

        public static void trackStage(String stage) {
            try {
                // Stages are reported only while the first-install bit is set, and an exception
                // here is caught so that tracking does not interrupt the caller.
                if (!PrivacyPolicyManager.getInstance().isFirstInstall()) {
                    return;
                }
                if (!StringUtils.isNotEmpty(stage)) {
                    return;
                }

                EventParamBuilder params = new EventParamBuilder();
                params.put("s_stage", stage);
                GlDataManager.thinking.eventTracking("s_p1_action", params.build());
            } catch (Exception e) {
                e.toString();
            }
        }

        /** The consent (GDPR) stages, reported like any other stage. */
        public static void trackGDPR(String stage) {
            trackStage(stage);
        }
    }

    /**
     * These are bits of policyStatus, stored under privacy_policy_status. For example, first
     * install plus agreed is 0x01 | 0x08 = 0x09, and a save error on top of that makes 0x19.
     */
    private static final int FLAG_FIRST_INSTALL = 0x01;
    private static final int FLAG_AGREED = 0x08;
    private static final int FLAG_SAVE_ERROR = 0x10;

    private int policyStatus;
    /**
     * Read once at construction; when it is false, shouldShow returns false whatever the flags
     * say.
     */
    private boolean privacyOpen = true;

    // 回调延迟执行类
    public interface Action {
        void perform();
    }

    /**
     * A copy-on-write list lets runPendingCallbacks remove entries while it loops, because its
     * iterator walks a snapshot taken when the loop starts.
     */
    private List<Action> callbacks = new CopyOnWriteArrayList<>();

    // Lazy holder
    private static class InstanceHolder {
        private static final PrivacyPolicyManager INSTANCE = new PrivacyPolicyManager();

        static PrivacyPolicyManager get() {
            return INSTANCE;
        }
    }

    public static PrivacyPolicyManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The stored status is read before the save-error reset and the first-install marking, so both
     * of those adjust the persisted bits instead of being overwritten by them. For example, a
     * stored 0x11 becomes 0x01 here, so an unagreed prompt can show again on this launch.
     */
    public PrivacyPolicyManager() {
        privacyOpen = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_privacy_boolean", true);

        "PrivacyPolicy isopen : ".concat(String.valueOf(privacyOpen));

        policyStatus =  AdConfigStore.getInstance().getMmkv().getInt("privacy_policy_status", 0);

        "PrivacyPolicy cache read : ".concat(String.valueOf(policyStatus == 0 ? "不存在" : "读取成功"));

        if (policyStatus != 0) {
            //存储正常
            setSaveError(false);
        }

        // Both branches set the first-install bit. When DeviceOptimizer.totalRamGb is below 4.0, 1
        // is also stored under the separate privacy_policy_status_4g key.
        if (AppActivity.isFirstIntall) {
            if(DeviceOptimizer.totalRamGb < 4.0){
                //当前小于4g 设备标识
                setFirstInstall(true);
                setStatus4g(1);
            }else{
                setFirstInstall(true);
            }
        }
    }

    private boolean hasFlag(int flag) {
        return (policyStatus & flag) != 0;
    }

    /**
     * Every change is written straight back through saveStatus, so the stored value follows the
     * field bit for bit.
     */
    private void setFlag(int flag, boolean value) {
        if (value) {
            policyStatus |= flag;
        } else {
            policyStatus &= ~flag;
        }
        saveStatus();
    }

    private void saveStatus() {
        AdConfigStore.getInstance().getMmkv().putInt("privacy_policy_status", policyStatus);
    }

    /**
     * A callback is removed only after perform returns. One that throws stays queued and is tried
     * again on the next setAgreed.
     */
    private void runPendingCallbacks() {
        for (Action callback : callbacks) {
            try {
                callback.perform();
                callbacks.remove(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The check and the enqueue share the lock that setAgreed takes to change the flag, and
     * setAgreed drains the queue only after it releases that lock. A callback that arrives around
     * agreement is therefore either queued before the drain or run directly here. A callback equal
     * to one already queued is not added twice.
     */
    public void whenReady(Action callback) {
        synchronized (this) {
            if (shouldShow()) {
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
                return;
            }
        }
        if (callback != null) {
            callback.perform();
        }
    }

    public boolean shouldShow() {
        if (!privacyOpen) {
            return false;
        }
        return !isAgreed() && !hasSaveError() && isFirstInstall();
    }

    private boolean isAgreed() {
        return hasFlag(FLAG_AGREED);
    }

    /**
     * The queue is drained whatever value is passed, and the callbacks run outside the lock.
     */
    public void setAgreed(boolean agreed) {
        synchronized (this) {
            setFlag(FLAG_AGREED, agreed);
        }

        runPendingCallbacks();
    }

    private boolean isFirstInstall() {
        return hasFlag(FLAG_FIRST_INSTALL);
    }

    // 4G设备标识
    public int getStatus4g() {
        return AdConfigStore.getInstance().getMmkv().getInt("privacy_policy_status_4g", 0);
    }

    /**
     * This value is kept outside the bit field under its own key, and getStatus4g returns 0 when
     * it was never set.
     */
    public void setStatus4g(int status4g) {
        AdConfigStore.getInstance().getMmkv().putInt("privacy_policy_status_4g", status4g);
    }

    public void setFirstInstall(boolean firstInstall) {
        setFlag(FLAG_FIRST_INSTALL, firstInstall);
    }

    private boolean hasSaveError() {
        return hasFlag(FLAG_SAVE_ERROR);
    }

    /**
     * Setting the bit makes shouldShow false, so later whenReady calls run at once, but callbacks
     * already queued still wait for setAgreed.
     */
    public void setSaveError(boolean saveError) {
        setFlag(FLAG_SAVE_ERROR, saveError);
        "PrivacyPolicy save  : ".concat(saveError ? "发生异常存储" : "异常状态重置......");
    }

    public static class PrivacyDialog implements View.OnClickListener {
        private Activity activity;
        private View dialogView = null;
        /**
         * Volatile because showIfNeeded may read it off the UI thread while showDialog sets it on
         * the UI thread. Nothing here resets it, so after a show, showIfNeeded returns early.
         */
        private volatile boolean shown = false;
        private long lastClickTime = 0;

        public void showIfNeeded(Activity activity) {
            if (shown) return;

            // A missing or closing activity marks a save error, which turns shouldShow false so
            // later whenReady calls are not held back by a prompt that cannot appear.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                PrivacyPolicyManager.getInstance().setSaveError(true);
                return;
            }

            try {
                PrivacyPolicyManager.getInstance().setSaveError(false);

                this.activity = activity;

                activity.runOnUiThread(this::showDialog);
            } catch (Exception e) {
                //设置存储异常状态为true
                PrivacyPolicyManager.getInstance().setSaveError(true);

                EventParamBuilder params = new EventParamBuilder();
                params.put("s_stage", "privacy_failure");
                params.put("s_catch_msg", e.toString());
                params.put("s_catch_code", "5620");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());

                e.toString();
            }
        }

        private void showDialog() {
            if (dialogView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                dialogView = inflater.inflate(R.layout.privacy_popup, null, false);
                // 消费所有触摸事件，不传给下层界面
                dialogView.setOnTouchListener((v, event) -> true);
            }

            // A view can have only one parent, so a reused overlay is detached before
            // addContentView attaches it again.
            if (dialogView.getParent() instanceof ViewGroup) {
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);
            }

            Button btn = dialogView.findViewById(R.id.detailDialog_agree);
            btn.setOnClickListener(this);
            ImageView img = dialogView.findViewById(R.id.detailDialog_privacy_link);
            img.setOnClickListener(this);
            img = dialogView.findViewById(R.id.detailDialog_service_link);
            img.setOnClickListener(this);

            // -1 is MATCH_PARENT for both sizes, so the overlay covers the whole content area.
            activity.addContentView(dialogView,
                    new WindowManager.LayoutParams(-1, -1)
            );
            shown = true;

            PrivacyTracker.trackStage("show");
        }

        @Override
        public void onClick(View view) {
            // Clicks within 500 ms of the last accepted click are dropped, and dropped clicks do
            // not move lastClickTime. With an accepted click at 1000 ms, a click at 1300 ms is
            // ignored and one at 1600 ms passes.
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) return;
            lastClickTime = SystemClock.elapsedRealtime();
            try {
                int id = view.getId();
                if (id == R.id.detailDialog_privacy_link) {
                    String privacyUrl = "https://publisher.example/privacyus.html?utm_source=blockblast_app&utm_medium=referral&utm_campaign=visitwebsite";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));
                    // With no app to handle the link nothing opens, but the click is still
                    // reported.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivityWithBrandSafety(activity, intent);
                    }

                    PrivacyTracker.trackStage("privacy_click");
                } else if (id == R.id.detailDialog_service_link) {
                    String termsUrl = "https://publisher.example/serviceus.html?utm_source=blockblast_app&utm_medium=referral&utm_campaign=visitwebsite";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl));
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivityWithBrandSafety(activity, intent);
                    }

                    PrivacyTracker.trackStage("privacy_ser_click");
                } else if (id == R.id.detailDialog_agree) {
                    if (dialogView != null) {
                        PrivacyTracker.trackStage("agree");

                        dialogView.setVisibility(View.GONE);
                        dialogView = null;
                        // onClick runs on the UI thread, so the queued callbacks run synchronously
                        // there, before the version event is sent.
                        PrivacyPolicyManager.getInstance().setAgreed(true);

                        EventParamBuilder params = new EventParamBuilder();
                        params.put("version", "tu2.1_pp2.1");
                        GlDataManager.thinking.eventTracking("s_p1_action", params.build());
                    } else {

                        // 弹窗已移除后仍收到的点击
                        PrivacyTracker.trackStage("privacy_err_click");

                    }
                }
            } catch (Exception e) {
                //设置存储异常状态为true
                PrivacyPolicyManager.getInstance().setSaveError(true);

                // A failure while handling a click is reported with the same stage and code that
                // showIfNeeded sends, and the save error set above lets later whenReady calls
                // proceed.
                EventParamBuilder params = new EventParamBuilder();
                params.put("s_stage", "privacy_failure");
                params.put("s_catch_msg", e.toString());
                params.put("s_catch_code", "5620");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());

                e.toString();
            }
        }

        // SafeDK 包装的 startActivity，先做广告点击检测
        public static void startActivityWithBrandSafety(Activity activity, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
            activity.startActivity(intent);
        }
    }
}
