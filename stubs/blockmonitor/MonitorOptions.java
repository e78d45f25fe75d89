// Stand-in for the block monitor library's options: only the default set that the app builds.
package blockmonitor;

public class MonitorOptions {
    /** A main-thread message running longer than this is logged as a block. */
    final long blockThresholdMs;

    private MonitorOptions(Builder builder) {
        this.blockThresholdMs = builder.blockThresholdMs;
    }

    public static class Builder {
        private long blockThresholdMs = 1000L;

        public MonitorOptions build() {
            return new MonitorOptions(this);
        }
    }
}
