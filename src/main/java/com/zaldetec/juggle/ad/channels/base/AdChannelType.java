/*
 * Lists the supported ad channels; each constant carries a lowercase key that getChannelType
 * returns.
 */
package com.zaldetec.juggle.ad.channels.base;

/**
 * 广告渠道类型
 */
public enum AdChannelType {
    //广告渠道类型
    PANGLE("pangle"),  // 穿山甲
    ADX("adx"),
    BIGO("bigo");

    public String adn;

    AdChannelType(String adn) {
        this.adn = adn;
    }

    public String getChannelType() {
        return adn;
    }
}
