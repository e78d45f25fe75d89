/*
 * Stops ad display on request, controlled by a switch read once from Opt45th4GroupABHelper. When
 * the switch is on, interceptAD clears AppActivity's ad-showing flags, turns off reward ads for
 * isShowReward and marks the interception for getIsIntercept. It also finishes the top activity
 * unless that activity is an AppActivity. The single instance lives in a holder class, and its
 * fields keep their values across calls.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppUtil;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.datatester.Opt45th4GroupABHelper;

/**
 * anr广告拦截器
 * <p>
 */
public class AnrAdIntercepter {

    /**
     * -1 means the switch has not been read yet; initIsOpen replaces it with 1 or 0 on first use
     * and does not read the switch again.
     */
    private int mIsOpen = -1;

    private boolean mIsRewardShow = true;

    private boolean mIsIntercept;

    private AnrAdIntercepter() {

    }

    public static AnrAdIntercepter getInstance() {
        return AnrAdInterceptHolder.get();
    }

    private void initIsOpen() {
        if (mIsOpen == -1) {
            mIsOpen = Opt45th4GroupABHelper.getInstance().checkInterceptAD() ? 1 : 0;
        }
    }

    /**
     * anr广告拦截
     *
     * @return 1：已拦截, -1：未拦截, -2：未开启
     */
    public int getIsIntercept() {
        initIsOpen();
        if (mIsOpen == 1) {
            return mIsIntercept ? 1 : -1;
        } else {
            return -2;
        }
    }

    /**
     * 拦截广告
     */
    public void interceptAD() {
        initIsOpen();
        if (mIsOpen == 1) {
            AppActivity.isADShow = false;
            AppActivity.isInsertShow = false;
            mIsRewardShow = false;
            mIsIntercept = true;
            try {
                final Application app = AppUtil.getApplication();
                if (app != null) {
                    LinkedList<Activity> activityList = ((DemokApplication) (app)).getActivityList();
                    // More than one activity is required, and the last one in the list is taken as
                    // the top; an AppActivity there is kept.
                    if (activityList != null && activityList.size() > 1) {
                        final Activity topActivity = activityList.get(activityList.size() - 1);
                        if (!(topActivity instanceof AppActivity)) {
                            if (!topActivity.isFinishing()) {
                                topActivity.finish();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 是否可展示激励广告
     *
     * @return true or false
     */
    public boolean isShowReward() {
        // When s_optimize_userwaynum is normal, reward ads are allowed even after interceptAD has
        // run.
        if ("normal".equals(AppActivity.s_optimize_userwaynum)) {
            return true;
        }
        return mIsRewardShow;
    }

    private static class AnrAdInterceptHolder {
        private static final AnrAdIntercepter instance = new AnrAdIntercepter();

        static AnrAdIntercepter get() {
            return instance;
        }
    }
}
