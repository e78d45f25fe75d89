/*
 * Gives launch code a single static call, Stage.mark, which passes each stage name directly to
 * PrivacyPolicyManager.PrivacyTracker.trackStage.
 */
package org.cocos2dx.javascript.model;

/**
 * Launch stages (the consent steps of the first start). A stage is reported through
 * PrivacyPolicyManager.PrivacyTracker, which sends it on a first install only.
 */
public class LaunchTracker {

    public static class Stage {
        public static void mark(String stage) {
            PrivacyPolicyManager.PrivacyTracker.trackStage(stage);
        }
    }
}
