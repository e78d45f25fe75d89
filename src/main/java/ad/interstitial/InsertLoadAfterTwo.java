/*
 * Interstitial loader that starts loadtwo with a logging wrapper and then load with the caller's
 * listener. A loadtwo success calls loadPrimaryInterstitial. A loadtwo error that routeType does
 * not filter goes to loadIfNotReady, which requests loadfour only when neither
 * TwoOrnInterstitialAdMaxManager nor MaxInterstitialManager has a ready ad. Showing sets
 * AdController.bannerAReady before delegating to showWithSceneID.
 */
package ad.interstitial;

import android.app.Activity;
import com.zaldetec.juggle.common.utils.AdFlags;
import ad.dispatch.AdController;
import manager.AdDispatch;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import ads.loader.InterstitialAdLoader2;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;

public class InsertLoadAfterTwo extends InterstitialAdLoader2 {

    /**
     * 1 filters errors that isAdLoadingOrTimeout matches, 2 filters errors that isAdLoading
     * matches, and any other value filters none.
     */
    private final byte routeType;

    public InsertLoadAfterTwo(byte routeType) {
        this.routeType = routeType;
    }


    /**
     * Requests loadfour only when no ready ad exists in the two managers it checks. The two ready
     * cases only write a log line.
     */
    private void loadIfNotReady(Activity activity, AdLoadListener2 listener) {
        try {
            // TwoOrnInterstitialAdMaxManager is checked first, and MaxInterstitialManager is
            // checked only when it is not ready.
            boolean isReady = TwoOrnInterstitialAdMaxManager.getInstance().isAdReady();
            if (isReady) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("InsertFirstLoad1And2AfterLoad3And4 adunit:").append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId())
                            .append(" is ready and not load adUnit4");
                }
            } else if (MaxInterstitialManager.getInstance().isAdReady()) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("InsertFirstLoad1And2AfterLoad3And4 adunit:").append(MaxInterstitialManager.getInstance().getAdUnitId())
                            .append(" is ready and not load adUnit4");
                }
            } else {
                // The caller's listener goes to loadfour, so this is where that listener can hear
                // about a loadtwo failure.
                AdDispatch.interstitial.loadfour(activity, listener);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showInterstitial(final Activity activity, String adUnitId, AdShowListener listener) {
        AdController.bannerAReady =true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, listener);
    }

    @Override
    protected void doLoad(final Activity activity, final AdLoadListener2 listener) {
        try {
            AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
                @Override
                public void onError(String adUnitId, String errorMsg) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                                .append("InsertFirstLoad1And2AfterLoad3And4 onInterstitialLoadFail adUnitId: ")
                                .append(adUnitId).append(",errorMsg: ").append(errorMsg);
                    }
                    // 按 routeType 跳过"加载中/超时"类错误，其余错误时尝试加载下一位
                    if (!(routeType == 2 && AdConfigParser.isAdLoading(errorMsg)) && !(routeType == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                        loadIfNotReady(activity, listener);
                    }
                }

                @Override
                public void onLoaded(AdSdkSettings adSettings) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                                .append("InsertFirstLoad1And2AfterLoad3And4 onInterstitialLoadSuccess adUnitId:")
                                .append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId());
                    }
                    // The success is not forwarded to listener. It only triggers
                    // loadPrimaryInterstitial with the activity.
                    loadPrimaryInterstitial(activity);
                }
            });
            // Issued right after loadtwo starts, and reports to the caller's listener directly.
            AdDispatch.interstitial.load(activity, listener);
        } catch (Exception e) {
        }
    }

}
