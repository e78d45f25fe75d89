/*
 * Waits for a banner model to become ready and then shows that banner on the activity's UI thread.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.javascript.model.ChyBannerModel;

class AppActivityChyBannerListener implements ChyBannerModel.OnReadyListener {

    final AppActivity activity;

    AppActivityChyBannerListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        // runOnUiThread runs the action at once when already on the UI thread, and otherwise posts
        // it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showChyBannerAction();
            }
        });
    }
}
