/*
 * Holds per-request state for one ad source within a unit: identity fields, bidding and ecpm
 * values, timing stamps and a load status. The JSON constructor fills it from a config entry and
 * asks ConfigParseHelper for the mediation type. updateLoadStatus then moves the status and
 * records start and end times, and isAdExpired compares the end time against the configured
 * expiry. Bid notifications and mediation results adjust ecpm, and for mediation sources the
 * estimated ecpm is kept equal to it.
 */
package com.hs.ads.base;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.hs.ads.AdError;
import com.hs.ads.mediation.MediationResultData;
import com.hs.common.AdTypeEnum;
import com.hs.common.ClassLoaderManager;
import com.hs.common.MediationTypeEnum;
import com.hs.common.SpecialUnitIdParse;
import com.hs.config.ConfigParseHelper;
import com.hs.adx.utils.ExtrasHolder;
import com.hs.utils.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告单元的数据信息
 */
public class AdInfo extends ExtrasHolder {
    protected String mUnitId;//单元id
    protected String mRid;//请求id
    protected String mSpotId;//三方的广告位
    protected String mThirdUnitId;//三方 unit -id
    protected String mNetworkName; //广告网络名称
    protected AdFormat mAdFormat;//广告格式
    protected AdSize mAdSize = null;//广告尺寸
    protected String mLoadTiming;//加载方式
    protected String mLoadMode;//加载模式
    protected String mSid;//placement Id
    protected Map<String, String> mLocalExtras;
    protected String mDetailId;
    private int mIndex = 0;//广告源位置
    /**
     * -1 means not yet known; the JSON constructor overwrites it with optDouble, which yields NaN
     * when the key is absent.
     */
    private double mEcpm = -1;//广告ecpm
    private double mEstimateEcpm = -1;//预估ecpm
    private int mNid = 0;//广告网络网络id
    private int mRulesId = 0;//广告策略id
    /**
     * All time fields are epoch milliseconds, with -1 meaning not yet recorded.
     */
    private long mPlacementStartTime = -1;//3方统计的开始时间(开始load)
    private long mLoadStartTime = -1;//广告开始加载时间
    private long mLoadEndTime = -1;//广告结束加载时间
    private long mPlacementEndTime = -1;//3方统计结束时间
    private long mLoadAst = -1;
    private long mLoadedTime;//加载成功时间的缓存
    protected int adFormatId;//广告格式id
    protected int mUserValue;
    /**
     * Starts idle and changes only through updateLoadStatus.
     */
    protected int mLoadStatus = LoadStatus.STATUS_INIT;
    protected String mLoaderClassName;//加载器class
    private AdError mErrorCode;
    private boolean isBidding;//是否是bidding 类型
    private boolean isFirstBidding;//这条广告是否第一次bidding类型
    private boolean isFirstLoad = true;//是否第一次load,
    private int mediationType;//mediationType 类型
    private boolean isMediation;//是否是聚合类型
    private boolean hasNotifyBid = false;//是否执行了notifyBid
    /**
     * Null until setHasNotifyBid runs; true means the bid won, false means it lost.
     */
    private Boolean bidAdWin = null;//notifyBid返回的竞败结果
    /**
     * Written only when updateLoadStatus moves the status to succeeded.
     */
    private boolean mIsFromCache = false;//当前广告对象是否已经加载完成，并已被放到缓存里
    private MediationResultData mMediationResultData;//广告聚合的结果类

    public AdInfo(String unitId, String spotId, String rid) {
        this.mUnitId = unitId;
        this.mSpotId = spotId;
        this.mRid = rid;
    }

    public AdInfo(String unitId, String rid, JSONObject json) {
        this.mUnitId = unitId;
        // Integer keys missing from the JSON become 0 through optInt, so mNid and mRulesId default
        // to 0.
        this.mRid = rid;
        this.mSpotId = SpecialUnitIdParse.getSpecialSpotId(json);
        this.mThirdUnitId = json.optString("third_unit_id");
        this.adFormatId = json.optInt("ad_format");
        // An unknown format id leaves mAdFormat null, so getAdType throws until setAdFormat or
        // getLoaderClassName sets a format.
        generateAdFormat(adFormatId);
        this.mNetworkName = json.optString("n");
        this.mEcpm = json.optDouble("ecpm");
        this.mEstimateEcpm = json.optDouble("estimated_ecpm");
        this.isBidding = json.optInt("bidding") == 1;
        this.mNid = json.optInt("nid");
        mRulesId = json.optInt("rules_id");
        this.mediationType = ConfigParseHelper.getMediationType(mUnitId, mNid);
        // Any type greater than the HS type counts as mediation; this gates getMediationResultData
        // and the estimated-ecpm sync in setBid and setMediationResultData.
        this.isMediation = mediationType > MediationTypeEnum.HS.getType();
        hasNotifyBid = false;
        bidAdWin = null;
    }

