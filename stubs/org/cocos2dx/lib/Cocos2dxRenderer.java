package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the Cocos2d-x engine's renderer (no native engine, no OpenGL here). It keeps the
 * frame pacing the project sets (FPS, low-FPS mode, sCanDrawFrame), reports the engine initialised
 * once its surface is created, and calls the draw listener around each frame it is asked to draw.
 */
public class Cocos2dxRenderer implements GLSurfaceView.Renderer {

    /** Frames are drawn only while this is true; the project clears it to hold the first frame. */
    public static boolean sCanDrawFrame = true;

    private static final long NANOSECONDS_PER_SECOND = 1000000000L;
    /**
     * Stored but never read here, unlike the engine, which sleeps in onDrawFrame to hold frames to
     * this interval; the stub draws each requested frame at once.
     */
    private static long sAnimationInterval = NANOSECONDS_PER_SECOND / 60;
    private static boolean sLowFps = true;
    private static OnDrawEndListener sOnDrawEndListener;

    private OnGameEngineInitializedListener mGameEngineInitializedListener;
    private boolean mNativeInitCompleted = false;
    private boolean mSurfaceInited = false;
    private long mFrameCount = 0;
    private int mScreenWidth;
    private int mScreenHeight;

    public interface OnGameEngineInitializedListener {
        void onGameEngineInitialized();
    }

    public static void setFPS(int fps) {
        if (fps > 0) {
            sAnimationInterval = NANOSECONDS_PER_SECOND / fps;
        }
    }

    /** Turns off the engine's low-FPS mode (drawing slower while idle). */
    public static void closeLowFps() {
        sLowFps = false;
    }

    public static void setOnDrawEndListener(OnDrawEndListener listener) {
        sOnDrawEndListener = listener;
    }

    public void setOnGameEngineInitializedListener(OnGameEngineInitializedListener listener) {
        mGameEngineInitializedListener = listener;
    }

    public void setScreenWidthAndHeight(int surfaceWidth, int surfaceHeight) {
        mScreenWidth = surfaceWidth;
        mScreenHeight = surfaceHeight;
    }

    /** Finishes the surface setup that was held back, and lets frames draw. */
    public void initSurfaceView() {
        mSurfaceInited = true;
        sCanDrawFrame = true;
    }

    public long getFrameCount() {
        return mFrameCount;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (!mNativeInitCompleted) {
            mNativeInitCompleted = true;
            if (mGameEngineInitializedListener != null) {
                mGameEngineInitializedListener.onGameEngineInitialized();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        setScreenWidthAndHeight(width, height);
    }

    /** Draws one frame (nothing to render here) when drawing is allowed, telling the listener. */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (!sCanDrawFrame) {
            return;
        }
        OnDrawEndListener listener = sOnDrawEndListener;
        if (listener != null) {
            listener.onDrawStart();
        }
        mFrameCount++;
        if (listener != null) {
            listener.onDrawEnd();
        }
    }

    /**
     * Empty here, and so is handleOnResume; the engine passes pause and resume on to its native
     * side.
     */
    public void handleOnPause() {
    }

    public void handleOnResume() {
    }
}
