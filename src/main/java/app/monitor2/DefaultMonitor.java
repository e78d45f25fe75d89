/*
 * A base Monitor that only keeps an enabled flag and a name; start and stop do nothing, so
 * subclasses supply the real work.
 */
package app.monitor2;

public class DefaultMonitor implements Monitor{
    /**
     * 是否可用
     */
    private boolean enabled = false;
    /**
     * Volatile, so a write from one thread is seen by another thread polling it without locking.
     */
    public volatile boolean stopRequested = false;
    private String name = "unKnow";
    public DefaultMonitor(String name){
        this.name = name;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
