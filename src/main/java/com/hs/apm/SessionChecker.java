/*
 * Counts interstitial ads, rewarded ads and games in one process-wide SessionInfo. The counters
 * start at zero and only increase, and nothing here resets them. The increments are plain ++
 * without locking, so concurrent calls can lose counts.
 */
package com.hs.apm;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;

public class SessionChecker {

    private SessionChecker() {

    }

    public static class SessionInfo {
        /**
         * 插屏广告播放次数
         */
        private int interstitialAdTimes;

        public int getInterstitialAdTimes() {
            return interstitialAdTimes;
        }


        /**
         * 激励视频播放次数
         */
        private int rewardAdTimes;

        public int getRewardAdTimes() {
            return rewardAdTimes;
        }


        /**
         * 游戏次数
         */
        private int gameTimes;

        public int getGameTimes() {
            return gameTimes;
        }
    }

    private static class SessionCheckerHolder {
        private static final SessionChecker instance = new SessionChecker();
    }

    public static SessionChecker getInstance() {
        return SessionChecker.SessionCheckerHolder.instance;
    }

    /**
     * Single instance returned by getSessionInfo; readers see later increments.
     */
    private final SessionInfo sessionInfo = new SessionInfo();

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void updateAdInfo(WAdConfig adType) {
        // A null config is ignored.
        if (adType == null) {
            return;
        }

        // Only the adType field is compared; any other ad type changes no counter.
        if (adType.adType == WAdConfig.AdType.interstitialAd) {
            sessionInfo.interstitialAdTimes++;
        } else if (adType.adType == WAdConfig.AdType.rewardAd) {
            sessionInfo.rewardAdTimes++;
        }
    }

    public void updateGameInfo() {
        sessionInfo.gameTimes++;
    }
}