    /**
     * 根据广告类型初始化adFormat
     *
     * @param adFormatId 广告类型的id
     */
    private void generateAdFormat(int adFormatId) {
        AdFormat format = null;
        if (AdTypeEnum.BANNER.getType() == adFormatId) {
            format = AdFormat.BANNER;
        } else if (AdTypeEnum.INTER.getType() == adFormatId) {
            format = AdFormat.INTERSTITIAL;
        } else if (AdTypeEnum.REWARD.getType() == adFormatId) {
            format = AdFormat.REWARDED_AD;
        }

        if (format != null) {
            setAdFormat(format);
        }
    }

    public AdFormat getAdFormat() {
        return mAdFormat;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public String getAdType() {
        // Example: INTERSTITIAL with no size gives "INTER"; a set size appends its toString.
        // Throws NullPointerException while the format is unset.
        return mAdFormat.getName() + (mAdSize == null ? "" : mAdSize);
    }

    public String getDetailId() {
        // Built on first call and cached, so later changes to network name or spot id are not
        // reflected; e.g. "[u1_r1#net_s1)]".
        if (TextUtils.isEmpty(mDetailId)) {
            mDetailId = "[" + mUnitId + "_" + mRid
                    + "#" + mNetworkName + "_" + mSpotId
                    + ")]";
        }

        return mDetailId;
    }

    public double getEcpm() {
        return mEcpm;
    }

    public double getEstimatedEcpm() {
        return mEstimateEcpm;
    }

    public int getIndex() {
        return mIndex;
    }

    public long getLoadAst() {
        return mLoadAst;
    }

    public long getLoadEndTime() {
        return mLoadEndTime;
    }

    public String getLoadMode() {
        return mLoadMode;
    }

    public long getLoadStartTime() {
        return mLoadStartTime;
    }

    @IntRange
    public int getLoadStatus() {
        return mLoadStatus;
    }

    public int getLoadTimeOut() {
        // Read from config on each call, keyed by unit id and network id.
        return ConfigParseHelper.getLoadTimeOut(mUnitId, mNid);
    }

    public String getLoadTiming() {
        return mLoadTiming;
    }

    public long getLoadedTime() {
        return mLoadedTime;
    }

    public String getLoaderClassName(AdFormat format) {
        // Resolved only on the first call; later calls with another format reuse the cached class
        // name but still overwrite mAdFormat.
        if (TextUtils.isEmpty(mLoaderClassName)) {
            this.mLoaderClassName = ClassLoaderManager.getMediationLoaderClazz(mNetworkName, format);
        }
        setAdFormat(format);
        return mLoaderClassName;
    }

    @Nullable
    public MediationResultData getMediationResultData() {
        // Returns null for a non-mediation source even if a result was stored.
        return isMediation ? mMediationResultData : null;
    }

    public int getMediationType() {
        return mediationType;
    }

    public int getNId() {
        return mNid;
    }

    public String getNetworkName() {
        // Locale.US keeps the lowercasing independent of device locale; throws if the name was
        // never set.
        return mNetworkName.toLowerCase(Locale.US);
    }

    public String getNetworkNameNormal() {
        return mNetworkName;
    }

    public long getPlacementEndTime() {
        return mPlacementEndTime;
    }

    public long getPlacementStartTime() {
        return mPlacementStartTime;
    }

    public String getRid() {
        return mRid;
    }

    public int getRulesId() {
        return mRulesId;
    }

    /**
     * 获取加载时的信息id
     *
     * @return 信息id
     */
    public String getSid() {
        return mSid;
    }

    public String getSpotId() {
        return mSpotId;
    }

    public String getThirdUnitId() {
        return mThirdUnitId;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public int getUserValue() {
        return mUserValue;
    }

    /**
     * 是否收到过bid的失败消息
     * hasNotify = false,notifyWin = null 未收到过通知
     * hasNotify = true,notifyWin = true 收到notify,并且竞胜
     * hasNotify = true,notifyWin = false  收到notify,并且竞败
     *
     * @return 收到过bid的失败消息
     */
    public boolean hasBidAdFail() {
        // True only after a notification reported a loss; null, meaning no notification yet, gives
        // false.
        return bidAdWin != null && !bidAdWin;
    }

    /**
     * 是否收到过bid 的失败消息 并且没竞胜
     *
     * @return 是否收到notify
     */
    public boolean hasBidAdNotifyAndFail() {
        // Needs all three: a bidding source, a recorded notification and a lost bid.
        return isBidding && hasNotifyBid && hasBidAdFail();
    }

    /**
     * 是否请求已经结束
     *
     * @return 请求结束状态
     */
    public boolean hasFinished() {
        // Relies on the numbering in LoadStatus: succeeded (2) or anything at or above failed (3),
        // so cancelled (4) also counts as finished, while idle (-1) and start (1) do not.
        return mLoadStatus == LoadStatus.STATUS_SUCCEED || mLoadStatus >= LoadStatus.STATUS_FAILED;
    }

    /**
     * 是否执行了notifyBid
     *
     * @return 是否执行了notifyBid
     */
    public boolean hasNotifyBid() {
        return hasNotifyBid;
    }

    /**
     * 广告是否填充成功
     *
     * @return 填充状态
     */
    public boolean hasSucceed() {
        return mLoadStatus == LoadStatus.STATUS_SUCCEED;
    }

    /**
     * @return 返回加载到的广告是否可以展示
     */
    public boolean hasSucceedByPassingRestrictions() {
        // Applies no check beyond hasSucceed.
        return hasSucceed();
    }

    /**
     * 广告有效期是否过期
     *
     * @return 失效状态
     */
    public boolean isAdExpired() {
        long expiredTime = ConfigParseHelper.getNetworkExpireTime(mUnitId, mNid);//获取广告失效时间
        // If loading never finished, mLoadEndTime is -1, so the duration is roughly the current
        // epoch time and the ad counts as expired whenever an expiry is configured.
        long duration = System.currentTimeMillis() - mLoadEndTime;//距加载结束的时长
        // An expiry of 0 or less turns expiry off. Example: expiry 3600000 ms and load ended
        // 4000000 ms ago gives expired.
        boolean isExpired = expiredTime > 0 && duration > expiredTime;//是否失效
        Logger.d("AdInfo", "#isAdExpired expiredTime=%1$s, duration = %2$s, isExpired = %3$s", expiredTime, duration, isExpired);
        return isExpired;
    }

    /**
     * 判断当前是否是bidding广告
     *
     * @return 广告类型
     */
    public boolean isBidding() {
        return isBidding;
    }

    public boolean isFirstBidding() {
        return isFirstBidding;
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    /**
     * 判断当前是否是空闲状态
     *
     * @return 空闲状态
     */
    public boolean isIdle() {
        return mLoadStatus == LoadStatus.STATUS_INIT;
    }

    public boolean isMediation() {
        return isMediation;
    }

    /**
     * 判断当前是否是加载状态
     *
     * @return 加载状态
     */
    public boolean isRunning() {
        return mLoadStatus == LoadStatus.STATUS_START;
    }

    /**
     * 信息结束时调用
     *
     * @param method 加载方式
     * @param mode   加载模式
     */
    public void onPlacementStartEnd(String method, String mode) {
        // Stamps the end of the placement stage and records how and in which mode it loaded.
        mPlacementEndTime = System.currentTimeMillis();
        this.mLoadTiming = method;
        this.mLoadMode = mode;
    }

    /**
     * 信息开始走加载逻辑时
     *
     * @param sId sid
     */
    public void onPlacementStartLoad(String sId) {
        // Stamps the start of the placement stage; mSid is what getSid later returns.
        mPlacementStartTime = System.currentTimeMillis();
        this.mSid = sId;
    }

    public void setAdFormat(AdFormat adFormat) {
        this.mAdFormat = adFormat;
    }

    public void setAdSize(AdSize adSize) {
        this.mAdSize = adSize;
    }

    public void setBid(double ecpm) {
        // Non-positive bids and repeats of the current ecpm are ignored; e.g. ecpm 1.5 followed by
        // setBid(0) keeps 1.5.
        if (ecpm > 0 && ecpm != mEcpm) {
            this.mEcpm = ecpm;
            if (isMediation) {
                mEstimateEcpm = ecpm;//聚合类型额外更新一次预估ecpm
            }
        }
    }

    public void setFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }

    public void setHasNotifyBid(boolean notify, boolean win) {
        hasNotifyBid = notify;
        // The boolean is autoboxed, so after any call bidAdWin is non-null and hasBidAdFail
        // reflects it.
        bidAdWin = win;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setIsFirstBidding(boolean isFirstBidding) {
        this.isFirstBidding = isFirstBidding;
    }

    public void setIsMediation(boolean isMediation) {
        this.isMediation = isMediation;
    }

    public void setLoadAst(long loadAst) {
        this.mLoadAst = loadAst;
    }

    public void setLoadEndTime(long loadEndTime) {
        this.mLoadEndTime = loadEndTime;
    }

    public void setLoadStartTime(long loadStartTime) {
        this.mLoadStartTime = loadStartTime;
    }

    public void setLoadedTime(long loadedTime) {
        this.mLoadedTime = loadedTime;
    }

    public void setLoaderClassName(String className) {
        mLoaderClassName = className;
    }

    public void setMediationResultData(MediationResultData dataModel) {
        this.mMediationResultData = dataModel;
        // Revenue is multiplied by 1000 to get ecpm, e.g. 0.002 gives 2.0; a null result keeps the
        // previous ecpm but still replaces the stored result with null.
        mEcpm = dataModel == null ? mEcpm : dataModel.getAdRevenue() * 1000;
        // Runs even when dataModel is null, re-syncing the estimated ecpm to the current ecpm.
        if (isMediation) {
            mEstimateEcpm = mEcpm;
        }
    }

    public void setMediationType(int mediationType) {
        this.mediationType = mediationType;
    }

    public void setNetworkName(String name) {
        this.mNetworkName = name;
    }

    public int setUserValue(int userValue) {
        this.mUserValue = userValue;
        return mUserValue;
    }

    @Override
    public String toString() {
        return "[" + mUnitId + "_" + mRid
                + "#" + mNetworkName + "_" + mSpotId
                + ", index=" + mIndex//当前广告源位置
                + ", bid=" + mEcpm//ecpm
                + ", hasFilled=" + hasSucceed()//是否填充
                + ", loadStats=" + mLoadStatus//状态
                + ", mAdFormat=" + (mAdFormat == null ? "" : mAdFormat.getName()
                + ", isBidding=" + isBidding
                + ", hasNotifyBid=" + hasNotifyBid
                + ", bidAdWin=" + bidAdWin
                + ", isFirstBidding=" + isFirstBidding
                + ", mediationType=" + mediationType)
                + "]";
    }

    public void updateLoadStatus(int status) {
        updateLoadStatus(status, null, false);
    }

    public void updateLoadStatus(int status, boolean isFromCache) {
        updateLoadStatus(status, null, isFromCache);
    }

    public void updateLoadStatus(int status, AdError adError) {
        updateLoadStatus(status, adError, false);
    }

    public void updateLoadStatus(int status, AdError adError, boolean isFromCache) {
        // The error is stored even when the status does not change.
        if (adError != null) {
            this.mErrorCode = adError;
        }

        // A repeated status is ignored so timestamps are not overwritten; a second START keeps the
        // first start time.
        if (mLoadStatus == status) {
            return;
        }

        mLoadStatus = status;

        switch (status) {
            case LoadStatus.STATUS_INIT:
                break;
            case LoadStatus.STATUS_START:
                // Entering START from any other status, including after a finish, stamps a new
                // start time.
                mLoadStartTime = System.currentTimeMillis();
                break;
            case LoadStatus.STATUS_FAILED_CANCEL:
            case LoadStatus.STATUS_FAILED:
            case LoadStatus.STATUS_SUCCEED:
            // The default branch groups every terminal and unknown status, and all of them stamp
            // the end time.
            default:
                if (status == LoadStatus.STATUS_SUCCEED) {
                    // The cache flag changes only on success; failures keep its previous value.
                    this.mIsFromCache = isFromCache;
                }

                // Backfills the start time when a finish arrives without a START, so the load
                // duration becomes about 0 instead of measuring from -1.
                if (mLoadStartTime <= 0) {
                    mLoadStartTime = System.currentTimeMillis();
                }
                mLoadEndTime = System.currentTimeMillis();
                break;
        }
    }

    /**
     * 状态类型
     */
    public interface LoadStatus {
        /**
         * hasFinished depends on this order, treating any value at or above STATUS_FAILED as
         * finished.
         */
        int STATUS_INIT = -1;//空闲状态
        int STATUS_START = 1;//加载状态
        int STATUS_SUCCEED = 2;//加载成功，填充可用
        int STATUS_FAILED = 3;//加载失败
        int STATUS_FAILED_CANCEL = 4;//加载取消
    }

    /**
     * 状态类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadStatusValue {
    }
}
