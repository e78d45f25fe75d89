// Stand-in for the frame-rate optimizer library: prepare arms it; optimize, once armed, counts the
// main thread's frames through Choreographer and keeps the frame rate of each full second.
package fps;

import android.view.Choreographer;

public class FpsOptimizer {
    private static final FpsOptimizer INSTANCE = new FpsOptimizer();

    private boolean prepared;
    private boolean running;
    private long windowStartNanos;
    private int frames;
    private volatile int lastFps = -1;

    public static FpsOptimizer getInstance() {
        return INSTANCE;
    }

    public synchronized void prepare() {
        prepared = true;
    }

    /** Must run on a looper thread; does nothing before prepare or when already running. */
    public synchronized void optimize() {
        if (!prepared || running) {
            return;
        }
        running = true;
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                if (windowStartNanos == 0) {
                    windowStartNanos = frameTimeNanos;
                }
                frames++;
                if (frameTimeNanos - windowStartNanos >= 1_000_000_000L) {
                    lastFps = frames;
                    frames = 0;
                    windowStartNanos = frameTimeNanos;
                }
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }
}
