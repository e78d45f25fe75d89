package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity (no native engine, no rendering here). Its onCreate
 * does for the project's code what the engine's does: it calls the hooks in the engine's order,
 * loads the native libraries through the project's loader, sets up the frame layout with the GL
 * view from onCreateView() and a renderer, and reports the surface created and the engine
 * initialised once the view's (stand-in) GL queue runs.
 */
public class Cocos2dxActivity extends Activity {

    private static final String TAG = "Cocos2dxActivity";

    private static Cocos2dxActivity sContext = null;

    /** Set by the project for its performance experiment 4302. */
    public static boolean isAbtest = false;

    protected FrameLayout mFrameLayout = null;
    protected ISurfaceCreatedListener mSurfaceCreatedListener;
    /** Time (ms) the native libraries took to load in onCreate. */
    protected long mLoadNativeLibrariesCostTime = 0;

    private Cocos2dxGLSurfaceView mGLSurfaceView = null;
    private Cocos2dxRenderer.OnGameEngineInitializedListener mGameEngineInitializedListener;
    private boolean hasFocus = false;

    public static Context getContext() {
        return sContext;
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void setOnGameEngineInitializedListener(Cocos2dxRenderer.OnGameEngineInitializedListener listener) {
        mGameEngineInitializedListener = listener;
        if (mGLSurfaceView != null && mGLSurfaceView.getCocos2dxRenderer() != null) {
            mGLSurfaceView.getCocos2dxRenderer().setOnGameEngineInitializedListener(listener);
        }
    }

    public void runOnGLThread(final Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }

    // ---- hooks the game's activity overrides ----

    /** Runs right after Activity.onCreate, before the task-root check. */
    protected void superCreate() {
    }

    /** Runs once the activity is known to be the task root, before the engine is set up. */
    protected void firstInit() {
    }

    protected boolean is66th3AbTest() {
        return false;
    }

    protected boolean is66th4AbTest() {
        return false;
    }

    protected boolean is66th8ABTest() {
        return false;
    }

    protected boolean isHitTest() {
        return false;
    }

    protected void recordResumeStep(String step) {
    }

    public Boolean isDeBugForCocos() {
        return Boolean.FALSE;
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    // ---- lifecycle ----

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Started first so that, under the hit test, the libraries load while the activity sets up.
        Cocos2dxNativeLibrariesLoader.preLoadNativeLibraries(this);
        super.onCreate(savedInstanceState);
        superCreate();
        if (!isTaskRoot()) {
            // Another instance of the root activity was launched into an existing task.
            finish();
            Log.w(TAG, "[Workaround] Ignore the activity started from icon!");
            return;
        }
        firstInit();
        debugLog("engine flags: 66th3=" + is66th3AbTest() + " 66th4=" + is66th4AbTest()
                + " 66th8=" + is66th8ABTest() + " hitTest=" + isHitTest() + " isAbtest=" + isAbtest);

        long loadStart = SystemClock.uptimeMillis();
        try {
            Cocos2dxNativeLibrariesLoader.onLoadNativeLibraries(this, false);
        } catch (UnsatisfiedLinkError e) {
            // The engine's native library does not exist on this host.
            Log.w(TAG, "native library not loaded: " + e.getMessage());
        }
        mLoadNativeLibrariesCostTime = SystemClock.uptimeMillis() - loadStart;

        sContext = this;
        Cocos2dxHelper.init(this);
        init();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public void init() {
        ViewGroup.LayoutParams frameLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(frameLayoutParams);

        mGLSurfaceView = onCreateView();
        mFrameLayout.addView(mGLSurfaceView);
        Cocos2dxRenderer renderer = new Cocos2dxRenderer();
        renderer.setOnGameEngineInitializedListener(mGameEngineInitializedListener);
        mGLSurfaceView.setCocos2dxRenderer(renderer);
        mGLSurfaceView.setSurfaceCreatedListener(new ISurfaceCreatedListener() {
            @Override
            public void onSurfaceCreated() {
                debugLog("surface created");
                if (mSurfaceCreatedListener != null) {
                    mSurfaceCreatedListener.onSurfaceCreated();
                }
            }
        });
        setContentView(mFrameLayout);
        mGLSurfaceView.createSurface();
    }

    @Override
    protected void onResume() {
        super.onResume();
        recordResumeStep("cocosResumeStart");
        Cocos2dxHelper.onResume();
        resumeIfHasFocus();
        recordResumeStep("cocosResumeEnd");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
        resumeIfHasFocus();
    }

    private void resumeIfHasFocus() {
        if (hasFocus && mGLSurfaceView != null) {
            mGLSurfaceView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Cocos2dxHelper.onPause();
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void debugLog(String msg) {
        if (Boolean.TRUE.equals(isDeBugForCocos())) {
            Log.d(TAG, msg);
        }
    }
}
