/*
 * Adds the adapter's banner view to the owning activity's content with the listener's layout
 * params, and is posted to the UI thread.
 */
package com.zaldetec.juggle.ad.almax.type.banner;

class ContentViewRunnable implements Runnable {
    final BannerAdListener2 owner;

    ContentViewRunnable(BannerAdListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.addContentView(owner.adapter.adView, owner.params);
    }
}
