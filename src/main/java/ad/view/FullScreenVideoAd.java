/*
 * Builds a full-screen video ad view. It inflates a layout, puts a new FullScreenVideoView in its
 * container, binds the bottom info view and sets up the progress bar. Video callbacks are routed
 * to click, show and finish reporting. For VAST ads it then opens an OMID measurement session that
 * treats the overlays as friendly obstructions, and connects the session to the video view's
 * key-event wrapper. The order matters: the session needs the overlays bound first, and the
 * listener needs the session. release() tears down the player and the session together.
 */
package ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.hs.ads.R;
import com.hs.adx.hella.view.AdInfoBottomView;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.AdValidator;
import com.hs.adx.utils.ViewUtils;
import com.hs.adx.video.view.FullScreenVideoView;
import com.hs.adx.video.view.VideoListener;
import com.hs.adx.vast.VastVerification;

import omid.FriendlyObstruction;
import omid.ObstructionPurpose;
import omid.OmidInteraction;
import omid.OmidSession;
import omid.OmidSessionFactory;
import omid.VerificationResource;

import videoevents.OmidVideoEvents;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏视频广告
 */
public class FullScreenVideoAd extends BaseAdView {

    private static final String TAG = "Hella.Full.Video";
    private FullScreenVideoView videoView;
    private ProgressBar progressBar;
    private AdInfoBottomView adInfoView;
    /**
     * Non-null only after startDefaultNativeVideoSession created a session for a VAST ad, and
     * until release; every OMID helper checks it and does nothing when it is null.
     */
    private OmidSession omidSession;

    public FullScreenVideoAd() {
    }

    /**
     * Marks the bottom info view as an "other" obstruction, the progress bar as video controls,
     * and adds whatever the video view itself reports. adInfoView and progressBar must already be
     * bound, which is why this runs only from the session start at the end of view creation.
     */
    private List<FriendlyObstruction> buildFriendlyObstructions() {
        List<FriendlyObstruction> friendlyObstructions = new ArrayList<>();
        friendlyObstructions.add(FriendlyObstruction.create(adInfoView, ObstructionPurpose.FOB_OTHER));
        friendlyObstructions.add(FriendlyObstruction.create(progressBar, ObstructionPurpose.FOB_VIDEO_CONTROLS));
        if (videoView != null){
            friendlyObstructions.addAll(videoView.getAdViewFOBList());
        }
        return friendlyObstructions;
    }


    /**
     * Clears, then finishes the session, then drops it, so a second release skips it. Exceptions
     * are only logged, so release never throws from here.
     */
    private void finishOmidSession() {
        try {
            if (omidSession != null) {
                omidSession.clear();
                omidSession.finish();
                omidSession = null;
            }
        } catch (Exception e) {
            Logger.error(TAG, "finishOmidSession exception: " + e.getMessage());
        }
    }

    public int getLayoutId() {
        return R.layout.hs_full_screen_vast_video;
    }

