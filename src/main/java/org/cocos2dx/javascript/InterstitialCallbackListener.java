/*
 * Handles AdManager show callbacks for an interstitial by toggling the banner and reporting the
 * outcome to the script-side "adCallback" handler; it calls no ADStatusHelper or AppActivity show,
 * click or close hooks.
 */
package org.cocos2dx.javascript;

import adstrategy.AdManager;

import com.zaldetec.juggle.ad.channels.base.AdChannel;
import com.zaldetec.juggle.common.utils.EventJsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;

class InterstitialCallbackListener implements AdManager.ShowCallback {
    final String sceneId;

    InterstitialCallbackListener(String sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public void onShowStart(AdChannel ch) {
        AppActivity.closeBanner();
    }

    @Override
    public void onClose(AdChannel ch) {
        // Exceptions from sending the no-close event or reopening the banner are swallowed, so the
        // script callback below still runs.
        try {
            AppActivity.sendAdNoClose("interstitial", null);
            AppActivity.openBanner();
        } catch (Exception e) {
        }
        if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
            AppActivity.evalString("adCallback", new EventJsonBuilder()
                    .put("custom", AppActivity.getParamStr(AppActivity.app))
                    .put("result", "1")
                    .putLong("timetamp", System.currentTimeMillis())
                    .build().toString());
        }
    }

    @Override
    public void onShowError(AdChannel ch, String error) {
        // Show errors send result "0" with the sceneId given at construction, through
        // evalStringFill rather than evalString.
        if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
            AppActivity.evalStringFill("adCallback", new EventJsonBuilder()
                    .put("custom", AppActivity.getParamStr(AppActivity.app))
                    .put("result", "0")
                    .put("sceneId", sceneId)
                    .putLong("timetamp", System.currentTimeMillis())
                    .build().toString());
        }
    }

    /**
     * Clicks are ignored.
     */
    @Override
    public void onClick(AdChannel ch) {
    }
}
