/*
 * Sends win, loss and impression tracking requests as HTTP GETs on background tasks. Win and loss
 * URLs come from the bid-response config for the ad's unit id and NId, and get their auction
 * macros replaced with prices. For formats in the bid test group, the AdInfo is also marked as
 * notified, so notifyWinBeforeShowAd skips a second win notice. The impression URL comes from the
 * unit's parsed config, with placement and nid appended.
 */
package com.hs.common;

import android.text.TextUtils;

import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdInfo;
import com.hs.api.HsAdSdk;
import com.hs.config.ConfigBidResponseHelper;
import com.hs.config.ConfigParseHelper;
import org.cocos2dx.javascript.pay.utils.HttpUtils;
import com.hs.utils.log.Logger;

import org.json.JSONObject;

public class NotifyAdHelper {

    private static final String TAG = "NotifyAdHelper";

    /**
     * Placeholders inside tracking URLs. Loss URLs may carry both, while win URLs have only the
     * price one replaced.
     */
    private static final String AUCTION_PRICE = "{AUCTION_PRICE}";
    private static final String AUCTION_LOSE = "{AUCTION_LOSS}";

    public static void notifyLossUrl(final double ecpm, final AdInfo adInfo) {
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() throws Exception {
                String lossUrl = ConfigBidResponseHelper.getLoseUrl(adInfo.getUnitId(), adInfo.getNId());
                Logger.d("BidAdOpt", "#notifyLossUrl: adInfo =%s, lossUrl = %s", adInfo, lossUrl);
                if (TextUtils.isEmpty(lossUrl)) {
                    return;
                }
                // The mark is set before the GET is sent, regardless of the request's outcome.
                if (HsAdSdk.isBidTestGroup(adInfo.getAdFormat())) {
                    adInfo.setHasNotifyBid(true, false);
                }
                String lossUrlFinal = lossUrl;
                // The price macro takes the passed ecpm, and the loss macro takes
                // String.valueOf(adInfo.getEcpm()). For example, with ecpm 1.5, a URL holding
                // price={AUCTION_PRICE} becomes price=1.5. A URL with neither macro is sent
                // unchanged.
                if (lossUrlFinal.contains(AUCTION_PRICE) || lossUrlFinal.contains(AUCTION_LOSE)) {
                    lossUrlFinal = lossUrlFinal.replace(AUCTION_PRICE, String.valueOf(ecpm))
                            .replace(AUCTION_LOSE, String.valueOf(adInfo.getEcpm()));
                }
                Logger.d(TAG, "#notifyLossUrl: url =" + lossUrlFinal);
                // Both timeouts are 30000 and an empty JSONObject is passed. The response is not
                // examined here.
                HttpUtils.okGet("notify", lossUrlFinal, null, new JSONObject(), 30000, 30000);
            }
        });
    }

    public static void notifyWinBeforeShowAd(AdInfo adInfo) {
        Logger.d("BidAdOpt", "#notifyWinBeforeShowAd adInfo = %s", adInfo != null ? adInfo.toString() : "null");
        // Only bidding ads not yet marked as notified get a win notice, and the price sent is the
        // ad's own eCPM. A null adInfo just logs "null".
        if (adInfo != null && adInfo.isBidding() && !adInfo.hasNotifyBid()) {
            notifyWinUrl(adInfo.getEcpm(), adInfo);
        }
    }

    public static void notifyWinUrl(final double ecpm, final AdInfo adInfo) {
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() throws Exception {
                String winUrl = ConfigBidResponseHelper.getWinUrl(adInfo.getUnitId(), adInfo.getNId());
                Logger.d("BidAdOpt", "#notifyWinUrl: adInfo =%s, winUrl = %s", adInfo, winUrl);
                if (TextUtils.isEmpty(winUrl)) {
                    return;
                }
                if (HsAdSdk.isBidTestGroup(adInfo.getAdFormat())) {
                    adInfo.setHasNotifyBid(true, true);
                }
                String winUrlFinal = winUrl;
                if (winUrlFinal.contains(AUCTION_PRICE)) {
                    winUrlFinal = winUrlFinal.replace(AUCTION_PRICE, String.valueOf(ecpm));
                }
                Logger.d(TAG, "#notifyWinUrl: url =" + winUrlFinal);
                HttpUtils.okGet("notify", winUrlFinal, null, new JSONObject(), 30000, 30000);
            }
        });
    }


    public static void requestImpressionTracker(String unitId,String placement,int nid) {
        // Unlike the win and loss paths, reading the config and building the URL run on the
        // calling thread; only the GET runs as a task. An empty or missing tracker sends nothing.
        String impressionTracker = ConfigParseHelper.getImpressionTracker(unitId);
        Logger.d(TAG, "#requestImpressionTracker impressionTracker =" + impressionTracker);
        if (TextUtils.isEmpty(impressionTracker)) {
            return;
        }
        try {
            // The parameters are appended as-is after a leading '&', which reads as a query
            // continuation when the tracker already has a query string. For example, placement p1
            // and nid 3 add &placement=p1&nid=3.
            String url =impressionTracker + "&placement="+placement+"&nid="+nid;
            Logger.d(TAG, "#requestImpressionTracker url =" + url);
            TaskHelper.getInstance().run(new Task() {
                @Override
                public void execute() throws Exception {
                    HttpUtils.okGet("showTrackerUpload", url, null, new JSONObject(), 30000, 30000);
                }
            });
        } catch (Exception e) {
        }

    }

}
