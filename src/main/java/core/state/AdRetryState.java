/*
 * One process-wide flag, volatile so a write from any thread is seen by the next load.
 */
package core.state;

/**
 * Shared retry state of the interstitial manager: when needRecreate is set, the next load builds a
 * new MAX ad object instead of reusing the existing one, and clears the flag.
 */
public class AdRetryState {
    public static volatile boolean needRecreate = false;
}
