/*
 * Reporting sink that VideoPresenter calls at each playback step: start, play, pause, stop,
 * progress, quartiles, completion, prepared and error timing, mute changes, resume, close and
 * interrupted progress. For the quartile calls, VideoPresenter passes the milestone position in
 * the videoDuration argument, not the full duration.
 */
package ads.events;

import ad.omid.events.AdInfo;

public interface VideoStatsReporter {
    void reportStart(AdInfo videoInfo, int startPosition);
    void reportPlay(AdInfo videoInfo, int playCount);

    void reportPause(AdInfo videoInfo);

    void reportStop();

    void reportProgress(int totalPlayTime);

    void reportComplete(AdInfo videoInfo, int videoDuration, int playCount );

    void reportPrepared(AdInfo adInfo,String url, long startTime);
    void reportError(AdInfo adInfo,String url, long elapsedTime, String reason);

    void reportMute(AdInfo adInfo);
    void reportQuarter(AdInfo adInfo, int videoDuration, int playCount);
    void reportHalf(AdInfo adInfo, int videoDuration, int playCount);
    void reportThreeQuarter(AdInfo adInfo, int videoDuration, int playCount);
    void reportUnmute(AdInfo adInfo);
    void reportResume(AdInfo adInfo);
    void reportClose(AdInfo adInfo);
    void reportInterruptedProgress(AdInfo adInfo, int videoDuration, int start, int position, int videoHeight, int videoWidth);
}
