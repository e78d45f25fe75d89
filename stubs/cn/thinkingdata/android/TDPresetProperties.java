package cn.thinkingdata.android;

/** Stand-in for ThinkingData's preset properties (its SDK is not served here): what it reads of the device. */
public class TDPresetProperties {
    /**
     * Only these four device values are given here; ThinkingData's preset properties carry more,
     * such as screen size and network type.
     */
    public final String os;
    public final String osVersion;
    public final String deviceType;
    public final boolean isSimulator;

    TDPresetProperties(String os, String osVersion, String deviceType, boolean isSimulator) {
        this.os = os;
        this.osVersion = osVersion;
        this.deviceType = deviceType;
        this.isSimulator = isSimulator;
    }
}
