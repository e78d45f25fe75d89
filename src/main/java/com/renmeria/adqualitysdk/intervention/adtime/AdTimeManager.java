/*
 * Measures how long an ad page is really visible, using SystemClock.elapsedRealtime so wall-clock
 * changes do not skew it. showAd records the start, pauseAdPage and resumeAdPage add each
 * background stretch to diffTime, and clickAdPage counts clicks. addRealAdShowTime writes the
 * totals into an event JSON and then resets. Click and background counts are cleared only by
 * reset, so each ad should end with addRealAdShowTime or failAdPage before the next showAd, or the
 * counts carry over.
 */
package com.renmeria.adqualitysdk.intervention.adtime;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import org.json.JSONObject;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;

/**
* @Description: 计算广告展示播放时长
*/
@Keep
public class AdTimeManager {
    //真实展示广告的时间是用广告的展示时间减去切换后台的时间

    private AdCollectInfoBean adCollectInfoBean;
    //广告开始展示的时间，毫秒
    private long startTime = 0;
    //假如出现时间戳切换后台，差异减去的时间
    private long diffTime = 0;
    //单次后台切换的开启时间
    private long startTimeForPause = 0;

    private AdqWAdConfig currentAdConfig;

    //当前广告页面
    private Activity topAdActivity;
    //当前广告页面是否可见
    private boolean adIsForeground = true;
    //广告正在播放时额外的平台name
    private String sAdExtraPlatform = "";
    //广告点击次数
    private int clickAdCount = 0;
    //广告切后台次数
    private int goBackgroundCount = 0;
    //广告暂停的时间戳
    private long pauseTime = 0;
    //广告重新展示的时间戳
    private long resumeTime = 0;

    private AdTimeManager(){}

    /**
     * The holder class creates the single instance lazily and thread-safely on first access.
     */
    public static AdTimeManager getInstance() {
        return AdTimeManager.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static AdTimeManager instance = new AdTimeManager();
    }

    /**
     * pauseTime, resumeTime, adIsForeground, currentAdConfig and the info bean are left as they
     * are, and showAd sets them again.
     */
    private void reset(){
        this.topAdActivity = null;
        this.startTime = 0;
        this.diffTime = 0;
        this.startTimeForPause = 0;
        this.clickAdCount = 0;
        this.goBackgroundCount = 0;
        this.sAdExtraPlatform = "";
    }

    public void addRealAdShowTime(JSONObject json){
        try {
            // startTime is zero before showAd or after a reset, and then nothing is written but
            // the state is still reset.
            if (startTime > 0){
                // app退到后台时间，不应算在广告展示时间内
                long adRealShowDuration = getAdRealShowDuration();
                // This total includes the time spent in the background, while diffTime holds only
                // that background time.
                long adRealShowTotalTime = SystemClock.elapsedRealtime() - startTime;
                //广告真实展示时长，除去切后台的时长
                json.put("s_ad_real_show_duration", adRealShowDuration);
                //广告真实展示总时长
                json.put("s_ad_real_total_time", adRealShowTotalTime);
                //广告真实未展示总时长
                json.put("s_ad_diff_total_time", diffTime);
                //广告点击次数
                json.put("s_ad_click_count",clickAdCount);
                //广告切换后台次数
                json.put("s_ad_go_background_count", goBackgroundCount);
            }
        } catch (Exception e) {
            // A failed put skips the remaining fields, and reset below still runs.
            e.printStackTrace();
        }
        reset();
    }

    public void clickAdPage(AdqWAdConfig adConfig){
        clickAdCount++;
    }

    public void closeAdPage(AdqWAdConfig adConfig, Boolean closeResult){
    }

    public void failAdPage(AdqWAdConfig adConfig, String errorMsg){
        // Discards the session without reporting anything.
        reset();
    }

    public AdCollectInfoBean getAdCollectInfoBean() {
        return adCollectInfoBean;
    }

    public long getAdRealShowDuration() {
        // For example, start 1000, paused at 5000, resumed at 8000 (diffTime 3000) and asked at
        // 10000 gives 10000-1000-3000 = 6000. While still paused, the end is frozen at pauseTime.
        return (adIsForeground ? SystemClock.elapsedRealtime() - startTime : pauseTime - startTime) - diffTime;
    }

    public AdqWAdConfig getCurrentAdConfig() {
        return currentAdConfig;
    }

    public long getDiffTime() {
        return diffTime;
    }

    public int getGoBackgroundCount() {
        return goBackgroundCount;
    }

    public String getSAdExtraPlatform() {
        return sAdExtraPlatform;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isAdIsForeground() {
        return adIsForeground;
    }

    public void pauseAdPage(@NonNull Activity activity){
        // Activities are compared by reference, so pauses of any other page are ignored.
        if (activity == topAdActivity) {
            adIsForeground = false;
            startTimeForPause = SystemClock.elapsedRealtime();
            pauseTime = SystemClock.elapsedRealtime();
        }
    }

    public void resumeAdPage(@NonNull Activity activity){

        // The startTimeForPause check skips a resume that has no earlier pause.
        if (activity == topAdActivity && startTimeForPause > 0) {
            adIsForeground = true;
            resumeTime = SystemClock.elapsedRealtime();
            goBackgroundCount++;
            long thisTimeDiff = SystemClock.elapsedRealtime() - startTimeForPause;
            diffTime += thisTimeDiff;
        }

    }

    public void setAdCollectInfoBean(AdCollectInfoBean adCollectInfoBean) {
        this.adCollectInfoBean = adCollectInfoBean;
    }

    public void showAd(Activity topAdActivity, AdqWAdConfig adConfig){
        showAd(topAdActivity, adConfig, "");
    }

    public void showAd(Activity topAdActivity, AdqWAdConfig adConfig, String sAdExtraPlatform){
        // A null activity or config ignores the call and keeps the previous session's state.
        if (topAdActivity != null && adConfig != null){
            this.topAdActivity =topAdActivity;
            startTime = SystemClock.elapsedRealtime();
            diffTime = 0;
            pauseTime = 0;
            resumeTime = 0;
            adIsForeground = true;
            this.sAdExtraPlatform = sAdExtraPlatform;
            adCollectInfoBean = null;
            currentAdConfig = adConfig;
        }
    }

    public void destroyAdPage(@NonNull Activity activity) {
    }
}
