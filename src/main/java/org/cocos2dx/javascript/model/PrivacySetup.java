/*
 * init only calls PrivacyPolicyManager.getInstance(), so all of the setup is whatever creating
 * that instance does.
 */
package org.cocos2dx.javascript.model;

/**
 * Privacy setup on the start where ads stay off: the privacy state is read from its store (and the
 * first-install bits written) without showing the dialog.
 */
public class PrivacySetup {

    public static void init() {
        PrivacyPolicyManager.getInstance();
    }
}
