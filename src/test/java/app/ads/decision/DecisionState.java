/*
 * Takes a snapshot of the static decision and ad-gate switches when it is constructed. When a test
 * ends, it restores those switches and clears both the saved plan and the plan in force.
 */
package app.ads.decision;

import app.decision.DecisionManager;

import com.zaldetec.juggle.common.utils.ConfigManager;

/** Test support: the decision plan's process-wide switches as a test found them, and the test's clean-up of its plan. */
public final class DecisionState {

    /**
     * Field initialisers read the static values at construction, so an instance must exist before
     * a test changes them.
     */
    private final boolean applied = DecisionStore.decisionApplied;
    private final boolean summary = DecisionStore.summaryApplied;
    private final boolean gateOpen = AdGate.gateOpen;
    private final boolean delayPassed = AdGate.delayPassed;
    private final boolean scheduled = AdGate.scheduled;

    /** Drops the saved plan and the plan in force, and puts the switches back as they were when this was made. */
    public void dropPlanAndRestore() {
        // The saved-plan key is overwritten with an empty string rather than removed.
        ConfigManager.getInstance().getMmkv().putString("key_save_decision_info", "");
        DecisionManager.setDecisionData(null);
        DecisionStore.decisionApplied = applied;
        DecisionStore.summaryApplied = summary;
        AdGate.gateOpen = gateOpen;
        AdGate.delayPassed = delayPassed;
        AdGate.scheduled = scheduled;
    }
}
