/*
 * Static helpers for the ADX adapters. fill copies a loaded HellaAd's network, creative and url
 * fields into a ChannelAdConfig. notifyBidResult reports the auction outcome through
 * NotifyAdResultHelper.
 */
package com.zaldetec.juggle.ad.channels.adx.adapter;

import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.hs.adx.api.HellaAd;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.helper.NotifyAdResultHelper;

/**
 * What the ADX interstitial and rewarded adapters share: the loaded ad's details in a channel
 * config, and the bid result sent to the ad's notice urls.
 */
final class AdxAdInfo {

    private AdxAdInfo() {
    }

    static ChannelAdConfig fill(ChannelAdConfig cfg, HellaAd ad) {
        // A null ad leaves the config as created, so a load error still has a config to report.
        if (ad == null) {
            return cfg;
        }
        cfg.networkName = ad.getNetworkName();
        cfg.networkPlacement = ad.getNetworkPlacement();
        cfg.adCreateId = ad.getCreativeId();
        // Both creative id fields take the same value, because the ad offers no separate review
        // id.
        cfg.adCreateReviewId = ad.getCreativeId();
        cfg.iconUrl = ad.getIconUrl();
        cfg.imageUrl = ad.getImageUrl();
        cfg.videoUrl = ad.getVideoUrl();
        cfg.deepLinkUrl = ad.getDeepLinkUrl();
        cfg.landingUrl = ad.getLandingUrl();
        cfg.openPkg = ad.getOpenPkg();
        cfg.isAdxCrossAd = ad.isCrossAd();
        return cfg;
    }

    /**
     * A win is sent to the ad's notice urls, a loss to its loss urls with the winning price put
     * into their macros.
     */
    static void notifyBidResult(HellaAd ad, boolean isWin, double winPrice) {
        // Only AdData carries the url lists, so any other HellaAd, or null, sends nothing.
        if (!(ad instanceof AdData)) {
            return;
        }
        AdData adData = (AdData) ad;
        if (isWin) {
            // The winning price is passed on the win path as well, together with the ad's own
            // notice urls.
            NotifyAdResultHelper.notifyWinUrlList(winPrice, adData.getNoticeUrls());
        } else {
            NotifyAdResultHelper.notifyLossUrlList(winPrice, adData.getLossUrls(), true);
        }
    }
}
