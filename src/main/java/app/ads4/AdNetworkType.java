/*
 * Enumerates the two ways of connecting to an ad network, online and offline, each with a numeric
 * type code.
 */
package app.ads4;

/**
 * 广告平台类型
 */
public enum AdNetworkType {
    /**
     * 联网对接
     **/
    ONLINE(1),
    /**
     * 单机对接
     **/
    OFFLINE(2);

    private final int type;

    AdNetworkType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
