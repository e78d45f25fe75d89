/*
 * Posted to the UI thread by Banner3AdListener. It attaches view 3 to the activity content with
 * the shared params, visible only when mShowingIndex is 3.
 */
package com.zaldetec.juggle.ad.almax.type.banner;

import android.view.View;

class Banner3AddViewTask implements Runnable {

    final Banner3AdListener adListener;

    Banner3AddViewTask(Banner3AdListener adListener) {
        this.adListener = adListener;
    }

    public void run() {

        this.adListener.activity.addContentView(this.adListener.adapter.adView3, this.adListener.params);

        this.adListener.adapter.adView3.setVisibility(this.adListener.adapter.mShowingIndex == 3 ? View.VISIBLE : View.GONE);
    }
}
