/*
 * Builds a full-screen video ad view and wires its events to click tracking, impression reporting
 * and Open Measurement (OMID). createContentView inflates the layout, wraps the inherited
 * mediaView in a FullScreenVideoView placed in the ad container, binds the bottom info bar and
 * sets progress bar visibility. It then creates the OMID native video session, when enabled, and
 * only afterwards links that session's video listener into the video view. That order matters
 * because registerKeyEventListener needs omidSession to be set. The videoView and omidSession
 * fields are shared state: pause and resume forward to videoView, and destroy releases the video
 * and finishes the session.
 */
package ad.multisection;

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
import com.hs.adx.utils.PlayableUtils;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.vast.VastVerification;
import com.hs.adx.video.view.FullScreenVideoView;
import com.hs.adx.video.view.VideoEventListener;

import java.util.ArrayList;
import java.util.List;

import ad.omid.bridge.AdSessionFactory;
import ad.omid.bridge.AdUserInteraction;
import ad.omid.bridge.FriendlyObstruction;
import ad.omid.bridge.FriendlyObstructionType;
import ad.omid.bridge.OmidVerificationScript;
import ad.omid.bridge.OmidVideoAdSession;
import app.log.AdxLogger;
import ad.omid.events.OmidVideoEvents;

/**
 * Handles full-screen video ads with default rendering.
 */
public class FullScreenVideo extends BaseFullScreenAd {
    private static final String TAG = "Hella.Full.Video";

    /**
     * Created in createContentView and set to null in destroy; every method that uses it checks
     * for null first.
     */
    private FullScreenVideoView videoView;
    private ProgressBar progressBar;
    private AdInfoBottomView bottomView;
    /**
     * Stays null when OMID is disabled or session creation throws early, so fireOmidClick and
     * registerKeyEventListener then do nothing.
     */
    private OmidVideoAdSession omidSession;

    /**
     * Creates the list of friendly obstructions to report to OMID,
     * including the bottom banner view, progress bar, and ad view obstructions.
     *
     * @return a list of {@link FriendlyObstruction} objects
     */
    private List<FriendlyObstruction> createFobList() {

        /**
         * 1.底部banner view
         * 2.progress bar
         * 3.其他点下效果view
         * */
        List<FriendlyObstruction> fobList = new ArrayList<>();
        // Runs from startDefaultSession, after createContentView has already looked up bottomView
        // and progressBar, so both fields hold their layout views.
        fobList.add(FriendlyObstruction.create(bottomView, FriendlyObstructionType.FOB_OTHER));
        fobList.add(FriendlyObstruction.create(progressBar, FriendlyObstructionType.FOB_VIDEO_CONTROLS));
        if (videoView != null) {
            // The video view's own obstructions are appended after the bottom bar and the progress
            // bar.
            fobList.addAll(videoView.getAdViewFOBList());
        }
        return fobList;
    }

