/*
 * Controls a full-screen video ad. initView inflates the layout and creates a FullScreenVideoView
 * with the ad's format and data. It puts the view into the ad container and attaches the bottom
 * info view. Video events are translated into the base class's reward, click and close actions,
 * and percentage progress drives the progress bar. Pause, resume and destroy are forwarded to the
 * video view, and the countdown callbacks do nothing here.
 */
package com.hs.adx.hella.fullscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.hs.ads.R;
import com.hs.adx.hella.view.AdInfoBottomView;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.video.view.FullScreenVideoView;
import com.hs.adx.video.view.VideoEventListener;

/**
 * 全屏视频广告控制器
 */
public class VideoFullScreenAd extends AbsBaseFullScreenAd {

    private static final String TAG = "Hella.Full.Video";
    private FullScreenVideoView mFullScreenVideoView;
    private ProgressBar mVideoProgressBar;
    private AdInfoBottomView mBottomView;


    @Override
    public int getLayoutView() {
        return R.layout.hs_full_screen_vast_video;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View initView(Context context, MraidWebView mraidWebView) {
        Logger.d(TAG, "#initView");
        if (getAdData() == null) {
            return null;
        }
        View rootView = View.inflate(context, getLayoutView(), null);
        mVideoProgressBar = rootView.findViewById(R.id.video_progress);

        mFullScreenVideoView = new FullScreenVideoView(context, getAdData().getAdFormat());
        mFullScreenVideoView.setAdData(getAdData());
        mFullScreenVideoView.setCheckWindowFocus(false);
        mFullScreenVideoView.setVideoListener(new VideoEventListener() {
            // Playback starts only once the video surface is ready, not when the view is created.
            public void onSurfaceTextureAvailable() {
                mFullScreenVideoView.startPlay();
            }

            @Override
            public void onAdRewarded() {
                performAdReward();
            }

            @Override
            public void onProgress(int percentage) {
                if (mVideoProgressBar != null) {
                    mVideoProgressBar.setProgress(percentage);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFinish() {
                // The end of the video flow closes the whole ad.
                performCloseClick();
            }

            @Override
            public void onEvent(String clickType, String areaType) {
                // Clicks from the video view carry their own click and area types, plus the
                // current end-card type.
                performAdClick(clickType, getEndCardType(), areaType);
            }

            @Override
            public void onShow() {
                // Both showing and skipping hide the bottom info and the progress bar.
                hideVideoRelatedSource();
            }

            @Override
            public void onSkip() {
                hideVideoRelatedSource();
            }
        });
        // The top margin is applied to the video view itself rather than the inflated root.
        setTopMargin(mFullScreenVideoView);

        FrameLayout videoContainer = rootView.findViewById(R.id.ad_container);
        // Clearing first ensures the container holds only this video view, filling it completely.
        videoContainer.removeAllViews();
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        videoContainer.addView(mFullScreenVideoView, videoParams);
        // 初始化下面的广告信息布局
        initBottomView(rootView);

        return rootView;
    }

    /**
     * The null checks let this run even if the bottom view or progress bar was not found in the
     * layout.
     */
    private void hideVideoRelatedSource() {
        if (mBottomView != null) {
            mBottomView.hideBottomLayout();
        }
        if (mVideoProgressBar != null) {
            mVideoProgressBar.setVisibility(View.GONE);
        }
    }

    private void initBottomView(View rootView) {
        mBottomView = rootView.findViewById(R.id.ad_bottom_view);
        mBottomView.setAdData(getAdData());
        mBottomView.setOnAdClickListener(new AdInfoBottomView.OnAdClickListener() {
            @Override
            public void onClick() {
                // Bottom-view clicks are reported as "video" with an empty area type.
                performAdClick("video", getEndCardType(), "");
            }
        });
    }

    @Override
    public void onPause() {
        if (mFullScreenVideoView != null) {
            mFullScreenVideoView.onPauseWeb();
        }
    }


    @Override
    public void countDownStart(String time) {

    }

    @Override
    public void countDownOnTick(String time) {

    }

    @Override
    public void countDownFinish() {

    }

    @Override
    public void onDestroy() {
        // Nulling the field turns later onPause and onResume calls into no-ops.
        if (mFullScreenVideoView != null) {
            mFullScreenVideoView.release();
            mFullScreenVideoView = null;
        }
    }

    @Override
    public void onResume() {
        if (mFullScreenVideoView != null) {
            mFullScreenVideoView.onResumeWeb();
        }
    }
}
