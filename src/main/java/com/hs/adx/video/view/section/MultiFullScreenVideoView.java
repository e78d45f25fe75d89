/*
 * Full-screen video ad view that places an inflated overlay holding a volume icon into the base
 * class's cover layout and forwards player events to one VideoListener. bindAd stores the ad,
 * clears the completed flag, applies the mute state (an app-wide mute overrides the caller's
 * choice), starts playback through initController and routes cover taps to the CTA callback. The
 * player callbacks onStarted, onProgressChanged, onCompleted and onPlayError arrive from
 * BaseMediaView. Progress is turned into a 1 to 100 percentage. Completion, which errors also
 * reach through onCompleted, hides the icon, reports 100 and sets completed so that later progress
 * is dropped. Events that arrive before setVideoListener are lost, because each forward skips a
 * null listener.
 */
package com.hs.adx.video.view.section;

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
import com.hs.adx.video.view.BaseMediaView;

import app.log.AdxLogger;
import ad.omid.events.AdInfo;
import com.hs.adx.api.HellaAdsSdk;

/**
 * 视频组件
 */
public class MultiFullScreenVideoView extends BaseMediaView {

    /**
     * Found in the inflated overlay; its selected state mirrors mute, and it is hidden on
     * completion and for playable ads.
     */
    private ImageView volumeIcon;
    private VideoListener videoListener;
    /**
     * Set by onVideoComplete and cleared by bindAd; while true, updateProgress ignores every
     * callback.
     */
    private boolean completed = false;

