/*
 * Turns video playback callbacks into two kinds of reports. It fires the ad's tracking URLs for
 * each event and, for start, quartile and completion events, also records the matching step in the
 * ad funnel. Every handler with a body returns at once for a null adInfo. Prepared,
 * interrupted-progress, error, progress and stop events are accepted but produce nothing.
 */
package ads.events;

import ad.offline.TrackUrlHelper;
import ad.stats.AdFunnelStats;
import ad.omid.events.AdInfo;

/**
 * 统一的广告事件上报器，实现 {@link VideoStatsReporter}。
 * <ul>
 *   <li>调用 {@link TrackUrlHelper} 上报 track URL（播放/结束/暂停等）</li>
 *   <li>调用 {@link AdFunnelStats} 上报广告漏斗</li>
 * </ul>
 */
public class AdEventReporter implements VideoStatsReporter {

    @Override
    public void reportComplete(AdInfo adInfo, int completePct, int playProgress) {
        if (adInfo == null) return;
        // Completion fires the complete URLs and then records the funnel's play-end step.
        TrackUrlHelper.reportVideoUrls(adInfo.getCompleteUrls());
        AdFunnelStats.collectVideoPlayEnd(adInfo);
    }

    @Override
    public void reportUnmute(AdInfo adInfo) {
        if (adInfo == null) return;
        // Mute, unmute, resume, pause and close only fire their tracking URLs and add nothing to
        // the funnel.
        TrackUrlHelper.reportVideoUrls(adInfo.getUnmuteUrls());
    }

    @Override
    public void reportThreeQuarter(AdInfo adInfo, int videoDuration, int playCount) {
        if (adInfo == null) return;
        TrackUrlHelper.reportVideoUrls(adInfo.getThreeQuarterUrls());
        // Funnel progress uses step 3 for three-quarter playback; the half and quarter handlers
        // pass 2 and 1.
        AdFunnelStats.collectVideoPlayProgress(adInfo, 3);
    }

    @Override
    public void reportHalf(AdInfo adInfo, int videoDuration, int playCount) {
        if (adInfo == null) return;
        TrackUrlHelper.reportVideoUrls(adInfo.getHalfUrls());
        AdFunnelStats.collectVideoPlayProgress(adInfo, 2);
    }

    @Override
    public void reportResume(AdInfo adInfo) {
        if (adInfo == null) return;
        TrackUrlHelper.reportVideoUrls(adInfo.getResumeUrls());
    }

    @Override
    public void reportMute(AdInfo adInfo) {
        if (adInfo == null) return;
        TrackUrlHelper.reportVideoUrls(adInfo.getMuteUrls());
    }

    @Override
    public void reportQuarter(AdInfo adInfo, int videoDuration, int playCount) {
        if (adInfo == null) return;
        TrackUrlHelper.reportVideoUrls(adInfo.getQuarterUrls());
        AdFunnelStats.collectVideoPlayProgress(adInfo, 1);
    }

    @Override
    public void reportClose(AdInfo adInfo) {
        if (adInfo == null) return;
        TrackUrlHelper.reportVideoUrls(adInfo.getCloseUrls());
    }

    @Override
    public void reportPause(AdInfo adInfo) {
        if (adInfo == null) return;
        TrackUrlHelper.reportVideoUrls(adInfo.getPauseUrls());
    }

    @Override
    public void reportStart(AdInfo adInfo, int advertRollType) {
        if (adInfo == null) return;
        TrackUrlHelper.reportVideoUrls(adInfo.getStartUrls());
        // Start fires the start URLs and records the funnel's start-play step.
        AdFunnelStats.collectVideoStartPlay(adInfo);
    }

    @Override
    public void reportPlay(AdInfo adInfo, int advertRollType) {
        if (adInfo == null) return;
        // Only this handler checks its URL list for null before reporting, so an ad without play
        // URLs reports nothing.
        if (adInfo.getPlayUrls() != null) TrackUrlHelper.reportVideoUrls(adInfo.getPlayUrls());
    }

    /**
     * These remaining callbacks have empty bodies, so their events produce no reports.
     */
    @Override
    public void reportPrepared(AdInfo adInfo, String tag, long usedTime) {
    }

    @Override
    public void reportInterruptedProgress(AdInfo adInfo, int playPos, int fileDuration,
                                          int remainTime, int loadProgress, int playStatus) {
    }

    @Override
    public void reportError(AdInfo adInfo, String errorReason, long usedTime, String tag) {
    }

    @Override
    public void reportProgress(int status) {
    }

    @Override
    public void reportStop() {
    }
}
