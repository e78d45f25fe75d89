/*
 * Hosts ad video playback on a TextureView with a cover layer, delegating the player to a
 * VideoPresenter. Callers set adData and call initController with the URL; playback starts from
 * setDisplayAndStartPlay once both the controller and the surface exist, and the surface listener
 * calls it again when the texture becomes available. Each start releases any previous player and
 * resumes from the position VideoProgressCache holds for the URL, while stopPlay releases in the
 * background and saves that position. Visibility loss pauses; with focus tracking on, focus loss
 * pauses or stops and focus regain resumes only what was paused that way.
 */
package com.hs.adx.video.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;

import ads.events.OmidVideoEventAdapter;
import ads.events.VideoPresenter;
import ads.events.VideoViewCallback;
import ad.omid.events.AdInfo;
import model.VideoProgressCache;

import app.log.AdxLogger;

/**
 * 视频容器View
 */
public abstract class BaseMediaView extends FrameLayout implements VideoViewCallback {

    protected TextureView textureView;
    //视频封面
    protected FrameLayout coverLayout;
    protected VideoPresenter controller;
    /**
     * Defaults to MATRIX, which falls through to resizing the TextureView itself in
     * adjustVideoSize.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;
    protected AdData adData;
    /**
     * Marks a pause made by visibility or focus loss, so focus regain resumes only that kind of
     * pause.
     */
    private boolean pausedByVisibility = false;
    /**
     * Starts true because no player exists yet; doStartPlay releases the old player first whenever
     * this is false.
     */
    private boolean playerReleased = true;
    /**
     * Passed to startPlayback on each start; setMuteState only changes this field and does not
     * touch a running player.
     */
    private boolean muted = true;
    /**
     * Empty until initController, and startPlay does nothing while it is empty.
     */
    private String playUrl = "";

    private boolean clickVolumeUi = false; //用户是否点击了音量变化
    protected boolean checkWindowFocus = false; //是否监听焦点变化

