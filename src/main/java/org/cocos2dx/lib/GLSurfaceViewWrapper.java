/*
 * Wraps GLSurfaceView so that its lifecycle, render and surface calls can be moved off the
 * caller's thread. While the static sUseSync flag is set, each of these calls is handed to a
 * per-view single-thread executor and the caller returns at once. Because that executor runs one
 * task at a time in submission order, calls keep their relative order. surfaceDestroyed alone
 * waits for its task to finish. With the flag clear, the view behaves as a plain GLSurfaceView,
 * apart from a hook on touch dispatch.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public class GLSurfaceViewWrapper extends GLSurfaceView {
    /**
     * Static, so it covers every instance. It is read on each call, so changing it switches the
     * path taken by later calls.
     */
    private static boolean sUseSync = false;
    /**
     * One executor per view, so calls on different views are not ordered against each other.
     */
    private final Executor GL_TASK_DISPATCHER = ShadowExecutors.newOptimizedSingleThreadExecutor("\u200borg.cocos2dx.lib.GLSurfaceViewWrapper");
    public GLSurfaceViewWrapper(Context context) {
        super(context);
    }
    public static void setUseSync(boolean useSync){
        sUseSync = useSync;
    }
    public GLSurfaceViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void finalize() throws Throwable {
        // With the flag set, finalize returns at once and the superclass finalize runs later on
        // the dispatcher.
        if(sUseSync){
            GL_TASK_DISPATCHER.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        GLSurfaceViewWrapper.super.finalize();
                    } catch (Throwable throwable) {
                        throw new RuntimeException(throwable);
                    }
                }
            });
        }else{
            super.finalize();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each event goes to DetectTouchUtils.viewOnTouch first; the superclass result is returned
        // unchanged.
        DetectTouchUtils.viewOnTouch("org.coco2dx",this,event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public int getRenderMode(){
        return super.getRenderMode();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean viewTopLevel = true;
        if(!viewTopLevel){
            setMeasuredDimension(0,0);
        }else {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }

    @Override
    public void onPause() {

        // Asynchronous: onPause returns before the GL thread has paused, and a following onResume
        // is still applied after it thanks to the executor's ordering.
        if(sUseSync){
            GL_TASK_DISPATCHER.execute(new Runnable() {
                @Override
                public void run() {
                    GLSurfaceViewWrapper.super.onPause();
                }
            });
        }else{
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        if(sUseSync){
            GL_TASK_DISPATCHER.execute(new Runnable() {
                @Override
                public void run() {
                    GLSurfaceViewWrapper.super.onResume();
                }
            });
        }else{
            super.onResume();
        }
    }

    @Override
    public void queueEvent(Runnable task) {
        // The task reaches the GL thread's queue only when the dispatcher runs, so it lands after
        // any earlier calls sent through the dispatcher.
        if(sUseSync){
            GL_TASK_DISPATCHER.execute(new Runnable() {
                @Override
                public void run() {
                    GLSurfaceViewWrapper.super.queueEvent(task);
                }
            });
        }else{
            super.queueEvent(task);
        }
    }

    @Override
    public void requestRender() {
        if(sUseSync){
            GL_TASK_DISPATCHER.execute(new Runnable() {
                @Override
                public void run() {
                    GLSurfaceViewWrapper.super.requestRender();
                }
            });
        }else{
            super.requestRender();
        }
    }

    @Override
    public void setRenderMode(int renderMode) {
        if(sUseSync){
            GL_TASK_DISPATCHER.execute(new Runnable() {
                @Override
                public void run() {
                    GLSurfaceViewWrapper.super.setRenderMode(renderMode);
                }
            });
        }else{
            super.setRenderMode(renderMode);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if(sUseSync){
            // The surface callbacks also run on the dispatcher; create and change run after the
            // SurfaceHolder callback has already returned.
            GL_TASK_DISPATCHER.execute(new Runnable() {
                @Override
                public void run() {
                    GLSurfaceViewWrapper.super.surfaceChanged(holder, format, w, h);
                }
            });
        }else{
            super.surfaceChanged(holder, format, w, h);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(sUseSync){
            GL_TASK_DISPATCHER.execute(new Runnable() {
                @Override
                public void run() {
                    GLSurfaceViewWrapper.super.surfaceCreated(holder);
                }
            });
        }else{
            super.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(sUseSync){
            // A SurfaceHolder surface must not be used after surfaceDestroyed returns.
            // GLSurfaceView's own handler blocks until the GL thread lets go, so this waits for it
            // to keep that guarantee.
            final CountDownLatch latch = new CountDownLatch(1);
            GL_TASK_DISPATCHER.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        GLSurfaceViewWrapper.super.surfaceDestroyed(holder);
                    } finally {
                        latch.countDown();
                    }
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                // On interrupt the wait ends early and the flag is restored so callers still see
                // the interrupt.
                Thread.currentThread().interrupt();
            }

        }else{
            super.surfaceDestroyed(holder);
        }
    }
    
}
