/*
 * Answers the bridge interface's feature-switch queries by forwarding each one to ConfigSpUtil, so
 * every answer comes from the stored config JSON at the moment of the call, and a newly saved
 * config changes the results without anything being rebuilt.
 */
package com.zaldetec.juggle.ad.hs.bridge;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.base.AdFormat;
import com.hs.bridge.IBridgeService;

public class BridgeServiceImpl implements IBridgeService {

    private static final String TAG = "BridgeServiceImpl";
    @Override
    public boolean isBannerBiddingTest() {
        // Unlike the other switches, this one reads as true when the stored config lacks the entry
        // or holds a non-boolean value.
        return ConfigSpUtil.isBannerBiddingTest();
    }

    @Override
    public boolean isBannerFailRetryTest() {
        return ConfigSpUtil.isBannerFailRetry();
    }

    @Override
    public boolean isBannerLoadTest() {
        return ConfigSpUtil.isBannerLoadTest();
    }

    @Override
    public boolean isInterAddCacheTest() {
        return ConfigSpUtil.isInterAddCache();
    }

    @Override
    public boolean isPreInitNetworkTest() {
        return ConfigSpUtil.isPreInitNetwork();
    }

    @Override
    public boolean isRewardAddCacheTest() {
        return ConfigSpUtil.isRewardAddCache();
    }

    @Override
    public boolean isUserValueTest() {
        return ConfigSpUtil.isUserValueTest();
    }

    @Override
    public boolean isVideoAdRetryLoadAfterCloseTest(AdFormat format) {
        // Only the interstitial and rewarded formats have a config entry behind them; see
        // ConfigSpUtil for what happens with other formats.
        return ConfigSpUtil.isVideoAdRetryLoadAfterCloseTest(format);
    }

    @Override
    public boolean isVideoAdRetryLoadAfterRequestFailTest(AdFormat format) {
        return ConfigSpUtil.isVideoAdRetryLoadAfterRequestFailTest(format);
    }

    @Override
    public boolean isVideoBiddingTest() {
        return ConfigSpUtil.isVideoBiddingTest();
    }
}
