// Stand-in for the block monitor library: watches the main looper's dispatch log and keeps the
// messages that ran past the options' threshold; getBlockLog hands them back as text; stopMonitor
// takes the watch off the looper again.
package blockmonitor;

import android.app.Application;
import android.os.Looper;
import android.util.Printer;

public class MonitorManager {
    private static final MonitorManager INSTANCE = new MonitorManager();
    private static final int MAX_BLOCKS = 10;

    private Application application;
    private MonitorOptions options;
    private boolean started;
    private long dispatchStart;
    private String current;
    private final StringBuilder log = new StringBuilder();
    private int blockCount;

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    public MonitorManager with(Application application) {
        this.application = application;
        return this;
    }

    public MonitorManager options(MonitorOptions options) {
        this.options = options;
        return this;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        if (options == null) {
            options = new MonitorOptions.Builder().build();
        }
        started = true;
        Looper.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                if (x == null) {
                    return;
                }
                if (x.startsWith(">>>>> Dispatching")) {
                    dispatchStart = System.currentTimeMillis();
                    current = x;
                } else if (x.startsWith("<<<<< Finished") && dispatchStart > 0) {
                    long cost = System.currentTimeMillis() - dispatchStart;
                    if (cost > options.blockThresholdMs) {
                        addBlock(current, cost);
                    }
                    dispatchStart = 0;
                }
            }
        });
    }

    public synchronized void stopMonitor() {
        if (!started) {
            return;
        }
        started = false;
        dispatchStart = 0;
        Looper.getMainLooper().setMessageLogging(null);
    }

    private synchronized void addBlock(String message, long cost) {
        if (blockCount >= MAX_BLOCKS) {
            return;
        }
        blockCount++;
        log.append(cost).append("ms ").append(message).append('\n');
    }

    public synchronized String getBlockLog() {
        return log.toString();
    }
}
