/*
 * Declares read-only accessors for a manager's platform name, network name and WAdConfig.
 */
package com.zaldetec.juggle.ad.almax.base;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;

public interface IBaseAdManager {
    //广告平台名称
    String getName();
    //广告渠道名称
    String getNetworkName();
    //获取配置
    WAdConfig getAdInfoConfig();

}
