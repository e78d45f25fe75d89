/*
 * Runs on the UI thread after Banner2AdListener posts it. It attaches view 2 to the activity
 * content with the shared params and shows it only if view 2 is chosen.
 */
package com.zaldetec.juggle.ad.almax.type.banner;

import android.view.View;

class Banner2AddViewTask implements Runnable {


    final Banner2AdListener adListener;

    Banner2AddViewTask(Banner2AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void run() {
        this.adListener.activity.addContentView(this.adListener.adapter.adView2, this.adListener.params);
        this.adListener.adapter.adView2.setVisibility(this.adListener.adapter.mShowingIndex == 2 ? View.VISIBLE : View.GONE);
    }
}
