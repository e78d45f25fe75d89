/*
 * Holds the state of one ad request: unit id, format, bidding flag, network, size, price, the
 * created ad object, priority and extras. It also tracks a load state starting at -1, along with
 * the start, first-load, last-load and notify timestamps. All load-state updates go through
 * applyLoadState, which changes timestamps only when the state actually changes. A state of 2
 * counts as filled. setNetworkName also marks the request start time.
 */
package app.ads4;

import com.hs.adx.ad.base.AdSize;

import com.hs.adx.utils.ExtrasHolder;

import java.util.Map;

/**
 * 广告请求记录,存放某一次的请求时的各种信息
 */
public class AdRecord extends ExtrasHolder {
    /**
     * 广告请求ID
     */
    protected String adId;
    /**
     * 广告请求平台
     */
    protected String networkName;
    /**
     * 加载状态, 初始为 -1
     */
    protected int loadState = -1;
    /**
     * 广告unit
     */
    protected String adUnitId;
    /**
     * 广告形式
     */
    protected AdFormat2 adFormat;
    /**
     * 广告类型是否为bidding
     */
    private boolean bidding;
    /**
     * 广告尺寸
     */
    protected AdSize adSize = null;
    /**
     * 广告价格
     */
    private double bidPrice;
    /**
     * This object and the creative, priority and extra-info fields below are plain holders, filled
     * in through their setters.
     */
    private Object adObject;
    private String creativeInfo;
    private int priority;
    private String extraInfo;
    private com.hs.adx.ad.core.AdError2 adCore;
    private Map<String, String> extras;
    /**
     * Every timestamp starts at -1 and stays there until the matching setter or state change runs.
     */
    private long startTime = -1;
    private long firstLoadTime = -1;
    private long lastLoadTime = -1;
    private long notifyTime = -1;

    public boolean isBidding() {
        return bidding;
    }

    private boolean hasNotifyBid = false;

    /**
     * Stamps the current time into notifyTime.
     */
    public void markNotified() {
        notifyTime = System.currentTimeMillis();
    }

    public AdRecord(String adUnitId, AdFormat2 adFormat, boolean bidding) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.bidding = bidding;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Only positive prices replace the stored one. For example, 0 or -1 leave the previous bid
     * unchanged, while 1.5 replaces it.
     */
    public void setBidPrice(double bid) {
        if (bid > 0 && bid != bidPrice) {
            this.bidPrice = bid;
        }
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public void setCreativeInfo(String creativeInfo) {
        this.creativeInfo = creativeInfo;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Shorthand for a state change with no error and no cache flag.
     */
    public void updateLoadState(int loadState) {
        applyLoadState(loadState, null, false);
    }

    public void updateLoadStateAndCore(int loadState, com.hs.adx.ad.core.AdError2 adCore) {
        applyLoadState(loadState, adCore, false);
    }

    /**
     * A non-null error is always kept, even when the state does not change. On a change to state
     * 1, firstLoadTime is reset to now. On a change to any other state except -1, firstLoadTime is
     * set only if it has not been set yet, and lastLoadTime is set to now. A change to -1 leaves
     * the timestamps untouched.
     */
    public void applyLoadState(int loadState, com.hs.adx.ad.core.AdError2 adCore, boolean hasCache) {
        if (adCore != null) {
            this.adCore = adCore;
        }
        if (this.loadState != loadState) {
            this.loadState = loadState;
            // For example, going from -1 to 1 sets firstLoadTime. Going from 1 to 2 keeps
            // firstLoadTime and sets lastLoadTime.
            if (loadState != -1) {
                if (loadState != 1) {
                    if (firstLoadTime <= 0) {
                        firstLoadTime = System.currentTimeMillis();
                    }
                    lastLoadTime = System.currentTimeMillis();
                } else {
                    firstLoadTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * 更新加载状态, 附带缓存标记
     *
     * @param loadState
     * @param hasCache
     */
    public void updateLoadStateWithFlag(int loadState, boolean hasCache) {
        applyLoadState(loadState, null, hasCache);
    }

    public AdFormat2 getAdFormat() {
        return adFormat;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public Object getAdObject() {
        return adObject;
    }

    public String getCreativeInfo() {
        return creativeInfo;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public int getPriority() {
        return priority;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Only state 2 counts as filled; every other value, including -1, is not filled.
     */
    public boolean isFilled() {
        return loadState == 2;
    }

    public void setNetworkName(String network) {
        // Naming the network is the only place startTime gets set, so getStartTime returns -1
        // until a network has been assigned.
        startTime = System.currentTimeMillis();
        this.networkName = network;
    }

    public void setAdFormat(AdFormat2 adFormat) {
        this.adFormat = adFormat;
    }

    @Override
    public String toString() {
        // The hasNotifyBid part sits inside the format branch, so it appears only when adFormat is
        // non-null.
        return new StringBuilder().append("[")
                .append(adUnitId).append("_").append(networkName)
                .append("#").append(adId)
                .append(", bid=").append(bidPrice)
                .append(", hasFilled=").append(isFilled())
                .append(", loadStats=").append(loadState)
                .append(", mAdFormat=").append(adFormat == null ? "" : adFormat.getName() + ", hasNotifyBid=" + hasNotifyBid)
                .append("]").toString();
    }

}
