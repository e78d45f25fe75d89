/*
 * Runnable that adds the adapter's current banner view to the listener's activity, using the
 * layout params the listener holds.
 */
package com.zaldetec.juggle.ad.almax.type.banner;

class AddBannerViewTask implements Runnable {
  final BannerViewListener viewListener;

  AddBannerViewTask(BannerViewListener viewListener) {
    this.viewListener = viewListener;
  }

  @Override
  public void run() {
    viewListener.activity.addContentView(viewListener.adapter.adView, viewListener.params);
  }
}
