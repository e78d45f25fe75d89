/*
 * Keeps, in a lazily created process-wide singleton, the ad platform name and four comma-separated
 * lists of ADX ad unit ids: interstitial, reward, and a cross list for each. Setters store the raw
 * strings; getters return them raw or pick one entry by splitting on a separator and taking an
 * index. Each field is volatile, so a write on one thread is seen by later reads on others, but
 * fields are written one at a time. isAdxPlatform and the contains methods answer questions over
 * these stored strings.
 */
package ad.parse;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * 广告配置缓存管理
 */
public class AdUnitConfig {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static AdUnitConfig instance;

    private volatile String adPlatform; //广告平台，值为adx时走ADX
    /**
     * These two lists start as null, while the two cross lists start empty. Callers of the raw
     * getters can therefore see null before a setter runs.
     */
    private volatile String adxInsertAdUnits;
    private volatile String adxRewardAdUnits;
    private volatile String adxInsertCrossAdUnits = ""; //插屏串行叉量广告单元
    private volatile String adxRewardCrossAdUnits = ""; //激励串行叉量广告单元

    private AdUnitConfig() {
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, under the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AdUnitConfig getInstance() {
        if (instance == null) {
            synchronized (AdUnitConfig.class) {
                if (instance == null) {
                    instance = new AdUnitConfig();
                }
            }
        }
        return instance;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getAdxInsertAdUnits() {
        return adxInsertAdUnits;
    }

    /**
     * Delegates with separator "," and index 0, so a list without a comma comes back whole.
     */
    public String getAdxInsertCrossAdUnitId() {
        //默认取第一个
        return getAdxInsertCrossAdUnitIdByIndex(",", 0);
    }

    public String getAdxInsertCrossAdUnits() {
        return adxInsertCrossAdUnits;
    }

    /**
     * 获取ADX插屏广告ID
     */
    public String getAdxInsertAdUnitId(String symbol, int index) {
        // Stays "" for a null or empty list, and for an out-of-range index, for example "a,b" with
        // index 2.
        String id = "";
        // Any exception is swallowed and id is returned as it stood. For example, contains throws
        // NullPointerException for a null symbol.
        try {
            if (StringUtils.isNotEmpty(adxInsertAdUnits)) {
                // Without the separator, the whole string is returned whatever the index; "a" with
                // index 3 gives "a".
                if (adxInsertAdUnits.contains(symbol)) {
                    // split treats the separator as a regular expression and drops trailing empty
                    // strings. So "a,b," gives two entries, while ",b" gives "" at index 0.
                    String[] adidArr = adxInsertAdUnits.split(symbol);
                    if (adidArr.length > index) {
                        id = adidArr[index];
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("getAdxIntersAdUnitId adxInsertAdUnits:").append(adxInsertAdUnits)
                                    .append(",index:").append(index).append(",返回的值:").append(adidArr[index]);
                        }
                    }
                } else {
                    id = adxInsertAdUnits;
                }
            }
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * 获取ADX串行叉量插屏广告ID
     */
    public String getAdxInsertCrossAdUnitIdByIndex(String symbol, int index) {
        // Same selection rules as getAdxInsertAdUnitId, applied to the interstitial cross list.
        String id = "";
        try {
            if (StringUtils.isNotEmpty(adxInsertCrossAdUnits)) {
                if (adxInsertCrossAdUnits.contains(symbol)) {
                    String[] adidArr = adxInsertCrossAdUnits.split(symbol);
                    if (adidArr.length > index) {
                        id = adidArr[index];
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("getAdxIntersCrossAdUnitIdByIndex adxInsertCrossAdUnits:").append(adxInsertCrossAdUnits)
                                    .append(",index:").append(index).append(",返回的值:").append(adidArr[index]);
                        }
                    }
                } else {
                    id = adxInsertCrossAdUnits;
                }
            }
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * 获取ADX激励视频广告ID
     */
    public String getAdxRewardAdUnitId(String symbol, int index) {
        // Same selection rules again, applied to the reward list.
        String id = "";
        try {
            if (StringUtils.isNotEmpty(adxRewardAdUnits)) {
                if (adxRewardAdUnits.contains(symbol)) {
                    String[] adidArr = adxRewardAdUnits.split(symbol);
                    if (adidArr.length > index) {
                        id = adidArr[index];
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("getAdxRewardAdUnitId adxRewardAdUnits:").append(adxRewardAdUnits)
                                    .append(",index:").append(index).append(",返回的值:").append(adidArr[index]);
                        }
                    }
                } else {
                    id = adxRewardAdUnits;
                }
            }
        } catch (Exception e) {
        }
        return id;
    }

    public String getAdxRewardAdUnits() {
        return adxRewardAdUnits;
    }

    /**
     * Returns the first entry of the reward cross list through the private index lookup, which
     * follows the same rules.
     */
    public String getAdxRewardCrossAdUnitId() {
        //默认取第一个
        return getAdxRewardCrossAdUnitIdByIndex(",", 0);
    }

    public String getAdxRewardCrossAdUnits() {
        return adxRewardCrossAdUnits;
    }

    /**
     * 获取ADX串行叉量激励广告ID
     */
    private String getAdxRewardCrossAdUnitIdByIndex(String symbol, int index) {
        String id = "";
        try {
            if (StringUtils.isNotEmpty(adxRewardCrossAdUnits)) {
                if (adxRewardCrossAdUnits.contains(symbol)) {
                    String[] adidArr = adxRewardCrossAdUnits.split(symbol);
                    if (adidArr.length > index) {
                        id = adidArr[index];
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("getAdxRewardCrossAdUnitIdByIndex adxRewardCrossAdUnits:").append(adxRewardCrossAdUnits)
                                    .append(",index:").append(index).append(",返回的值:").append(adidArr[index]);
                        }
                    }
                } else {
                    id = adxRewardCrossAdUnits;
                }
            }
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Until setAdPlatform runs, the field is null, and the result depends on StringUtils.isEqual
     * comparing it with "adx".
     */
    public boolean isAdxPlatform() {
        return StringUtils.isEqual(adPlatform, "adx");
    }

    public boolean containsAdxInsertCrossAdUnit(String unitId) {
        if (StringUtils.isNotEmpty(unitId)) {
            String adxCrossAdUnits = getAdxInsertCrossAdUnits();
            // Membership is a substring test on the raw list string, not a comparison of split
            // entries. A unitId "ab" returns true for a list "xab,c".
            if (StringUtils.isNotEmpty(adxCrossAdUnits) && adxCrossAdUnits.contains(unitId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same substring test on the reward cross list. An empty or null unitId returns false without
     * reading the list.
     */
    public boolean containsAdxRewardCrossAdUnit(String unitId) {
        if (StringUtils.isNotEmpty(unitId)) {
            String rewardCrossAdUnits = getAdxRewardCrossAdUnits();
            if (StringUtils.isNotEmpty(rewardCrossAdUnits) && rewardCrossAdUnits.contains(unitId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Setters store the string exactly as given, with no trimming or validation. Later index
     * lookups split exactly this text.
     */
    public void setAdxInsertAdUnits(String adxInsertAdUnits) {
        this.adxInsertAdUnits = adxInsertAdUnits;
    }

    public void setAdxInsertCrossAdUnits(String adxInsertCrossAdUnits) {
        this.adxInsertCrossAdUnits = adxInsertCrossAdUnits;
    }

    public void setAdxRewardAdUnits(String adxRewardAdUnits) {
        this.adxRewardAdUnits = adxRewardAdUnits;
    }

    public void setAdxRewardCrossAdUnits(String adxRewardCrossAdUnits) {
        this.adxRewardCrossAdUnits = adxRewardCrossAdUnits;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

}
