/*
 * Wraps the User Messaging Platform consent flow behind one shared instance that keeps the
 * ConsentInformation obtained when it was first built. Callers run gatherConsent from an Activity.
 * It refreshes the consent status, shows the consent form only when that status requires it, and
 * then calls the listener once with null or with the FormError that stopped the flow.
 * canRequestAds and isPrivacyOptionsRequired read the state that this refresh stores, and
 * showPrivacyOptionsForm reopens the form so the user can change choices later.
 */
package org.cocos2dx.javascript.ump;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Google Mobile Ads SDK 的 GDPR 同意管理器
 * 用于管理用户隐私同意，符合 GDPR 要求
 */
public class GoogleMobileAdsConsentManager {
    // 同意信息实例，用于获取和管理用户同意状态
    private final ConsentInformation consentInformation;
    // 单例实例
    private static GoogleMobileAdsConsentManager instance;

    /**
     * 同意收集完成回调接口
     * 用于在同意流程完成后通知调用方
     */
    public interface OnConsentGatheringCompleteListener {
        /**
         * 同意收集完成后调用
         * @param consentError 如果出现错误则返回错误信息，成功则为 null
         */
        void consentGatheringComplete(FormError consentError);
    }

    /**
     * 私有构造函数，初始化 ConsentInformation
     * @param context 应用上下文，用于获取同意信息
     */
    private GoogleMobileAdsConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * 获取单例实例
     * 确保在整个应用中只有一个同意管理器实例
     * @param context 应用上下文
     * @return GoogleMobileAdsConsentManager 的唯一实例
     */
    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        // Only the first caller's context is used to build the instance; any context passed on a
        // later call is ignored. There is no locking, so the null check assumes calls come from
        // one thread.
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager(context);
        }
        return instance;
    }

    /**
     * 检查是否可以请求广告
     * 根据用户的同意状态判断是否允许加载广告
     * @return 如果可以请求广告返回 true，否则返回 false
     */
    public boolean canRequestAds() {
        // Reads the state held by ConsentInformation, which requestConsentInfoUpdate in
        // gatherConsent updates; before any update it reflects whatever that object already holds.
        return consentInformation.canRequestAds();
    }

    /**
     * 检查隐私选项表单是否需要显示
     * 对于 EEA（欧盟经济区）用户，通常需要显示隐私选项
     * @return 如果需要显示隐私选项返回 true，否则返回 false
     */
    public boolean isPrivacyOptionsRequired() {
        // Any status other than REQUIRED returns false, including NOT_REQUIRED and UNKNOWN, which
        // is the value before consent info has been fetched.
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * 收集用户同意信息
     * 向服务器请求最新的同意表单信息，并在需要时显示表单
     * @param activity 当前 Activity，用于显示对话框
     * @param onConsentGatheringCompleteListener 同意收集完成后的回调
     */
    public void gatherConsent(
            Activity activity,
            OnConsentGatheringCompleteListener onConsentGatheringCompleteListener) {

        // Forces the EEA debug geography for the listed hashed test device, so on that device the
        // form flow runs as it would for a user in the EEA.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("9b79b65ed7b6ecda")
                .build();

        // The update below branches on the result. On success, the form is loaded and shown only
        // if the refreshed status requires it, and the listener gets that step's error or null. On
        // failure, the listener gets the request error directly and no form is attempted. Either
        // way the listener is called exactly once.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();

        // 发起同意信息更新
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    // SUCCESS: 必要时弹出表单
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            activity,
                            loadAndShowError -> onConsentGatheringCompleteListener.consentGatheringComplete(loadAndShowError)
                    );
                },
                requestConsentError -> {
                    // FAILURE: 将错误回调给调用方
                    onConsentGatheringCompleteListener.consentGatheringComplete(requestConsentError);
                }
        );
    }

    /**
     * 显示隐私选项表单
     * 允许用户随时更改其隐私同意设置（例如提供 GDPR 设置入口）
     * @param activity 当前 Activity，用于显示对话框
     * @param onConsentFormDismissedListener 表单关闭后的回调
     */
    public void showPrivacyOptionsForm(
            Activity activity,
            ConsentForm.OnConsentFormDismissedListener onConsentFormDismissedListener) {

        // Delegates straight to UMP; the dismissed listener receives a FormError, or null when the
        // form closes normally.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener);
    }
}