    public MultiFullScreenVideoView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MultiFullScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiFullScreenVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 点击CTA部分
     */
    private void onCtaClick() {
        AdxLogger.logDebug("MultiFullScreenVideoView", "click CTA");
        if (this.videoListener != null) {
            this.videoListener.onCtaClick();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initClickListener() {
        this.volumeIcon.setOnClickListener(clickListener);
    }

    private void initView(Context context) {
        AdxLogger.logDebug("MultiFullScreenVideoView", "#initVideoView");
        View multiFullScreenView = inflate(context, R.layout.hs_multi_video_full_screen_layout, null);
        //音量图标
        this.volumeIcon = multiFullScreenView.findViewById(R.id.iv_volume);
        // Clearing first leaves this overlay as the cover layout's only child, even if initView
        // runs again.
        coverLayout.removeAllViews();
        coverLayout.addView(multiFullScreenView);
        // Must run after volumeIcon is assigned above, since it sets a listener on that view.
        initClickListener();
    }

    /**
     * The tapped view is ignored; any tap on the cover counts as a CTA click.
     */
    private void onViewClick(View view) {
        onCtaClick();
    }


    private void onVideoComplete() {
        completed = true;
        volumeIcon.setVisibility(GONE);
        if (videoListener != null) {
            videoListener.onComplete();
        }
    }

    private void updateProgress(int duration, int progress) {
        AdxLogger.logDebug("MultiFullScreenVideoView", "#updateTimeWidget duration=" + duration + ",currentPosition =" + progress);
        // Stops a late progress callback from replacing the 100 sent by onCompleted.
        if (completed) {
            return;
        }
        if (this.adData == null) {
            return;
        }
        try {
            // Integer percent, for example duration 30000 and position 15000 give 50; positions
            // under 1% give 0, and a zero duration throws ArithmeticException, which the catch
            // below logs.
            int newProgress = progress * 100 / duration;
            // Only 1 to 100 is forwarded, so 0 and positions past the duration are not reported.
            if (newProgress > 0 && newProgress <= 100) {
                if (videoListener != null) {
                    videoListener.onProgressUpdate(newProgress);
                }
            }
        } catch (Exception e) {
            AdxLogger.logDebug("MultiFullScreenVideoView", "#updateTimeWidget set video progress exception=" + e.getMessage());
        }
    }

    /**
     * 设置静音状态，并显示静音控件
     *
     * @param needMute 是否静音
     */
    private void setVideoMuteStatus(boolean needMute) {
        Boolean isMuteByApp = HellaAdsSdk.getIsMute();
        // Only an app-level true overrides; null or false leaves the caller's needMute unchanged,
        // so the app can force mute but never force sound.
        if (isMuteByApp != null && isMuteByApp) {
            needMute = isMuteByApp;
        }
        AdxLogger.logDebug("MultiFullScreenVideoView", "#setVideoMuteStatus isMuteByApp =" + isMuteByApp + ",isVideoMute=" + needMute);
        if (volumeIcon != null) {
            if (needMute) {
                setMuteState(true);
                volumeIcon.setSelected(true);
            } else {
                setMuteState(false);
                volumeIcon.setSelected(false);
            }
            // The icon is shown here, but bindAd may hide it again for playable ads.
            if (volumeIcon.getVisibility() != VISIBLE) {
                volumeIcon.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 绑定视频数据，开始初始化视频，播放等
     *
     * @param ad          广告数据
     * @param videoUrl    视频http url或者本地资源路径
     * @param needMute    是否需要静音
     */
    public void bindAd(@NonNull AdData ad, String videoUrl, boolean needMute) {
        this.adData = ad;
        // Cleared on every bind so a reused view reports progress again.
        completed = false;
        try {
            // Failures in mute setup are swallowed so playback still starts.
            setVideoMuteStatus(needMute);
        } catch (Exception e) {
            //ignore
        }
        //开始设置URL进行播放
        initController(videoUrl);
        //设置点击view回调
        if (this.adData != null) {
            // Taps on the cover go through onViewClick to the listener's onCtaClick.
            coverLayout.setOnClickListener(this::onViewClick);
        }
        if (volumeIcon != null) {
            //试玩广告隐藏音量图标
            if (PlayableUtils.isPlayableInfo(this.adData)) {
                volumeIcon.setVisibility(GONE);
            } else {
                volumeIcon.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onBufferingUpdate(int percented) {
        try {
            if (this.adData != null && this.adData.getVideo() != null) {
                // Stores the buffer percent on the ad's video object; any failure is ignored.
                this.adData.getVideo().updateBufferPercent(percented);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onStarted() {
        // Window-focus checking stays on only while a video is playing; onCompleted turns it off.
        setCheckWindowFocus(true);
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void onCompleted() {
        // Completion runs first, so the listener sees onComplete and then a final 100; completed
        // is already set, so any late progress callback is dropped.
        setCheckWindowFocus(false);
        onVideoComplete();
        if (videoListener != null) {
            videoListener.onProgressUpdate(100);
        }
    }

    @Override
    public void onProgressChanged(int duration, int currentPosition) {
        updateProgress(duration, currentPosition);
    }

    @Override
    public void onPlayError(String reason, Throwable throwable) {
        AdxLogger.logDebug("MultiFullScreenVideoView", "#onPlayStatusError reason:" + reason);
        // A playback error is treated as completion, so the listener still gets onComplete and
        // 100.
        onCompleted();
    }

    @Override
    protected void onMuteChanged(boolean isMute) {
        if (volumeIcon != null) {
            // Keeps the icon's selected state in step with mute changes that do not come through
            // setVideoMuteStatus.
            volumeIcon.setSelected(isMute);
        }
        if (videoListener != null) {
            videoListener.onMuteStateChanged(isMute);
        }
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    //暂停视频
    public void pauseVideo() {
        this.pausePlay();
    }

    //恢复播放视频
    public void resumeVideo() {
        this.resumePlay();
    }

    /**
     * 停止视频播放
     */
    public void reset() {
        this.stopPlay();
    }

    @Override
    public void onBufferingEnd() {
        //do nothing
    }

    @Override
    public void onBufferingStart() {
        //do nothing
    }

    public void releaseVideo() {
        //do nothing
    }

    @Override
    public void onPrepared() {
        //do nothing
    }

    @Override
    protected AdInfo createController() {
        return null;
    }

    @Override
    public void start() {
        //do nothing
    }

    public void prepareVideo() {
        //do nothing
    }

    /**
     * Hit test in screen coordinates with inclusive edges; for example, an icon at (900,100) sized
     * 60x60 covers x 900 to 960 and y 100 to 160, so a raw touch at (930,130) is inside. Returns
     * false when there is no icon or an exception occurs.
     */
    public boolean isTouchOnVolume(MotionEvent event) {
        try {
            if (volumeIcon != null) {
                int[] location = new int[2];
                volumeIcon.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + volumeIcon.getWidth();
                int bottom = top + volumeIcon.getHeight();
                float x_rawX = event.getRawX();
                float y_rawY = event.getRawY();
                return (x_rawX >= left && x_rawX <= right && y_rawY >= top && y_rawY <= bottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface VideoListener {

        /**
         * video播放完成
         */
        void onComplete();

        /**
         * 更新播放进度
         */
        void onProgressUpdate(int percentage);

        /**
         * CTA直接点击的处理
         */
        void onCtaClick();

        /**
         * 开始播放视频
         */
        void onVideoStart();

        /**
         * Called from onMuteChanged with the new mute state.
         */
        void onMuteStateChanged(boolean isMute);
    }
}
