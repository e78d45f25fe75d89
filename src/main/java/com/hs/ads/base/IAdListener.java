/*
 * Groups the ad callback types. AdActionListener receives show-time events from
 * HSBaseAd.notifyAdAction. AdLoadListener is the public load callback. AdLoadInnerListener is what
 * HSBaseAd calls with the AdInfo; its default two-argument methods drop the AdInfo and forward to
 * the abstract one-argument forms.
 */
package com.hs.ads.base;

import com.hs.ads.AdError;
import com.hs.api.HSAd;

import java.util.Map;

public class IAdListener {
    public interface AdActionListener {
        void onAdImpression();
        void onAdImpressionError(AdError adError);
        void onAdRevenue();

        void onAdClicked();

        /**
         * hasAdComplete is true only if AD_ACTION_COMPLETE arrived since the last
         * resetFullAdHasComplete.
         */
        void onAdClosed(boolean hasAdComplete);

        void onAdCompleted();

    }

    public interface AdLoadListener {
        void onAdLoaded(HSAd hsAd);
        void onAdLoadError(AdError adError);

    }

    public static abstract class AdLoadInnerListener {

        /**
         * Override this two-argument form to see the AdInfo; otherwise only the wrapper reaches
         * subclasses.
         */
        public void onAdLoaded(AdInfo adInfo, AdWrapper wrapper) {
            onAdLoaded(wrapper);
        }


        public void onAdLoadError(AdInfo adInfo, AdError error) {
            onAdLoadError(error);
        }

        public abstract void onAdLoadError(AdError adError);

        public abstract void onAdLoaded(AdWrapper wrapper);

    }

    /**
     * Every constant uses the name-only constructor, so getExtraParams returns null for each one.
     * HSBaseAd.notifyAdAction handles six of the constants; LOADED and LOAD_ERROR only reach its
     * log line.
     */
    public enum AdAction {
        AD_ACTION_AD_LOADED("loaded"),
        AD_ACTION_AD_LOAD_ERROR("load_error"),
        AD_ACTION_IMPRESSION_ERROR("impression_error"),
        AD_ACTION_IMPRESSION("impression"),
        AD_ACTION_REVENUE("revenue"),
        AD_ACTION_CLICKED("clicked"),
        AD_ACTION_COMPLETE("complete"),
        AD_ACTION_CLOSED("closed");

        private final String mActionName;

        private Map<String, Object> mExtras;

        AdAction(String actionName) {
            mActionName = actionName;
        }

        AdAction(String actionName, Map<String, Object> extras) {
            mActionName = actionName;
            mExtras = extras;
        }

        public String getActionName() {
            return mActionName;
        }

        public Map<String, Object> getExtraParams() {
            return mExtras;
        }
    }
}
