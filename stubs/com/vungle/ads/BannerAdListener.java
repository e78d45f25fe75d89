// Stand-in for the Vungle banner listener.
package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
