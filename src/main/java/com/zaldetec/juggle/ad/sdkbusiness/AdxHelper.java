/*
 * Holds AdX ad unit ID strings and a platform-combination string in a process-wide singleton,
 * written through the setters and read back either whole or one entry at a time. Four unit strings
 * are kept: rewarded and interstitial, each with a cross-platform counterpart. The ByIndex readers
 * split a string on a caller-given delimiter and return the entry at an index, falling back to an
 * empty string. The isAdx...CrossAdUnitId checks test whether an ID appears inside the cross
 * strings, and hasOpenAdxPlatform compares the platform string with "adx". All fields are
 * volatile, so a value set on one thread is seen by readers on others.
 */
package com.zaldetec.juggle.ad.sdkbusiness;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * 面向单聚合Max接入的AdX广告的帮助类：主要是为AdX平台给过来的pm或者其他相关子平台的保存相关参数
 */
public class AdxHelper {

    /**
     * Created lazily by getInstance; volatile is what lets the double-checked locking there
     * publish a fully constructed object.
     */
    private volatile static AdxHelper mInstance = null;

    /**
     * The rewarded and interstitial strings start as null, while the cross strings start empty, so
     * the plain getters can return null before a setter runs.
     */
    private volatile String adxRewardAdUnits;  //adx 平台Reward 广告位ID的集合
    private volatile String adxRewardCrossAdUnits = ""; //adx 平台跨平台Reward 广告位ID的集合
    private volatile String adxInsertAdUnits;   //adx 平台Inter 广告位ID的集合
    private volatile String adxInsertCrossAdUnits = "";  //adx 平台跨平台Inter 广告位ID的集合
    private volatile String adxExtraPlatform; // adx 平台的组合关系

    private AdxHelper() {
    }

