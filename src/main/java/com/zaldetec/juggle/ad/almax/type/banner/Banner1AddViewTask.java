/*
 * Posted to the UI thread by Banner1AdListener. It adds view 1 to the activity content with the
 * shared params, visible only when it is the chosen view.
 */
package com.zaldetec.juggle.ad.almax.type.banner;

import android.view.View;

class Banner1AddViewTask implements Runnable {
    final Banner1AdListener adListener;

    Banner1AddViewTask(Banner1AdListener adListener) {
        this.adListener = adListener;
    }

    public void run() {
        this.adListener.activity.addContentView(this.adListener.adapter.adView1, this.adListener.params);
        this.adListener.adapter.adView1.setVisibility(this.adListener.adapter.mShowingIndex == 1 ? View.VISIBLE : View.GONE);
    }
}