    /**
     * 创建显示View
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View createEndCardView(Context context, MraidWebView webView) {
        Logger.info(TAG, "#initView");
        // Without ad data no views, listener or session are created, and callers get null.
        if (getAdData() == null) {
            return null;
        }
        View root = View.inflate(context, getLayoutId(), null);
        progressBar = root.findViewById(R.id.video_progress);
        videoView = new FullScreenVideoView(context, displayListener);
        videoView.setAdData(getAdData());
        videoView.setCheckWindowFocus(false);
        videoView.setVideoListener(new VideoListener() {
            @Override
            public void onProgress(int progress) {
                // Progress is applied only while the bar is shown, so updates arriving after
                // hideOverlays, or while the bar is GONE for allowed ads, are dropped.
                if (progressBar != null && progressBar.isShown()) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onClick(String clickType, String creativeId) {
                // Uses the click type and creative id supplied by the video view, then mirrors the
                // click to OMID when a session exists.
                reportClickDefault(clickType, getEndCardType(), creativeId);
                fireOmidClick();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onVideoStart() {
                // Playback start and playback error both remove the info overlay and progress bar.
                hideOverlays();
            }

            @Override
            public void onVideoError() {
                hideOverlays();
            }

            @Override
            public void onAdRewarded() {
                // The reward callback is what triggers the show report for this ad.
                reportShow();
            }

            @Override
            public void onFinish() {
                // The end of the video is forwarded as notifyClick to the base class.
                notifyClick();
            }
        });
        // For allowed ads the video view's top_margin child, if present, gets a fixed 12 dp margin
        // converted to pixels; other ads use the base class adjustment instead.
        if (AdValidator.isAdAllowed(ad)) {
            View top_margin = videoView.findViewById(R.id.top_margin);
            if (top_margin != null) {
                ViewUtils.setTopMargin(top_margin, ViewUtils.dpToPx(12));
            }
        } else {
            adjustTopMargin(videoView);
        }

        FrameLayout containerLayout = root.findViewById(R.id.ad_container);
        // A view can have only one parent, and adding one that is still attached throws
        // IllegalStateException, so the container is emptied and the video view detached first.
        containerLayout.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        containerLayout.addView(videoView, params);
        bindAdInfoView(root);
        if (progressBar != null) {
            // Uses the same AdValidator check as the margin: allowed ads hide the progress bar,
            // all others show it.
            if (AdValidator.isAdAllowed(ad)) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the views are added and bound, so the obstructions and the registered root
        // are the live views; the listener hookup follows because it reads omidSession.
        startDefaultNativeVideoSession(context, root);
        setOmidVideoListener();
        return root;
    }

    private void hideOverlays() {
        if (adInfoView != null) {
            adInfoView.hide();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 底部信息
     */
    private void bindAdInfoView(View root) {
        adInfoView = root.findViewById(R.id.ad_bottom_view);
        adInfoView.setAdData(getAdData());
        adInfoView.setOnAdClickListener(new AdInfoBottomView.OnAdClickListener() {
            @Override
            public void onClick() {
                reportClickDefault("video", getEndCardType(), "");
                fireOmidClick();
            }
        });
    }

    private void fireOmidClick() {
        // Non-VAST ads never get a session, so their clicks send nothing to OMID. A missing
        // wrapper also ends the call quietly.
        if (videoView != null && omidSession != null) {
            // fire click
            OmidVideoEvents.KeyEventListenerWrapper keyEventListenerWrapper = videoView.getOmidVideoKeyEventListenerWrapper();
            if (keyEventListenerWrapper == null) {
                return;
            }
            keyEventListenerWrapper.sendInteraction(OmidInteraction.OMID_CLICK);
        }
    }

    private void setOmidVideoListener() {
        if (videoView != null && omidSession != null) {
            try {
                // set sessionEvent listener
                OmidVideoEvents.KeyEventListenerWrapper keyEventListenerWrapper = videoView.getOmidVideoKeyEventListenerWrapper();
                // Any failure, including a null wrapper, is caught and logged, so view creation
                // still returns the root.
                keyEventListenerWrapper.setSessionListener(omidSession.getSessionListener());
            } catch (Exception e) {
                Logger.error(TAG, "setODVideoKEListener exception: " + e.getMessage());
            }
        }
    }

    private void startDefaultNativeVideoSession(@NonNull Context context, View root) {
        // start default omid session
        // start OdSession after addView success
        try {
            // Each VAST verification becomes one resource built from its parameters, vendor key
            // and JavaScript resource. An empty verification list still creates a session with no
            // resources.
            if (ad != null && ad.isVast()) {
                List<VastVerification> vastVerifications = ad.getVerifications();
                List<VerificationResource> verificationResourceList = new ArrayList<>();
                if (!vastVerifications.isEmpty()) {
                    for (VastVerification tmpVerification : vastVerifications) {
                        VerificationResource verificationResource = new VerificationResource(
                                tmpVerification.getVerificationParameters(),
                                tmpVerification.getVendorKey(),
                                tmpVerification.getJavaScriptResource()
                        );
                        verificationResourceList.add(verificationResource);
                    }
                }
                omidSession = OmidSessionFactory.createSession(context, verificationResourceList);
                omidSession.addFriendlyObstructions(buildFriendlyObstructions());
                omidSession.registerAdView(root);
            }
        } catch (Exception e) {
            Logger.error(TAG, "startDefaultNativeVideoSession exception =" + e.getMessage());
        }
    }

    @Override
    public void resume() {
        if (videoView != null) {
            // Forwards to the video view's web resume. After release videoView is null and this
            // does nothing.
            videoView.onResumeWeb();
        }
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.onPauseWeb();
        }
    }

    @Override
    public void release() {
        // Releases the player and ends the session, so a later pause or resume finds videoView null
        // and does nothing.
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        finishOmidSession();
    }

    /**
     * Preparation, errors and end-card requests need no work for this ad type.
     */
    @Override
    public void onPrepare() {
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void showEndCard(String roundIndex) {
    }
}
