/*
 * Lets a click on a shown interstitial trigger a refill through the shared dispatcher. doLoad
 * stores its listener in a field and starts two loads at once: the loadtwo chain, which falls back
 * to loadone on most errors, and a plain load. showInterstitial forwards each show event to the
 * caller and, on click, hands the clicked settings to checkAndLoad. checkAndLoad records an eCPM
 * value and reloads only when neither of the other two managers holds a ready ad. The stored
 * listener is reused for those refills and stays null until doLoad has run.
 */
package ad.interstitial;

import android.app.Activity;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.InterstitialAdLoader2;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.funnel.report.BusinessCommonReport;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import manager.AdDispatch;

//点击插屏后，若其余插屏都未就绪则自动补充加载
public class AutoLoadInterstitial  extends InterstitialAdLoader2 {
    /**
     * Picks which load errors stop the fallback to loadone: 2 checks isAdLoading, 1 checks
     * isAdLoadingOrTimeout, and any other value never stops it.
     */
    private byte type = 0;
    /**
     * Listener kept from the latest doLoad call; checkAndLoad passes it to the refill loads.
     */
    private AdLoadListener2 listener;
    public  AutoLoadInterstitial(byte type) {
        this.type = type;
    }

    /**
     * The first manager whose adUnitId equals the clicked bannerId decides the refill, and a
     * refill happens only if the other two managers both report not ready. If no adUnitId matches,
     * nothing loads. Any exception is swallowed so a failure here never reaches the show callback.
     */
    private void checkAndLoad(final Activity activity, AdSdkSettings clickOrn) {
        if(activity == null ||clickOrn == null)return;
        try {
            int usePriority=AdConfigStore.getInstance().getPriorityScore();
            // ratio is scaled by 1000 before storing; for example a ratio of 0.0025 is saved as
            // 2.5, keyed by the priority score converted to a string.
            double newOrn= clickOrn.ratio * 1000.0;
            AdConfigStore.saveInterEcpm(usePriority + "", newOrn);
            TwoOrnInterstitialAdMaxManager twoOrnInterstitialAdManager = TwoOrnInterstitialAdMaxManager.getInstance();
            MaxInterstitialManager2 maxInterstitialManager = MaxInterstitialManager2.getInstance();
            MaxInterstitialManager maxInterstitialManager1 = MaxInterstitialManager.getInstance();
            if(AdFlags.adEnabled){
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("checkCacheNumAndLoad 当前展示的adUnitId:").append(clickOrn.bannerId)
                        .append(" ecpm:").append(newOrn);
                logMsg.append(" twoOrn.isReady:").append(twoOrnInterstitialAdManager.isAdReady())
                        .append(" orn.isReady:").append(maxInterstitialManager.isReady())
                        .append(" oneOrn.isReady:").append(maxInterstitialManager1.isAdReady());
            }
            // Click on the twoOrn unit: reload through the plain load and report 11.
            if(StringUtils.isSame(twoOrnInterstitialAdManager.adUnitId, clickOrn.bannerId)){
                if(!maxInterstitialManager1.isAdReady()&&!maxInterstitialManager.isReady()){
                    AdDispatch.interstitial.load(activity, listener);
                    reportAutoLoad(11);
                }
            }else if(StringUtils.isSame(maxInterstitialManager1.adUnitId, clickOrn.bannerId)){
                // Click on the MaxInterstitialManager unit: reload through the plain load and
                // report 13.
                if(!twoOrnInterstitialAdManager.isAdReady()&&!maxInterstitialManager.isReady()){
                    AdDispatch.interstitial.load(activity, listener);
                    reportAutoLoad(13);
                }
            }else if(StringUtils.isSame(maxInterstitialManager.adUnitId, clickOrn.bannerId)){
                // Click on the MaxInterstitialManager2 unit: reload through the bidding chain with
                // its loadone fallback instead, and report 12.
                if(!twoOrnInterstitialAdManager.isAdReady()&&!maxInterstitialManager1.isAdReady()){
                    loadBiddingThenFallback(activity, listener);
                    reportAutoLoad(12);
                }
            }
        }catch (Exception ignored){

        }
    }

    /**
     * 插屏点击后自动加载上报
     *
     * @param type 被点击的广告单元对应的值：11、12、13
     */
    private void reportAutoLoad(int type) {
        BusinessCommonReport.report("auto_load_by71003", type, "");
    }

    @Override
    public void showInterstitial(final Activity activity, String adId, final AdShowListener listener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adId, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings loadedOrn, String adId) {
                if (listener != null) listener.onAdShown(loadedOrn, adId);
            }
            @Override
            public void onAdClicked(AdSdkSettings clickOrn) {
                if (listener != null) listener.onAdClicked(clickOrn);
                // The caller's onAdClicked runs first, then the refill check; a null caller
                // listener skips only the forwarding, not the check.
                checkAndLoad(activity, clickOrn);
            }

            @Override
            public void onAdClosed(AdSdkSettings clickOrn) {
                if (listener != null) listener.onAdClosed(clickOrn);
            }

            @Override
            public void onAdShowFailed(AdSdkSettings clickOrn) {
                if (listener != null) listener.onAdShowFailed(clickOrn);
            }
        });
    }

    @Override
    public void doLoad(final Activity activity, final AdLoadListener2 listener) {
        // Saved before loading so that later click refills reuse this listener.
        this.listener = listener;
        // Both requests start without waiting on each other; the bidding chain may later add a
        // loadone request if it fails.
        loadBiddingThenFallback(activity, listener);
        AdDispatch.interstitial.load(activity, listener);
    }

    private void loadBiddingThenFallback(final Activity activity, final AdLoadListener2 listener) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings loadedOrn) {
                if (listener != null) listener.onLoaded(loadedOrn);
            }

            @Override
            public void onError(String loadingAdId, String error) {
                StringBuilder errorMsg = new StringBuilder();
                errorMsg.append("loadTwoAtSameThenOne onInterstitialLoadFail bidding ")
                        .append(" errorMsg:").append(error);
                // A matching in-progress or timeout error ends the chain here without calling
                // listener, so the caller gets no error for it; every other error falls back to
                // loadone.
                if((type == 2&&AdConfigParser.isAdLoading(error))
                        ||(type == 1&&AdConfigParser.isAdLoadingOrTimeout(error))){
                    return;
                }
                AdDispatch.interstitial.loadone(activity, listener);
            }
        });
    }
}