    public static AdxHelper getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (AdxHelper.class) {
                if (mInstance == null) {
                    mInstance = new AdxHelper();
                }
            }
        }
        return mInstance;
    }

    public String getAdxExtraPlatform() {
        return adxExtraPlatform;
    }

    /**
     * 获取AdX Insert的广告位ID的字符串
     *
     * @return 广告位ID的字符串
     */
    public String getAdxInsertAdUnits() {
        return adxInsertAdUnits;
    }

    /**
     * 获取AdX Insert 跨平台的广告位ID 字符串之间通过对应的分割字符串分割获取指定Index下的广告位ID
     */
    public String getAdxInsertCrossAdUnitIdOrn() {
        return getAdxIntersCrossAdUnitIdByIndex(",", 0);
    }

    /**
     * 获取AdX Insert 跨平台的广告位ID的字符串
     *
     * @return 广告位ID的字符串
     */
    public String getAdxInsertCrossAdUnits() {
        return adxInsertCrossAdUnits;
    }

    /**
     * 获取AdX Insert 整插的广告位ID 字符串之间通过对应的分割字符串分割获取指定Index下的广告位ID
     *
     * @param index                 索引值
     * @param splitAdUnitsSplitFlag 具体的分割字符串
     */
    public String getAdxIntersAdUnitIdByIndex(String splitAdUnitsSplitFlag, int index) {
        // Returns "" when the string is null or empty or the index is out of range. Example:
        // "a,b,c" with "," and index 1 gives "b", while index 3 gives "".
        String adUnitId = "";
        try {
            if (StringUtils.isNotEmpty(adxInsertAdUnits)) {
                // A string without the delimiter is treated as a single ID and comes back whole
                // for any index, so "a" with index 5 still returns "a".
                if (!adxInsertAdUnits.contains(splitAdUnitsSplitFlag)) {
                    return adxInsertAdUnits;
                }
                // String.split treats the delimiter as a regular expression and drops trailing
                // empty entries, so "a,b," yields two entries.
                String[] keySet = adxInsertAdUnits.split(splitAdUnitsSplitFlag);
                // A negative index passes this check, but the array access then throws and the
                // catch leaves the result as "".
                if (keySet.length > index) {
                    if (AptLog.debug) {
                        new StringBuilder().append("getAdxIntersAdUnitId adxInsertAdUnits:").append(adxInsertAdUnits)
                                .append(",index:").append(index).append(",返回的值:").append(keySet[index]);
                    }
                    adUnitId = keySet[index];
                }
            }
        } catch (Exception ignore) {
        }
        return adUnitId;
    }

    /**
     * 根据分割后的index的索引值获取对应的广告位ID
     */
    public String getAdxIntersCrossAdUnitIdByIndex(String splitAdUnitsSplitFlag, int index) {
        // Same lookup rules as getAdxIntersAdUnitIdByIndex, applied to the interstitial cross
        // string; getAdxInsertCrossAdUnitIdOrn calls it with "," and 0 to take the first entry.
        String adUnitId = "";
        try {
            if (StringUtils.isNotEmpty(adxInsertCrossAdUnits)) {
                if (!adxInsertCrossAdUnits.contains(splitAdUnitsSplitFlag)) {
                    return adxInsertCrossAdUnits;
                }
                String[] keySet = adxInsertCrossAdUnits.split(splitAdUnitsSplitFlag);
                if (keySet.length > index) {
                    if (AptLog.debug) {
                        new StringBuilder().append("getAdxIntersCrossAdUnitIdByIndex adxInsertCrossAdUnits:")
                                .append(adxInsertCrossAdUnits).append(",index:").append(index)
                                .append(",返回的值:").append(keySet[index]);
                    }
                    adUnitId = keySet[index];
                }
            }
        } catch (Exception ignore) {
        }
        return adUnitId;
    }

    /**
     * 获取AdX Reward 的广告位ID 字符串之间通过对应的分割字符串分割获取指定Index下的广告位ID
     *
     * @param index                 索引值
     * @param splitAdUnitsSplitFlag 具体的分割字符串
     */
    public String getAdxRewardAdUnitIdByIndex(String splitAdUnitsSplitFlag, int index) {
        // Same lookup rules, applied to the rewarded string.
        String adUnitId = "";
        try {
            if (StringUtils.isNotEmpty(adxRewardAdUnits)) {
                if (!adxRewardAdUnits.contains(splitAdUnitsSplitFlag)) {
                    return adxRewardAdUnits;
                }
                String[] keySet = adxRewardAdUnits.split(splitAdUnitsSplitFlag);
                if (keySet.length > index) {
                    if (AptLog.debug) {
                        new StringBuilder().append("getAdxRewardAdUnitId adxRewardAdUnits:").append(adxRewardAdUnits)
                                .append(",index:").append(index).append(",返回的值:").append(keySet[index]);
                    }
                    adUnitId = keySet[index];
                }
            }
        } catch (Exception ignore) {
        }
        return adUnitId;
    }

    /**
     * 获取AdX Reward的广告位ID的字符串
     *
     * @return 广告位ID的字符串
     */
    public String getAdxRewardAdUnits() {
        return adxRewardAdUnits;
    }

    /**
     * 获取AdX Reward 跨平台的广告位ID 字符串之间通过对应的分割字符串分割获取指定Index下的广告位ID
     */
    public String getAdxRewardCrossAdUnitIdPa() {
        return getAdxRewardCrossAdUnitIdByIndex(",", 0);
    }

    /**
     * 获取AdX Reward 跨平台的广告位ID的字符串
     *
     * @return 广告位ID的字符串
     */
    public String getAdxRewardCrossAdUnits() {
        return adxRewardCrossAdUnits;
    }

    /**
     * 根据分割后的index的索引值获取对应的广告位ID
     */
    private String getAdxRewardCrossAdUnitIdByIndex(String splitAdUnitsSplitFlag, int index) {
        // Private, and within this class it is called only by getAdxRewardCrossAdUnitIdPa, which
        // asks for the first comma-separated entry.
        String adUnitId = "";
        try {
            if (StringUtils.isNotEmpty(adxRewardCrossAdUnits)) {
                if (!adxRewardCrossAdUnits.contains(splitAdUnitsSplitFlag)) {
                    return adxRewardCrossAdUnits;
                }
                String[] keySet = adxRewardCrossAdUnits.split(splitAdUnitsSplitFlag);
                if (keySet.length > index) {
                    if (AptLog.debug) {
                        new StringBuilder().append("getAdxRewardCrossAdUnitIdByIndex adxRewardCrossAdUnits:")
                                .append(adxRewardCrossAdUnits).append(",index:").append(index)
                                .append(",返回的值:").append(keySet[index]);
                    }
                    adUnitId = keySet[index];
                }
            }
        } catch (Exception ignore) {
        }
        return adUnitId;
    }

    /**
     * 是否配置开启AdX广告平台
     */
    public boolean hasOpenAdxPlatform() {
        // True only when the last value stored by setExtraPlatForm equals "adx" under
        // StringUtils.equals.
        return StringUtils.equals(adxExtraPlatform, "adx");
    }

    /**
     * 是否是 Adx 平台设置的Inter Cross 广告位ID 判断
     *
     * @param adUnitId adUnitId 广告位ID
     * @return true 就是， false 不是
     */
    public boolean isAdxInsertCrossAdUnitId(String adUnitId) {
        // This is a substring test over the whole stored string, not a match against split
        // entries: with "u1,u22" stored, both "u2" and "u22" return true. An empty ID or an empty
        // cross string gives false.
        if (StringUtils.isNotEmpty(adUnitId)) {
            String adxIntersCrossAdUnitId = getAdxInsertCrossAdUnits();
            if (StringUtils.isNotEmpty(adxIntersCrossAdUnitId)) {
                return adxIntersCrossAdUnitId.contains(adUnitId);
            }
        }
        return false;
    }

    /**
     * 是否是 Adx 平台设置的Reward Cross 广告位ID 判断
     *
     * @param adUnitId adUnitId 广告位ID
     * @return true 就是， false 不是
     */
    public boolean isAdxRewardCrossAdUnitId(String adUnitId) {
        if (StringUtils.isNotEmpty(adUnitId)) {
            // Reads through the getter into a local that shadows the field; the same substring
            // rule applies as in the interstitial check.
            String adxRewardCrossAdUnits = getAdxRewardCrossAdUnits();
            if (StringUtils.isNotEmpty(adxRewardCrossAdUnits)) {
                return adxRewardCrossAdUnits.contains(adUnitId);
            }
        }
        return false;
    }


    /**
     * Stored as given, with no splitting or validation; the ByIndex readers split it again on
     * every call.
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

    /**
     * 设置流量组合额关系
     */
    public void setExtraPlatForm(String extraPlatform) {
        this.adxExtraPlatform = extraPlatform;
    }
}
