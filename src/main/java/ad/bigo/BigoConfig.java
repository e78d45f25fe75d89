/*
 * Single process-wide holder for Bigo settings: a request id, a channel list, and delimited
 * interstitial and reward ad unit strings, filled through setters and read by BigoAds. Every field
 * is volatile, so a value set on one thread is seen by loads running on background threads. Unit
 * lookups split the stored string and pick one entry by index, and they fall back to an empty
 * string when nothing matches.
 */
package ad.bigo;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

public class BigoConfig {

    private volatile String requestId;
    private volatile String channelList;

    /**
     * Holds one or more ad unit ids joined by commas, e.g. "a,b", for which getInsertAdUnitId
     * returns "a".
     */
    private volatile String bigoInsertAdUnits;

    private volatile String bigoRewardAdUnits;

    /**
     * 单例实现 - 使用 volatile + 双重检查锁定
     */
    private static volatile BigoConfig instance;

    /**
     * 私有构造函数，防止外部实例化
     */
    private BigoConfig() {
    }

    /**
     * 获取单例实例 - 使用双重检查锁定模式
     */
    public static BigoConfig getInstance() {
        // Double-checked locking: the outer check skips the lock once an instance exists, and the
        // inner check stops two threads that both saw null from each creating one; the volatile
        // field makes the built object visible to other threads.
        if (instance == null) {
            synchronized (BigoConfig.class) {
                if (instance == null) {
                    instance = new BigoConfig();
                }
            }
        }
        return instance;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getChannelList() {
        return channelList;
    }


    public String getInsertAdUnitId() {
        return getInsertAdUnitByIndex(",", 0);
    }

    public String getBigoInsertAdUnits() {
        return bigoInsertAdUnits;
    }


    /**
     * String.split takes a regular expression, so a delimiter such as "|" would not split
     * literally, and trailing empty pieces are dropped. For example, "a,b" at index 1 gives "b"
     * and at index 2 gives "", a value without the delimiter such as "a" is returned for any
     * index, and null or empty gives "".
     */
    public String getInsertAdUnitByIndex(String delimiter, int index) {
        try {
            if (StringUtils.isNotEmpty(bigoInsertAdUnits)) {
                if (bigoInsertAdUnits.contains(delimiter)) {
                    String[] adUnits = bigoInsertAdUnits.split(delimiter);
                    if (adUnits.length > index) {
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("getBigoIntersAdUnitIdByIndex bigoInsertAdUnits:").append(bigoInsertAdUnits)
                                    .append(",index:").append(index).append(",返回的值:").append(adUnits[index]);
                        }
                        return adUnits[index];
                    }
                } else {
                    return bigoInsertAdUnits;
                }
            }
        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * Same lookup rules as getInsertAdUnitByIndex, applied to the reward unit string.
     */
    public String getRewardAdUnitByIndex(String delimiter, int index) {
        try {
            if (StringUtils.isNotEmpty(bigoRewardAdUnits)) {
                if (bigoRewardAdUnits.contains(delimiter)) {
                    String[] adUnits = bigoRewardAdUnits.split(delimiter);
                    if (adUnits.length > index) {
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("getBigoRewardAdUnitIdByIndex bigoRewardAdUnits:").append(bigoRewardAdUnits)
                                    .append(",index:").append(index).append(",返回的值:").append(adUnits[index]);
                        }
                        return adUnits[index];
                    }
                } else {
                    return bigoRewardAdUnits;
                }
            }
        } catch (Exception ignored) {

        }
        return "";
    }


    public String getBigoRewardAdUnits() {
        return bigoRewardAdUnits;
    }


    public String getRewardAdUnitId() {
        return getRewardAdUnitByIndex(",", 0);
    }

    public boolean isBigoChannel() {
        // This is a substring test, so a list such as "admob,bigo" matches, and so would any other
        // entry that contains "bigo".
        return StringUtils.contains(channelList, "bigo");
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setChannelList(String channelList) {
        this.channelList = channelList;
    }

    public void setBigoInsertAdUnits(String bigoInsertAdUnits) {
        this.bigoInsertAdUnits = bigoInsertAdUnits;
    }

    public void setBigoRewardAdUnits(String bigoRewardAdUnits) {
        this.bigoRewardAdUnits = bigoRewardAdUnits;
    }


}
