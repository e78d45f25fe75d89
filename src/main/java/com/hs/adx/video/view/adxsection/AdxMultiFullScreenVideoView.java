/*
 * Full-screen video ad view that places a mute-button overlay into the inherited cover layout and
 * turns the base player's callbacks into VideoListener events. bindAdData stores the ad, clears
 * the completion flag, applies the mute state, calls initController with the URL and makes the
 * cover layout clickable as a CTA. Playback callbacks then arrive as onStarted, onProgressChanged
 * (converted to a percentage) and onCompleted, and onPlayError is routed into the same completion
 * path. createController copies ad fields and VAST tracker URLs into an AdInfo, and
 * getAdViewFOBList exposes the mute button to OMID as a video-control obstruction.
 */
package com.hs.adx.video.view.adxsection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.PlayableUtils;
import com.hs.adx.vast.VastTracker;
import com.hs.adx.vast.VastVideoConfig;
import com.hs.adx.video.view.BaseMediaView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ad.omid.bridge.FriendlyObstruction;
import ad.omid.bridge.FriendlyObstructionType;

import app.log.AdxLogger;

import ad.omid.events.AdInfo;
import ad.omid.events.OmidVideoEvents;

import com.hs.adx.api.HellaAdsSdk;

/**
 * AdxMultiFullScreenVideoView
 */
public class AdxMultiFullScreenVideoView extends BaseMediaView {

    private static final String LOG_TAG = "MultiFullScreenVideoView";

    //---------------------------------- widget start ----------------------------------

    private ImageView muteButton;

    //---------------------------------- widget end ----------------------------------

    private boolean videoCompleted = false;

