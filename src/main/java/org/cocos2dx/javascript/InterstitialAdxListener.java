/*
 * Relays show, close, error and click events of an interstitial served through an AdChannel to
 * AppActivity's static hooks, the ADStatusHelper singleton and the script-side "adCallback"
 * handler. Each event resolves an AdBaseConfig from the channel it receives with
 * AppActivity.callGetwAdConfig and passes that config along. The channel given at construction is
 * kept apart from the per-callback channel and only decides, through AdShowHelper.isBlocked,
 * whether the show-count and close uploads run. The banner is hidden on show success and shown
 * again on close.
 */
package org.cocos2dx.javascript;

import ad.sdk.config.AdBaseConfig;
import adstrategy.AdShowHelper;

import com.zaldetec.juggle.ad.channels.base.AdChannel;
import com.zaldetec.juggle.ad.channels.base.AdPlatform;
import com.zaldetec.juggle.common.utils.EventJsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.TaskScheduler;
import com.fenletra.sdk.adold.ad.ADStatusHelper;

class InterstitialAdxListener implements AdShowHelper.ShowListener {
    final String sceneId;
    /**
     * Channel handed in at construction; it is used only for the isBlocked checks, never for
     * config lookup or tags.
     */
    final AdChannel captured;

    InterstitialAdxListener(AdChannel ctx, String sceneId) {
        this.captured = ctx;
        this.sceneId = sceneId;
    }

    private static void reportInterstitialShow(AdChannel theCtx, AdChannel captured) {
        // A null channel gives the fixed tag "adx_inter_show"; otherwise the slot is appended,
        // e.g. slot 3 gives "adx_inter_3".
        String tag = theCtx != null ? "adx_inter_" + theCtx.slot : "adx_inter_show";
        AppActivity app = AppActivity.app;
        if (app != null) { app.bugsnageSetContext(tag); }
        if (!AdShowHelper.isBlocked(captured)) {
            AppActivity.callUploadIntertimes();
        }
    }

    @Override
    public void onShowSuccess(AdChannel ctx) {
        // Context tagging and the show-count upload are handed to TaskScheduler rather than run
        // inline; the banner and status updates below do not depend on them.
        TaskScheduler.getInstance().post(() -> reportInterstitialShow(ctx, captured));
        AppActivity.closeBanner();
        AdBaseConfig cfg = AppActivity.callGetwAdConfig(ctx);
        ADStatusHelper.getInstance().onAdShowSuccess(cfg);
        AppActivity.onAdShowSuccess(cfg, ctx, AdPlatform.ADX.getChannelType());
    }

    @Override
    public void onClose(AdChannel ctx) {
        String tag = ctx != null ? "adx_inter_" + ctx.slot + "_close" : "adx_inter_close";
        AppActivity app = AppActivity.app;
        if (app != null) { app.bugsnageSetContext(tag); }
        AdBaseConfig cfg = AppActivity.callGetwAdConfig(ctx);
        AppActivity.onAdClosedBefore(cfg, false);
        AppActivity.sendAdNoClose("interstitial", cfg);
        AppActivity.openBanner();
        // The script callback fires only when getParamStr returns a non-empty string, with result
        // "1" here versus "0" on show error.
        if (!StringUtils.isEqual("", AppActivity.getParamStr(app))) {
            AppActivity.evalString("adCallback", new EventJsonBuilder()
                    .put("custom", AppActivity.getParamStr(app))
                    .put("result", "1")
                    .putLong("timetamp", System.currentTimeMillis())
                    .build().toString());
        }
        if (!AdShowHelper.isBlocked(captured)) {
            AppActivity.callUploadAF24h6(AdShowHelper.toConfig(ctx));
        }
        // The status helper and activity hear of the close last, after the banner, script callback
        // and upload steps.
        ADStatusHelper.getInstance().onAdClosed();
        AppActivity.onAdClosed();
    }

    @Override
    public void onShowError(AdChannel ctx, String error) {
        if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
            AppActivity.evalStringFill("adCallback", new EventJsonBuilder()
                    .put("custom", AppActivity.getParamStr(AppActivity.app))
                    .put("result", "0")
                    .put("sceneId", sceneId)
                    .putLong("timetamp", System.currentTimeMillis())
                    .build().toString());
        }
        ADStatusHelper.getInstance().onAdShowError();
        AppActivity.onAdShowFail(AppActivity.callGetwAdConfig(ctx), error);
    }

    @Override
    public void onClick(AdChannel ctx) {
        AdBaseConfig cfg = AppActivity.callGetwAdConfig(ctx);
        ADStatusHelper.getInstance().onAdClicked(cfg);
        AppActivity.onAdClick(cfg);
    }
}
