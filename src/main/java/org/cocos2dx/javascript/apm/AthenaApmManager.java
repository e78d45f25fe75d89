/*
 * Holds one process-wide instance that passes app and ad state to AthenaAPM and decides when block
 * reports should flag the banner for closing. Each install gets an experiment tag, generated once
 * from the uptime clock, persisted under apmUserTag_4th and reported as a user property through
 * GlDataManager. setOnApmBlockListener registers a block callback only on devices whose memory
 * rounds up to 3 GiB and while the stored master switch is on. That callback sets or clears the
 * APM_CLOSE_BANNER flag from the block count, banner visibility and the tag.
 */
package org.cocos2dx.javascript.apm;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.hs.athenaapm.api.AthenaAPM;
import com.hs.athenaapm.api.callback.OnBlockListener;
import com.hs.athenaapm.api.state.AdState;
import com.hs.athenaapm.api.state.AppState;
import com.hs.athenaapm.utils.DeviceUtils;
import com.hs.athenaapm.utils.PreferenceUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.json.JSONObject;

/**
 * Wraps AthenaAPM calls. Most setters do nothing while the switch from TalneTixFirstInit is off.
 */
public class AthenaApmManager{


    /**
     * In-memory copy of the stored tag; empty means not yet loaded, and ensureAPMUserProperties
     * fills it.
     */
    private String apmUserTag;

    private static final String TAG = "AthenaAPM_debug";

    /**
     * Total memory in GiB, rounded up; 0 means not computed yet.
     */
    private long totalMem = 0;

    /**
     * 是否处理异常信息
     */
    public static boolean isHandledException;
    /**
     * 是否属于主线程crash
     */
    public static boolean isMainThreadCrash;
    /**
     * Storage key of the boolean flag that the block callback sets and clears.
     */
    public static String APM_CLOSE_BANNER = "apm_close_banner";


    private AthenaApmManager() {
    }

    /**
     * Runs only while the in-memory tag is empty: it takes the stored tag if there is one,
     * otherwise generates and persists a new one, then reports it. Once the tag is set, later
     * calls return at once and report nothing.
     */
    private void ensureAPMUserProperties() {
        if(StringUtils.isEmpty(apmUserTag)){
            apmUserTag = VSPUtils.getInstance().getString("apmUserTag_4th", "");

            if(StringUtils.isEmpty(apmUserTag)){
                apmUserTag = getRandomGroup(4);
                VSPUtils.getInstance().putString("apmUserTag_4th", apmUserTag);
            }
            setUserSet(apmUserTag);
        }
    }

    /**
     * Holder idiom: the JVM creates the instance when InstanceHolder is first initialized, which
     * happens on the first getInstance call and is thread-safe under class-initialization rules.
     */
    private static class InstanceHolder {
        private static final AthenaApmManager instance = new AthenaApmManager();

        static AthenaApmManager getInstance() {
            return instance;
        }
    }

    private AdState getAdState() {
        return AthenaAPM.getAdState();
    }

    private AppState getAppState() {
        return AthenaAPM.getAppState();
    }

    public static AthenaApmManager getInstance() {
        return AthenaApmManager.InstanceHolder.getInstance();
    }

    /**
     * Uptime in milliseconds modulo groupCount picks a bucket. With 4, an uptime of 10,002 ms
     * gives 2 and the tag apm_block_12, so tags from this method run from apm_block_10 to
     * apm_block_13.
     */
    private String getRandomGroup(int groupCount) {
        long timestamp = SystemClock.elapsedRealtime();
        return "apm_block_1" + (int)(timestamp % groupCount);
    }

    /**
     * Sends the tag as the s_apm_optwaynum user property; putIfNeed is given the condition that
     * the tag is not the empty string.
     */
    private void setUserSet(String apmUserTag) {
        JSONObject userSetJson = new JsonBuilder()
                .putIfNeed(!StringUtils.equals(apmUserTag, ""), "s_apm_optwaynum", apmUserTag)
                .builder();

        GlDataManager.thinking.user_set(userSetJson);
    }

    /**
     * 业务类型 usertag
     *
     * @param usertag
     */
    public void setUserTag(String usertag) {

        if (!isApmOpen()) {
            return;
        }

        getAppState().setUserTag(usertag);
    }

    /**
     * 是否为新用户
     *
     * @param notOldUser
     */
    public void setNewUser(Boolean notOldUser) {

        if (!isApmOpen()) {
            return;
        }

        getAppState().setNewUser(notOldUser);
    }

    public boolean is3G() {

        try {
            if (totalMem == 0) {

                Context mAppContext = DemokApplication.mAppContext;

                // With no application context yet it answers false without caching, so a later
                // call tries again.
                if (mAppContext == null) {
                    return false;
                }
                // Bytes are divided by 1024³ and rounded up, so 2.8 GiB becomes 3 and counts,
                // while 3.2 GiB becomes 4 and does not.
                totalMem = (long) Math.ceil(DeviceUtils.getDeviceTotalMemory(mAppContext) / (1024.0 * 1024.0 * 1024.0));
            }
            return totalMem == 3;
        } catch (Exception e) {

            // totalMem is assigned last, so after a failure it stays 0 and the next call retries.
            e.printStackTrace();

            return false;
        }
    }

    /**
     * 获取阻塞平均次数
     *
     * @return
     */
    public int getBlockAverage(Context context) {
        // Reads a count kept in AthenaAPM's own preferences under sp_key_block_average_count;
        // returns 0 if none was stored.
        return PreferenceUtils.getInt(context, "sp_key_block_average_count", 0);
    }