    /**
     * Finishes and cleans up the current OMID session if it exists.
     * Removes all obstructions before finishing the session.
     */
    private void finishOmidSession() {
        try {
            if (omidSession != null) {
                // Obstructions are removed before finish, and nulling the field turns a second
                // call into a no-op.
                omidSession.removeAllObstructions();
                omidSession.finish();
                omidSession = null;
            }
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "finishOmidSession exception: " + e.getMessage());
        }
    }

    /**
     * Hides bottom layout controls and progress bar.
     */
    private void hideControls() {
            // Called from onShow and onSkip, so the bottom bar and progress bar disappear once the
            // end content shows or the video is skipped.
            if(bottomView != null) {
                bottomView.hideBottomLayout();
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
    }

    /**
     * Binds the bottom info bar and its click handling.
     */
    private void bindBottomView(View rootView) {
        bottomView = rootView.findViewById(R.id.ad_bottom_view);
        bottomView.setAdData(getAdData());
        bottomView.setOnAdClickListener(new AdInfoBottomView.OnAdClickListener() {
            @Override
            public void onClick() {
                // A bottom-bar click is tracked with the source "video" and the current end card
                // type, then also reported to OMID.
                trackClick("video", getEndCardType(), "");
                fireOmidClick();
            }
        });
    }

    /**
     * Reports a click interaction to OMID through the video view's key event listener.
     */
    private void fireOmidClick() {
        if (videoView != null && omidSession != null) {
            OmidVideoEvents.KeyEventListener keyEventListener = videoView.getOmidVideoKeyEventListenerWrapper();
            // Here a missing wrapper just skips the OMID click; in registerKeyEventListener a null
            // wrapper throws instead, and the catch there absorbs it.
            if (keyEventListener == null) {
                return;
            }
            keyEventListener.onUserInteraction(AdUserInteraction.OMID_CLICK);
        }
    }

    /**
     * Registers the OMID video event listener with the key event listener wrapper.
     */
    private void registerKeyEventListener() {
        if (videoView != null && omidSession != null) {
            try {
                OmidVideoEvents.KeyEventListener keyEventListener = videoView.getOmidVideoKeyEventListenerWrapper();
                // Routes the video view's key events into the session's video listener; before
                // startDefaultSession has set omidSession, the guard above skips this.
                keyEventListener.setVideoEventListener(omidSession.getVideoListener());
            } catch (Exception e) {
                AdxLogger.logWarning(TAG, "setODVideoKEListener exception: " + e.getMessage());
            }
        }
    }

    public int getLayoutId() {
        return R.layout.hs_full_screen_vast_video;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View createContentView(Context context, MraidWebView mraidWebView) {
        AdxLogger.logDebug(TAG, "#initView");
        if (getAdData() == null) {
            return null;
        }
        View rootView = View.inflate(context, getLayoutId(), null);
        progressBar = rootView.findViewById(R.id.video_progress);
        videoView = new FullScreenVideoView(context,mediaView);
        videoView.setAdData(getAdData());
        // Window-focus checking is turned off for this video view.
        videoView.setCheckWindowFocus(false);
        videoView.setVideoListener(new VideoEventListener() {
            @Override
            public void onProgress(int progress) {
                // Progress is applied only while the bar is shown; after hideControls sets it to
                // GONE, isShown returns false and updates stop.
                if (progressBar != null && progressBar.isShown()) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onEvent(String event, String value) {
                // Each video event becomes a click with its event name and value, followed by an
                // OMID click report.
                trackClick(event, getEndCardType(), value);
                fireOmidClick();
            }

            @Override
            public void onShow() {
                hideControls();
            }

            @Override
            public void onSkip() {
                hideControls();
            }

            @Override
            public void onAdRewarded() {
                // Reaching the reward point is what reports the impression.
                reportImpression();
            }

            @Override
            public void onFinish() {
                // The end of playback uses the same dispatchClickListener path as a close action.
                dispatchClickListener();
            }
        });
        // Playable ads get a fixed 12dp top margin on the video view's top_margin view; all other
        // ads use adjustTopMargin.
        if (PlayableUtils.isPlayableInfo(adData)) {
            View topMargin = videoView.findViewById(R.id.top_margin);
            if (topMargin != null) {
                ScreenUtils.setTopMargin(topMargin,ScreenUtils.dp(12));
            }
        } else {
            adjustTopMargin(videoView);
        }
        FrameLayout videoFrame = rootView.findViewById(R.id.ad_container);
        // The container is emptied, and the video view is detached from any old parent, because
        // addView rejects a child that still has a parent.
        videoFrame.removeAllViews();
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        videoFrame.addView(videoView, linearParams);

        bindBottomView(rootView);
        if (progressBar != null) {
            // Playable ads hide the progress bar; other ads show it, and onProgress then updates
            // it.
            if (PlayableUtils.isPlayableInfo(adData)) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        // The session must exist before registerKeyEventListener runs, or no OMID video listener
        // is attached.
        startDefaultSession(context, rootView);
        registerKeyEventListener();

        return rootView;
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.onPauseWeb();
        }
    }

    @Override
    public void resume() {
        if (videoView != null) {
            videoView.onResumeWeb();
        }
    }

    @Override
    public void destroy() {
        // videoView is released and nulled here, so pause and resume do nothing after destroy.
        if (videoView != null) {
            // Releasing the video here is why pause and resume do nothing after destroy.
            videoView.release();
            videoView = null;
        }
        finishOmidSession();
    }

    @Override
    public void prepareAd() {
    }

    @Override
    public void showAd(String videoPath) {
    }

    @Override
    public void playVideo(String videoPath) {
    }

    /**
     * Starts a native video session with OMID, creating obstructions and configuring the tracking.
     * This method initializes the OMID communication, sets friendly obstructions on the UI,
     * and starts tracking the ad view.
     *
     * @param context the context used to create the session
     * @param rootView the root view used to start tracking
     */
    private void startDefaultSession(@NonNull Context context, View rootView) {
        try {
            // With OMID off, this returns at once and omidSession stays null.
            if (adData == null || !adData.isOmsdkEnabled()) {
                return;
            }
            List<VastVerification> vastVerifications = adData.getVastItems();
            List<OmidVerificationScript> list = new ArrayList<>();
            // An empty verification list still creates a session, just with no verification
            // scripts.
            if(!vastVerifications.isEmpty()) {
                for (VastVerification vastVerification : vastVerifications) {
                    list.add(new OmidVerificationScript(vastVerification.getVerificationParameters(), vastVerification.getVendorKey(), vastVerification.getJavaScriptResource()));
                }
            }
            omidSession = AdSessionFactory.createNativeVideoSession(context, list);
            // Obstructions are set before tracking starts on the root view, so OMID knows about
            // the overlays from the first measurement.
            omidSession.setObstructions(createFobList());
            omidSession.startTracking(rootView);
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "startDefaultNativeVideoSession exception =" + e.getMessage());
        }
    }
}
