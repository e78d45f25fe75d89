/*
 * A privacy-policy action that, when performed, switches to the activity's UI thread and calls
 * showChyBannerAction there, so perform can be triggered from a non-UI thread.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.javascript.model.PrivacyPolicyManager;

class ChyBannerCallback implements PrivacyPolicyManager.Action {

    final AppActivity activity;

    ChyBannerCallback(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void perform() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChyBannerCallback.this.activity.showChyBannerAction();
            }
        });
    }
}