    /**
     * 接收到ABtest
     *
     * @param abtest
     */
    public void addAbTestNum(String abtest) {

        if (!isApmOpen()) {
            return;
        }

        getAppState().addAbTestNum(abtest);
    }


    public void setOnApmBlockListener(OnApmBlockListener listener) {

        // Both checks run once, at registration, and if either fails no callback is set.
        // Registration still passes through setOnBlockListener, which also needs the APM switch
        // on.
        if(getInstance().is3G() && isMasterSwitch()){
            getInstance().setOnBlockListener(new OnBlockListener() {
                @Override
                public void onBlockEvent(int stuckPoint, int trystCount) {

                    // Three or more blocks while the banner shows, for a reserved-experiment user,
                    // set the flag. A count of 0 or 1 clears it if it is set. A count of 2, or 3
                    // or more without the other conditions, leaves it as it is.
                    if(trystCount >= 3 && AppActivity.isBannerShow && isHitUserExp()){
                        VSPUtils.getInstance().putBoolean(APM_CLOSE_BANNER, true);
                    }else{
                        if(trystCount <= 1){
                            if(VSPUtils.getInstance().getBoolean(APM_CLOSE_BANNER, false)) {
                                VSPUtils.getInstance().putBoolean(APM_CLOSE_BANNER, false);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * 设置平台类型,admob,max......
     *
     * @param platformType
     */
    public void setPlatformType(String platformType) {

        if (!isApmOpen()) {
            return;
        }

        getAdState().setPlatformType(platformType);
    }

    /**
     * 设置ins广告
     *
     * @param isShow
     */
    public void setInsertShow(boolean isShow) {

        if (!isApmOpen()) {
            return;
        }

        getAdState().setInsertShow(isShow);
    }

    /**
     * 设置Banner刷新
     *
     * @param freshTime
     */
    public void setBannerFreshTime(int freshTime) {

        if (!isApmOpen()) {
            return;
        }

        getAdState().setBannerFreshTime(freshTime);
    }

    /**
     * banner广告是否展示
     *
     * @param isShow
     */
    public void setBannerShow(boolean isShow) {

        if (!isApmOpen()) {
            return;
        }

        getAdState().setBannerShow(isShow);
    }

    /**
     * 有广告展示
     *
     * @param isShow
     */
    public void setIsADShow(boolean isShow) {

        if (!isApmOpen()) {
            return;
        }

        getAdState().setADShow(isShow);
    }


    /**
     * 设置广告数
     *
     * @param adNum
     */
    public void setBusinessNum(int adNum) {

        if (!isApmOpen()) {
            return;
        }

        getAppState().setAdNum(adNum);
    }

    /**
     * 设置场景
     *
     * @param scene
     */
    public void setAdScene(String scene) {

        if (!isApmOpen()) {
            return;
        }

        getAdState().setAdScene(scene);
    }

    /**
     * 设置场景
     *
     * @param scene
     */
    public void setAppScene(String scene) {

        if (!isApmOpen()) {
            return;
        }

        getAppState().setAppScene(scene);
    }

    /**
     * 设置阻塞
     *
     * @param listener
     */
    public void setOnBlockListener(OnBlockListener listener) {

        if (!isApmOpen()) {
            return;
        }

        if (listener == null) {
            return;
        }

        AthenaAPM.setOnBlockListener(listener);
    }

    /**
     * 主动上报数据
     *
     * @param jsonObject
     */
    public void sendDataTracking(String apiName, JSONObject jsonObject) {

        if (!isApmOpen()) {
            return;
        }

        AthenaAPM.saveDataTracking(apiName, jsonObject);
    }
    public void saveANR(String traceMsg, String traceStack) {
        if (!isApmOpen()) {
            return;
        }
        // Only the case where both are null is skipped. A single null is joined as the text null,
        // so message msg with no stack saves msg, a newline, then " null".
        if (traceMsg == null && traceStack == null)
            return;

        AthenaAPM.saveAnrError(traceMsg + "\n " + traceStack) ;
    }

    /**
     * 获取AthenaApm开关
     *
     * @return
     */
    public boolean isApmOpen() {

        // Each gated method reads this switch on every call, so turning the switch on later
        // enables them without any re-setup.
        if(!TalneTixFirstInit.getInstance().getAthenaAPMSwitch()){
            return false;
        }
        return true;
    }
    /**
     * 是否自主实验命中用户
     * @return 参与自主实验的用户
     */
    public boolean isHitUser(){
        // Reads the stored tag rather than the cached field, reports it when it is non-empty, and
        // matches only apm_block_00 or apm_block_02.
        String apmUserTag = VSPUtils.getInstance().getString("apmUserTag_4th", "");

        if(!TextUtils.isEmpty(apmUserTag)){
            setUserSet(apmUserTag);
        }
        return "apm_block_00".equals(apmUserTag) || "apm_block_02".equals(apmUserTag);
    }

    /**
     * 是否预留实验用户
     * @return
     */
    public boolean isHitUserExp(){
        // Loads or creates the tag first, so the first call may generate and persist one; it then
        // matches buckets 0 and 2 of the generated tags.
        ensureAPMUserProperties();
        return "apm_block_10".equals(apmUserTag) || "apm_block_12".equals(apmUserTag);
    }

    /**
     * 总开关
     * @return
     */
    public boolean isMasterSwitch(){
        // An absent key counts as on.
        return VSPUtils.getInstance().getBoolean("athena_apm_test_switch", true);
    }
}
