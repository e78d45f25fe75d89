/*
 * Adapter that creates banner, interstitial and rewarded ads for one ad unit, all sharing a single
 * AdRequestFactory built from that unit's config. Each ad object is constructed on the calling
 * thread, and its load is then handed to l_2.a as a Runnable. Interstitial and rewarded ads are
 * put into b under the slot's ad key only when their load reports success, while banners get no
 * load listener.
 */
package app.ads.scar;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;
import com.unity3d.scar.adapter.common.m_2;

import config.AdUnitConfig;
import request.AdRequestFactory;
import scarads.ScarBannerAd;
import scarads.ScarInterstitialAd;
import scarads.ScarRewardedAd;
import scarmodel.AdLoadListener;
import scarmodel.AdSlot;
import app.ads.AdQueryGenerator;

public class ScarAdapter extends k_2 {

    private AdRequestFactory manager;

    public ScarAdapter(d_2<m_2> customSignalWrapper, String adUnitId) {
        super(customSignalWrapper);
        // The same factory instance is passed to the query generator and to every ad created
        // below.
        manager = new AdRequestFactory(new AdUnitConfig(adUnitId));
        a = new AdQueryGenerator(manager);

    }

    @Override
    public void e(final Context context, final RelativeLayout bannerContainer,
                   final AdSlot adSlot, final int width, final int height, final g listener) {
        final ScarBannerAd bannerAd = new ScarBannerAd(context, bannerContainer, manager, adSlot, width, height, d, listener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                // Loads with a null listener, so a banner is never put into b.
                bannerAd.loadAd(null);
            }
        });
    }

    @Override
    public void f(final Context context, final AdSlot adSlot, final i_2 listener) {
        final ScarInterstitialAd interstitialAd = new ScarInterstitialAd(context, manager, adSlot, d, listener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Stored only from onAdLoaded, so nothing is put for this slot until the
                        // load reports success.
                        ScarAdapter.this.b.put(adSlot.getAdKey(), interstitialAd);
                    }
                });
            }
        });
    }

    @Override
    public void g(final Context context, final AdSlot adSlot, final h_2 listener) {
        final ScarRewardedAd rewardedAd = new ScarRewardedAd(
                context, manager, adSlot, d, listener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // As on the interstitial path, the ad is stored under the slot key only
                        // after onAdLoaded.
                        ScarAdapter.this.b.put(adSlot.getAdKey(), rewardedAd);
                    }
                });
            }
        });
    }
}