    public AdxMultiFullScreenVideoView(@NonNull Context context) {
        super(context);
        // Each of the three constructors runs initVideoView, so the overlay and mute button are in
        // place before bindAdData or any playback callback.
        initVideoView(context);
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Receives start, progress, completion, mute and CTA events; every call site null-checks it,
     * so events are dropped until setVideoListener is called.
     */
    private VideoListener videoListener;

    public AdxMultiFullScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public AdxMultiFullScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * convert VastTracker list  into urls String list
     */
    private List<String> mapTrackerContents(List<VastTracker> trackers) {
        // Null trackers are skipped, so the result can be shorter than the input list.
        List<String> contents = new ArrayList<>();
        for (VastTracker tracker : trackers) {
            if (tracker == null) {
                continue;
            }
            contents.add(tracker.getContent());
        }
        return contents;
    }

    private List<String> toStringList(Set<String> set) {
        List<String> list = new ArrayList<>();
        // A null set yields an empty list rather than null, so the AdInfo setter always receives a
        // list.
        if (set == null) {
            return list;
        }
        for (String s : set) {
            if (s == null) {
                continue;
            }
            list.add(s);
        }
        return list;
    }

    private void onCtaClick() {
        AdxLogger.logDebug(LOG_TAG, "click CTA");
        if (videoListener != null) {
            videoListener.onCtaClicked();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindMuteClick() {
        muteButton.setOnClickListener(clickListener);
    }

    private void initVideoView(Context context) {
        AdxLogger.logDebug(LOG_TAG, "#initVideoView");

        @SuppressLint("InflateParams")
        View inflate = View.inflate(context, R.layout.hs_multi_video_full_screen_layout, null);

        muteButton = inflate.findViewById(R.id.iv_volume);

        // Existing children of the cover layout are removed first so the overlay is its only
        // child; bindAdData later attaches the CTA click to this same layout.
        coverLayout.removeAllViews();
        coverLayout.addView(inflate);

        bindMuteClick();
    }

    /**
     * handle ad video click
     *
     * @param v video view
     */
    private void onVideoClick(View v) {
        // Any tap on the cover layout counts as a CTA click; the clicked view is not used.
        onCtaClick();
    }

    private void onVideoCompleted() {
        // The mute button stays hidden after playback ends until bindAdData runs
        // setVideoMuteStatus again.
        videoCompleted = true;
        muteButton.setVisibility(View.GONE);

        if (videoListener != null) {
            videoListener.onComplete();
        }
    }

    /**
     * update video progress
     *
     * @param videoDuration video duration
     * @param position      play progress from video player
     */
    private void updateProgress(int videoDuration, int position) {
        AdxLogger.logDebug(LOG_TAG, "#updateTimeWidget duration=" + videoDuration + ",currentPosition =" + position);

        // Progress arriving after completion is dropped, so the listener never sees a smaller
        // percentage after the 100 sent by onCompleted.
        if (videoCompleted) {
            return;
        }
        if (adData == null) {
            return;
        }
        try {
            // Integer arithmetic truncates: duration 30000 and position 7500 give 100*7500/30000 =
            // 25. A position under 1% of the duration gives 0, which is not sent, and a zero
            // duration throws ArithmeticException, which the catch below logs.
            int percentage = 100 * position / videoDuration;
            if (percentage > 0 && percentage <= 100) {
                if (videoListener != null) {
                    videoListener.onProgress(percentage);
                }

            }
        } catch (Exception e) {
            AdxLogger.logDebug(LOG_TAG, "#updateTimeWidget set video progress exception=" + e.getMessage());
        }
    }

    private void setVideoMuteStatus(boolean isVideoMute) {

        Boolean isMuteByApp = HellaAdsSdk.getIsMute();

        // The app-level flag can only force muting: true overrides the requested value, while
        // false or null leaves isVideoMute as passed in. E.g. isMute=false with the app flag true
        // gives muted; isMute=true with the app flag false stays muted.
        if (isMuteByApp != null && isMuteByApp) {
            // priority App
            isVideoMute = isMuteByApp;
        }
        AdxLogger.logDebug(LOG_TAG, "#setVideoMuteStatus isMuteByApp =" + isMuteByApp + ",isVideoMute=" + isVideoMute);
        if (muteButton != null) {
            if (isVideoMute) {
                setMuteState(true);
                muteButton.setSelected(true);

            } else {
                setMuteState(false);
                muteButton.setSelected(false);

            }
            // The button is made visible whatever its previous state; bindAdData may hide it again
            // right after for playable ads.
            if (muteButton.getVisibility() != VISIBLE) {
                muteButton.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onPlayResume() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void start() {
    }

    public void onHostPause() {
    }

    public void onHostResume() {
    }

    public void pauseVideo() {
        stopPlay();
    }

    /**
     * Hit test in screen coordinates: the button's on-screen top-left plus its size gives a
     * rectangle, compared with the event's raw coordinates with inclusive edges. E.g. a 96x96
     * button at (900, 60) covers x 900..996 and y 60..156, so a touch at (950, 100) returns true.
     * Returns false when the button is absent or the lookup throws.
     */
    public boolean isTouchInsideMuteButton(MotionEvent event) {
        if (muteButton != null) {
            try {
                int[] location = new int[2];
                muteButton.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                int right = x + muteButton.getWidth();
                int bottom = y + muteButton.getHeight();

                float rawX = event.getRawX();
                float rawY = event.getRawY();
                if (rawX >= x && rawX <= right && rawY >= y && rawY <= bottom) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return false;
    }

    public void stopVideo() {
        // Nothing happens before a controller exists; otherwise the controller is notified that
        // the ad was skipped.
        if (controller == null) {
            return;
        }
        controller.notifySkipped();
    }

    public void resumeVideo() {
        pausePlay();
    }

    public void restartVideo() {
        resumePlay();
    }

    public void bindAdData(@NonNull AdData adData, String videoUrl, boolean isMute) {
        this.adData = adData;
        // Cleared on each bind so a completion from a previous video does not suppress progress
        // for the new one.
        videoCompleted = false;
        try {
            setVideoMuteStatus(isMute);
        } catch (Exception ignored) {
        }
        initController(videoUrl);

        if (this.adData != null) {
            coverLayout.setOnClickListener((View.OnClickListener) view -> onVideoClick(view));
        }

        if (muteButton != null) {
            // Playable creatives hide the mute button, overriding the VISIBLE set by
            // setVideoMuteStatus above.
            if (PlayableUtils.isPlayableInfo(this.adData)) {
                muteButton.setVisibility(GONE);
            } else {
                muteButton.setVisibility(VISIBLE);
            }

        }

    }

    @Override
    public void onVolumeChanged(int volume) {
        try {
            // The new volume is recorded on the ad's video model; a missing ad or video is skipped
            // and any exception is swallowed.
            if (null != adData && adData.getVideo() != null) {
                adData.getVideo().setVolume(volume);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onStarted() {
        // Window-focus checking is enabled while playing and disabled again in onCompleted.
        setCheckWindowFocus(true);
        if (videoListener != null) {
            videoListener.onStart();
        }
    }

    public List<FriendlyObstruction> getAdViewFOBList() {
        // A fresh list is built on every call.
        List<FriendlyObstruction> friendlyObstructions = new ArrayList<>();
        // The mute button is registered as a video control obstruction
        friendlyObstructions.add(FriendlyObstruction.create(muteButton, FriendlyObstructionType.FOB_VIDEO_CONTROLS));

        return friendlyObstructions;
    }

    public OmidVideoEvents.KeyEventListener getOmidVideoKeyEventListenerWrapper() throws IllegalStateException {
        // Available only once the controller exists; calling earlier throws IllegalStateException
        // rather than returning null.
        if (controller != null) {
            return controller.getEventListener();
        }
        throw new IllegalStateException("VideoPresenter is not initialized");
    }

    @Override
    public void onCompleted() {
        setCheckWindowFocus(false);
        // Completion state and onComplete are delivered before the final onProgress(100), and
        // because videoCompleted is now true any later progress ticks are ignored.
        onVideoCompleted();
        if (videoListener != null) {
            videoListener.onProgress(100);
        }
    }

    @Override
    public void onProgressChanged(int videoDuration, int position) {
        updateProgress(videoDuration, position);
    }

    @Override
    public void onPlayError(String reason, Throwable videoError) {
        AdxLogger.logDebug(LOG_TAG, "#onPlayStatusError reason:" + reason);

        // A playback error is reported to the listener as a normal completion, with onComplete and
        // 100% progress.
        onCompleted();
    }

    @Override
    protected AdInfo createController() {
        // The AdInfo is built even when adData is null, in which case it carries only what its
        // constructor sets.
        AdInfo info = new AdInfo(adData);
        if (adData != null) {
            info.setRequestId(adData.getRequestId());
            info.setNetworkPlacement(adData.getNetworkPlacement());
            info.setAdUnitId(adData.getAdUnitId());
            info.setAdSource(adData.getAdSource());
            info.setOpenAppLabel(adData.getOpenAppLabel());
            info.setCreativeId(adData.getCreativeId());
            info.setBidPrice(adData.getBidPrice());
            info.setNetworkName(adData.getNetworkName());
            info.setAdFormat(adData.getAdFormat());
            info.setTagId(adData.getTagId());

            if (adData.getAdxTemplate() != null) {
                // Only an isPlayable value of 1 counts as playable; without a template the flag is
                // left unset.
                info.setPlayable(adData.getAdxTemplate().getIsPlayable() == 1);
            }

            // The raw object is cast directly, so it has to be a VastVideoConfig or null; each
            // tracker list is reduced to its URL strings through mapTrackerContents.
            VastVideoConfig vastVideoConfig = (VastVideoConfig) adData.getRawObject();
            if (vastVideoConfig != null) {
                info.setErrorTrackers(mapTrackerContents(vastVideoConfig.getErrorTrackers()));
                info.setPauseTrackers(mapTrackerContents(vastVideoConfig.getPauseTrackers()));
                info.setResumeTrackers(mapTrackerContents(vastVideoConfig.getResumeTrackers()));
                info.setCloseTrackers(mapTrackerContents(vastVideoConfig.getCloseTrackers()));
                info.setSkipTrackers(mapTrackerContents(vastVideoConfig.getSkipTrackers()));
                info.setMuteTrackers(mapTrackerContents(vastVideoConfig.getMuteTrackers()));
                info.setUnMuteTrackers(mapTrackerContents(vastVideoConfig.getUnMuteTrackers()));
                try {
                    // A failure while reading impression pixels is swallowed, leaving the AdInfo
                    // without them while the trackers set above stay in place.
                    info.setImpressionPixels(toStringList(vastVideoConfig.getImpressionPixelsCode()));
                } catch (Exception ignored) {
                }
            }
        }
        return info;
    }

    @Override
    protected void onMuteChanged(boolean isVideoMuteAfterToggle) {
        if (muteButton != null) {
            // The selected state marks muted, the same convention setVideoMuteStatus uses, so the
            // button matches the toggle before the listener is told.
            muteButton.setSelected(isVideoMuteAfterToggle);
        }

        if (videoListener != null) {
            videoListener.onMuteChanged(isVideoMuteAfterToggle);
        }
    }

    /**
     * Host callbacks: onStart when playback starts, onProgress with percentages from 1 to 100,
     * onComplete on completion or play error, onMuteChanged after a toggle, and onCtaClicked on
     * any tap on the cover layout.
     */
    public interface VideoListener {

        void onComplete();

        void onStart();

        void onProgress(int percentage);

        void onMuteChanged(boolean muted);

        void onCtaClicked();
    }
}
