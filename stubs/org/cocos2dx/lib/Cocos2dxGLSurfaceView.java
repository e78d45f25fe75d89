package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for the Cocos2d-x engine's GL view. There is no OpenGL here: the view starts no GL
 * thread, and the events queued for the GL thread run in order on the main looper instead. A frame
 * is drawn (the renderer's onDrawFrame, nothing rendered) each time one is requested.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceViewWrapper {

    private final Handler mGLHandler = new Handler(Looper.getMainLooper());
    private Cocos2dxRenderer mCocos2dxRenderer;
    private int mRenderMode = RENDERMODE_CONTINUOUSLY;
    private boolean mPaused = true;
    private long mActionDownThreshold = 0;
    private boolean mIsAsyncTouchEvent = false;
    private long mLastActionDownTime = 0;
    private long mFirstFrameDrawTime = -1;
    private long mLasResizeTime = -1;
    private boolean mSurfaceCreated = false;
    private ISurfaceCreatedListener mSurfaceCreatedListener;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusableInTouchMode(true);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        mCocos2dxRenderer = renderer;
    }

    public Cocos2dxRenderer getCocos2dxRenderer() {
        return mCocos2dxRenderer;
    }

    void setSurfaceCreatedListener(ISurfaceCreatedListener listener) {
        mSurfaceCreatedListener = listener;
    }

    /** Creates the (stand-in) surface: the renderer sets the engine up, then the listener is told. */
    void createSurface() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mCocos2dxRenderer != null) {
                    mCocos2dxRenderer.onSurfaceCreated(null, null);
                    mCocos2dxRenderer.onSurfaceChanged(null, getWidth(), getHeight());
                }
                mSurfaceCreated = true;
                if (mSurfaceCreatedListener != null) {
                    mSurfaceCreatedListener.onSurfaceCreated();
                }
            }
        });
    }

    /** Delay in ms under which a new ACTION_DOWN right after the last one is dropped (0: none). */
    public void setActionDownThreshold(long threshold) {
        mActionDownThreshold = threshold;
    }

    /** When set, touch events are handed over through AsyncTouchThreadHelper. */
    public void setIsAsyncTouchEvent(boolean isAsync) {
        mIsAsyncTouchEvent = isAsync;
    }

    /** Time (ms since boot) the first frame was drawn, or -1 before that. */
    public long getFirstFrameDrawTime() {
        return mFirstFrameDrawTime;
    }

    /** Time (ms since boot) of the last size change, or -1 before that. */
    public long getLasResizeTime() {
        return mLasResizeTime;
    }

    /** Asks for one frame to be drawn. */
    public void updateFrame() {
        requestRender();
    }

    @Override
    public void queueEvent(Runnable task) {
        mGLHandler.post(task);
    }

    @Override
    public void requestRender() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        });
    }

    private void drawFrame() {
        if (mCocos2dxRenderer == null || !mSurfaceCreated) {
            return;
        }
        long before = mCocos2dxRenderer.getFrameCount();
        mCocos2dxRenderer.onDrawFrame(null);
        if (mFirstFrameDrawTime < 0 && mCocos2dxRenderer.getFrameCount() > before) {
            mFirstFrameDrawTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void setRenderMode(int renderMode) {
        // Only stores the mode, unlike GLSurfaceView, where RENDERMODE_CONTINUOUSLY keeps frames
        // drawing on their own; here a frame is drawn only for each requestRender call.
        mRenderMode = renderMode;
    }

    @Override
    public int getRenderMode() {
        return mRenderMode;
    }

    @Override
    public void onResume() {
        // Unlike the engine's view, this does not call GLSurfaceView.onResume; the queued resume
        // event and the frame asked for below run in that order on the main looper.
        mPaused = false;
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mCocos2dxRenderer != null) {
                    mCocos2dxRenderer.handleOnResume();
                }
            }
        });
        requestRender();
    }

    @Override
    public void onPause() {
        mPaused = true;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mCocos2dxRenderer != null) {
                    mCocos2dxRenderer.handleOnPause();
                }
            }
        });
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mLasResizeTime = SystemClock.uptimeMillis();
        if (mCocos2dxRenderer != null) {
            mCocos2dxRenderer.setScreenWidthAndHeight(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            if (mActionDownThreshold > 0 && mLastActionDownTime > 0
                    && now - mLastActionDownTime < mActionDownThreshold) {
                return true;
            }
            mLastActionDownTime = now;
        }
        final MotionEvent copy = MotionEvent.obtain(event);
        Runnable handover = new Runnable() {
            @Override
            public void run() {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // The engine's native touch handling would take the event here.
                        copy.recycle();
                    }
                });
            }
        };
        if (mIsAsyncTouchEvent) {
            AsyncTouchThreadHelper.getInstance().execute(handover);
        } else {
            handover.run();
        }
        return true;
    }
}
