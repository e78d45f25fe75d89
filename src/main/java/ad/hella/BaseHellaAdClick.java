/*
 * Carries out clicks on the held AdData and reports them. Cross ads are sent to the AppsFlyer
 * reporter, and other ads go through the click helper. Every click then fires the ad's
 * click-tracking URLs and records a funnel click stat. The extended variant also records promotion
 * and session attribution and tags the stat with a creative type code.
 */
package ad.hella;

import android.text.TextUtils;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdTypeUtils;
import com.hs.adx.utils.GlobalStore;

import ad.multisection.AdClickHelper;
import ad.offline.AdAction;
import ad.offline.AppsFlyerReporter;
import ad.offline.TrackUrlHelper;
import ad.stats.AdFunnelStats;
import app.device.DeviceIds;
import app.log.AdxLogger;

public abstract class BaseHellaAdClick {

    /**
     * Set by subclasses; both click methods return early with a warning while it is null.
     */
    protected AdData adData;

    /**
     * The first matching check wins, so an ad with a second end card is coded "2" even when it
     * also matches later checks. An ad that matches none of the checks gets an empty string.
     */
    private String getAdTypeCode() {
        String code = "";
        if (AdTypeUtils.hasSecondEndCard(adData)) {
            code = "2";
        } else if (AdTypeUtils.hasEndCardType1(adData)) {
            code = "1";
        } else if (AdTypeUtils.isType2Ad(adData) || AdTypeUtils.hasNonEmptyTitleType3Ad(adData)) {//原生或者VAST
            code = "3";
        } else if (AdTypeUtils.isType1Ad(adData)) {
            code = "4";
        } else if (AdTypeUtils.isType7Ad(adData)) {
            code = "5";
        }
        return code;
    }

    private void reportAdEvent(final String linkEndTimeMs, final String clickType, final String realEndUrl, final String redirectLinks) {
        reportAdEventWithExtra(linkEndTimeMs, clickType, realEndUrl, redirectLinks, "");
    }

    private void reportAdEventWithExtra(final String linkEndTimeMs, final String clickType,
                                        final String realEndUrl, final String redirectLinks, String extras) {
        AdFunnelStats.collectAdClick(adData, linkEndTimeMs, clickType, realEndUrl, redirectLinks, extras);
    }


    /**
     * The simple click passes the click place only to the non-cross path and records the stat with
     * all extra fields empty.
     */
    protected void performAdClick(String clickPlace) {
        if (adData == null) {
            AdxLogger.logWarning("BaseHellaAdClick", "#performAdClick mAdData is null return!");
            return;
        }
        if (adData.isCrossAd()) {
            AppsFlyerReporter.reportClick(GlobalStore.getAppContext(), adData);
        } else {
            AdClickHelper.openClickUrl(GlobalStore.getAppContext(), adData, clickPlace);
        }
        TrackUrlHelper.reportTrackList(adData.getClickUrls(), AdAction.CLICK, adData);
        reportAdEvent("", "", "", "");
    }

    protected void performExtendedAdClick(String linkEndTimeMs, String clickType, String realEndUrl,
                                          String redirectLinks) {

        if (adData == null) {
            AdxLogger.logWarning("BaseHellaAdClick", "#performAdClick mAdData is null return!");
            return;
        }
        // Cross ads without MMP attribution are only reported to AppsFlyer. Non-cross ads and
        // MMP-attributed cross ads run the click action, and the latter also get their game id
        // inserted.
        if (adData.isCrossAd() && !adData.isMmpAttr()) {
            AppsFlyerReporter.reportClick(GlobalStore.getAppContext(), adData);
        } else {
            AdClickHelper.triggerClickAction(adData);
            if (adData.isCrossAd()) {
                if(adData.isMmpAttr()){
                    AppsFlyerReporter.insertGameIdFromParams(GlobalStore.getAppContext(), adData);
                }
            }
        }
        // Promotion attribution is recorded only when the ad carries a session id or an ad object.
        // With macro replacement enabled, non-empty values from DeviceIds take precedence over the
        // ad's own values.
        if (!TextUtils.isEmpty(adData.getSessionId()) || null != adData.getAdObject()) {
            String sessionId = adData.getSessionId();
            Object adObject = adData.getAdObject();
            if (adData.isMacroReplaceEnabled()) {
                if (!TextUtils.isEmpty(DeviceIds.getSessionId())) {
                    sessionId = DeviceIds.getSessionId();
                }
                if (null != DeviceIds.getAdObject()) {
                    adObject = DeviceIds.getAdObject();
                }
            }
            AppsFlyerReporter.insertPromotionId(GlobalStore.getAppContext(), DeviceIds.getPromotionId(), sessionId,
                    adObject, adData.getAdFormat());
        }
        TrackUrlHelper.reportTrackList(adData.getClickUrls(), AdAction.CLICK, adData);
        reportAdEventWithExtra(linkEndTimeMs, clickType, realEndUrl, getAdTypeCode(), redirectLinks);
    }
}