    public BaseMediaView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public BaseMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    protected abstract AdInfo createController();

    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            AdxLogger.logWarning("MediaView.Base", "onSurfaceTextureAvailable  ");
            setDisplayAndStartPlay();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Detaches the player from the dying surface; returning true lets the TextureView
            // release the SurfaceTexture itself.
            AdxLogger.logDebug("MediaView.Base", "onSurfaceTextureDestroyed()" + hashCode());
            if (controller != null) {
                controller.setDisplayView(null);
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    protected void initViews(Context context) {
        this.setClipChildren(false);
        inflate(context, R.layout.hs_base_media_view_layout, this);
        textureView = findViewById(R.id.texture);

        //监听surface是否可用，可用后再设置显示
        textureView.setSurfaceTextureListener(surfaceListener);
        coverLayout = findViewById(R.id.fl_cover);
    }

    @Override
    public void adjustVideoSize(int videoWidth, int videoHeight) {
        // ratio is the larger of video/view per axis, so dividing by it fits the video inside the
        // view. A 1920x1080 video in a 1080x1920 view gives ratios 1.78 and 0.5625, hence 1080x608
        // (607.5 rounded up).
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        AdxLogger.logDebug("MediaView.Base", "doAdjustVideoSize() " + videoWidth + "/" + videoHeight + ", " + viewWidth + "/" + viewHeight);
        float widthRatio = videoWidth / viewWidth;
        float heightRatio = videoHeight / viewHeight;
        float ratio = Math.max(widthRatio, heightRatio);

        int newWidth = (int) Math.ceil(videoWidth / ratio);
        int newHeight = (int) Math.ceil(videoHeight / ratio);
        // 宽或高为0时使用View自身尺寸
        if ((newWidth * newHeight) == 0) {
            // A zero-size view makes a ratio infinite and the fitted size 0, so the view's own
            // size is used instead.
            newWidth = (int) viewWidth;
            newHeight = (int) viewHeight;
        } else {
            float realRatio = (float) videoWidth / videoHeight;
            // Exact float matches on two fixed aspect ratios widen the fitted size by 1 or 3
            // pixels.
            if (realRatio == 1.9075145f) {
                newWidth++;
            } else if (realRatio == 1.775f) {
                newWidth += 3;
            }
        }

        if (textureView != null) {
            // scaleType采用center crop逻辑
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                float sx, sy;
                // TextureView stretches the frame to fill the view, so the axis with the larger
                // ratio is stretched further by max/min ratio and recentred. For 1920x1080 in
                // 1080x1920, x is scaled by about 3.16 and shifted by about -1167, filling the
                // height and cropping the width.
                float scale = ratio / Math.min(widthRatio, heightRatio);
                if (ratio == widthRatio) {
                    sx = scale;
                    sy = 1.0f;
                } else {
                    sx = 1.0f;
                    sy = scale;
                }
                Matrix matrix = new Matrix();
                if (ratio == widthRatio) {
                    matrix.postScale(sx, sy);
                    matrix.postTranslate((viewWidth - sx * viewWidth) / 2, 0);
                } else {
                    matrix.postScale(sx, sy);
                    matrix.postTranslate(0, (viewHeight - sy * viewHeight) / 2);
                }
                textureView.setTransform(matrix);
                // Cropping is done by the transform, so the view itself stays full size.
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textureView.setLayoutParams(lp);
                // scaleType采用fit center逻辑
            } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
                float sx, sy;
                // sx and sy are view/video per axis. The smaller one is applied uniformly about
                // the view centre (0.5625 in the example above), so the whole video fits.
                sx = viewWidth / videoWidth;
                sy = viewHeight / videoHeight;
                Matrix matrix = new Matrix();
                matrix.preTranslate((viewWidth - videoWidth) / 2, (viewHeight - videoHeight) / 2);
                matrix.preScale(widthRatio, heightRatio);

                if (sx >= sy) {
                    matrix.postScale(sy, sy, getWidth() / 2f, getHeight() / 2f);
                } else {
                    matrix.postScale(sx, sx, getWidth() / 2f, getHeight() / 2f);
                }
                textureView.setTransform(matrix);
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textureView.setLayoutParams(lp);
            } else {
                // Without a transform, the TextureView itself is sized to the fitted dimensions
                // and centred, leaving bars around it.
                LayoutParams lp = new LayoutParams(newWidth, newHeight, Gravity.CENTER);
                textureView.setLayoutParams(lp);
            }
        }
    }

    protected int getDuration() {
        return controller != null ? controller.getDuration() : 0;
    }

    public boolean getMuteState() {
        return muted;
    }

    protected abstract void onMuteChanged(boolean isMuted);

    /**
     * Builds a new presenter around an OmidVideoEventAdapter for the current adData, so adData
     * must be set first; the player is initialized, but playback waits for setDisplayAndStartPlay.
     */
    protected void initController(String playurl) {
        AdxLogger.logWarning("MediaView.Base", "initController url=" + playurl);
        controller = new VideoPresenter(this, new OmidVideoEventAdapter(adData));
        controller.setVideoInfo(createController());
        this.playUrl = playurl;
        // Prepare the progress cache for this URL before the player starts, so doStartPlay can
        // read a resume position.
        VideoProgressCache.getInstance().prepare(playUrl);
        controller.initPlayer();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        AdxLogger.logDebug("MediaView.Base", "onVisibilityChanged = " + visibility);
        // Only pauses here; resuming happens in onWindowFocusChanged, and only when
        // checkWindowFocus is on.
        if (visibility != View.VISIBLE) {
            if (controller != null && !controller.isPlayerIdle()) {
                controller.pausePlayer();
                pausedByVisibility = true;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        AdxLogger.logDebug("MediaView.Base", "onWindowFocusChanged : " + hasWindowFocus + " ，mCheckWindowFocus = " + checkWindowFocus);
        if (!checkWindowFocus) {
            return;
        }
        if (hasWindowFocus) {
            if (pausedByVisibility && controller != null && !controller.isPlayerIdle()) {
                controller.resumePlayer();
                AdxLogger.logDebug("MediaView.Base", "getFocus resumePlay  hashCode：" + hashCode());
            } else {
                AdxLogger.logDebug("MediaView.Base", "getFocus doStartPlay  hashCode：" + hashCode());
            }
            // Cleared on every regain, so the flag covers only a single loss-and-regain cycle.
            pausedByVisibility = false;
        } else {
            if (controller != null && !controller.isPlayerIdle()) {
                controller.pausePlayer();
                pausedByVisibility = true;
                AdxLogger.logDebug("MediaView.Base", "NO Focus pausePlay  hashCode：" + hashCode());
            } else {
                // A player that is idle on focus loss is released rather than paused.
                stopPlay();
                AdxLogger.logDebug("MediaView.Base", "NO Focus stopPlay  hashCode：" + hashCode());
            }
        }
    }


    public boolean isClickVolumeUi() {
        return clickVolumeUi;
    }

    /**
     * The new muted state comes from the controller's toggle; without a controller nothing changes
     * and clickVolumeUi keeps its value.
     */
    public void toggleMute() {
        if (controller != null) {
            muted = controller.toggleMute();
            clickVolumeUi = true;
            onMuteChanged(muted);
        }
    }

    protected View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleMute();
        }
    };

    protected void pausePlay() {
        AdxLogger.logDebug("MediaView.Base", "pausePlay :  hashCode：" + hashCode());
        if (controller != null) {
            controller.pausePlayer();
        }
    }

    public void setCheckWindowFocus(boolean checkWindowFocus) {
        this.checkWindowFocus = checkWindowFocus;
    }

    public void setClickVolumeUi(boolean clickVolumeUi) {
        this.clickVolumeUi = clickVolumeUi;
    }

    public void setMuteState(boolean muted) {
        this.muted = muted;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    protected void resumePlay() {
        AdxLogger.logDebug("MediaView.Base", "resumePlay :  hashCode：" + hashCode());
        if (controller != null) {
            controller.resumePlayer();
        }
    }

    /**
     * Does nothing until the controller and texture exist and the surface is available. The
     * surface listener calls it again once the surface appears, so calling it after initController
     * covers either order.
     */
    public void setDisplayAndStartPlay() {
        AdxLogger.logWarning("MediaView.Base", "setDisplayAndStartPlay  mPlayUrl=" + playUrl);
        if (controller == null || textureView == null) {
            return;
        }
        if (textureView.isAvailable()) {
            AdxLogger.logWarning("MediaView.Base", "setDisplayAndStartPlay mTextureView isAvailable : ");
            try {
                controller.setDisplayView(textureView);
                startPlay();
            } catch (Exception ignore) {
                AdxLogger.logWarning("MediaView.Base", "onSurfaceTextureAvailable setSurfaceTexture error : " + ignore);
            }
        }
    }

    /**
     * Exceptions from doStartPlay, including a missing controller, are logged and not rethrown.
     */
    public void startPlay() {
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        AdxLogger.logDebug("MediaView.Base", "startPlay :  hashCode：" + hashCode());
        try {
            doStartPlay();
        } catch (Exception e) {
            AdxLogger.logWarning("MediaView.Base", "startPlay error :: " + e);
        }
    }

    @Override
    public void onStopped() {
    }

    /**
     * Releases the previous player unless it was already released, then starts with the current
     * mute state and the cached resume position for playUrl. The display is attached again if the
     * surface is ready.
     */
    private void doStartPlay() {
        if (!playerReleased) {
            controller.releasePlayer();
        }

        playerReleased = false;
        AdxLogger.logDebug("MediaView.Base", "doStartPlay() url : " + playUrl + " hashCode：" + hashCode());
        controller.startPlayback(playUrl, true, muted, VideoProgressCache.getInstance().getPosition(playUrl));
        if (textureView.isAvailable()) {
            controller.setDisplayView(textureView);
        }
    }

    /**
     * Saves the current position under playUrl before stopping, so the next start resumes there.
     * If an exception occurs, playerReleased stays false and the next start releases again.
     */
    private void releasePlayer() {
        try {
            if (controller == null) {
                return;
            }
            if (controller.getPlayer() != null) {
                VideoProgressCache.getInstance().savePosition(playUrl, controller.getPlayer().getCurrentPosition());
            }

            controller.stopPlayer();
            controller.releasePlayer();
            playerReleased = true;
        } catch (Exception ignore) {
        }
    }

    /**
     * Only reports the close to the controller; the player itself is released through stopPlay.
     */
    protected void destroyPlayer() {
        if (controller != null) {
            controller.reportClose();
        }
    }

    public void stopPlay() {
        AdxLogger.logDebug("MediaView.Base", "stopPlay :  hashCode：" + hashCode());
        // Cleared so that a later focus regain cannot resume a player that is being released.
        pausedByVisibility = false;

        // 在后台任务中释放播放器
        TaskHelper.getInstance().execute(new Task2() {
            @Override
            public void doWork() throws Exception {
                releasePlayer();
            }
        });
    }
}
