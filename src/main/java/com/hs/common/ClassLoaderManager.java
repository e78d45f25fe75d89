/*
 * Resolves an ad source name plus an ad format to the class that loads that ad, and can also start
 * a source's SDK through its helper's initialize. Resolution takes two separate routes: a
 * case-insensitive registry of fully qualified class names, and a hard-wired factory that
 * constructs the loader directly. Registry keys are the source name with AdFormat.getName()
 * appended, lower-cased. The static block fills nine sources times three formats, 27 entries,
 * before any static method runs. A source added only through addMediationLoaderClazz is visible to
 * the name lookups but never to the factory, which does not consult the registry.
 */
package com.hs.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hs.ads.base.AdFormat;
import com.hs.ads.base.HSBaseAd;
import com.hs.mediation.helper.AdMobHelper;
import com.hs.mediation.helper.AdMobMediationHelper;
import com.hs.mediation.helper.AppLovinHelper;
import com.hs.mediation.helper.FyberHelper;
import com.hs.mediation.helper.InMobiHelper;
import com.hs.mediation.helper.MaxHelper;
import com.hs.mediation.helper.MetaHelper;
import com.hs.mediation.helper.UnityAdsHelper;
import com.hs.mediation.helper.VungleHelper;
import com.hs.mediation.loader.AdMobBannerAd;
import com.hs.mediation.loader.AdMobInterstitialAd;
import com.hs.mediation.loader.AdMobMediationBannerAd;
import com.hs.mediation.loader.AdMobMediationInterstitialAd;
import com.hs.mediation.loader.AdMobMediationRewardedAd;
import com.hs.mediation.loader.AdMobRewardedAd;
import com.hs.mediation.loader.AppLovinBannerAd;
import com.hs.mediation.loader.AppLovinInterstitialAd;
import com.hs.mediation.loader.AppLovinRewardedAd;
import com.hs.mediation.loader.FyberBannerAd;
import com.hs.mediation.loader.FyberInterstitialAd;
import com.hs.mediation.loader.FyberRewardedAd;
import com.hs.mediation.loader.InMobiBannerAd;
import com.hs.mediation.loader.InMobiInterstitialAd;
import com.hs.mediation.loader.InMobiRewardedAd;
import com.hs.mediation.loader.MaxMediationBannerAd;
import com.hs.mediation.loader.MaxMediationInterstitialAd;
import com.hs.mediation.loader.MaxMediationRewardedAd;
import com.hs.mediation.loader.MetaBannerAd;
import com.hs.mediation.loader.MetaInterstitialAd;
import com.hs.mediation.loader.MetaRewardedAd;
import com.hs.mediation.loader.UnityAdsBannerAd;
import com.hs.mediation.loader.UnityAdsInterstitialAd;
import com.hs.mediation.loader.UnityAdsRewardedAd;
import com.hs.mediation.loader.VungleBannerAd;
import com.hs.mediation.loader.VungleInterstitialAd;
import com.hs.mediation.loader.VungleRewardAd;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ClassLoaderManager {
    private static final Map<String, String> loaderManager = new HashMap<String, String>() {
        @Nullable
        @Override
        public String put(String key, String value) {
            return super.put(key.toLowerCase(Locale.US), value);
        }
    };

    static {
        // Each key is the source name with the format's getName() appended, stored lower-cased.
        // getMediationLoaderClazz(source, format) rebuilds exactly this string to find the entry.
        // A later line with the same key would overwrite the earlier one.
        addMediationLoaderClazz("AdMob" + AdFormat.BANNER.getName(), "com.hs.mediation.loader.AdMobBannerAd");
        addMediationLoaderClazz("AdMob" + AdFormat.INTERSTITIAL.getName(), "com.hs.mediation.loader.AdMobInterstitialAd");
        addMediationLoaderClazz("AdMob" + AdFormat.REWARDED_AD.getName(), "com.hs.mediation.loader.AdMobRewardedAd");

        addMediationLoaderClazz("AdMobMediation" + AdFormat.BANNER.getName(), "com.hs.mediation.loader.AdMobMediationBannerAd");
        addMediationLoaderClazz("AdMobMediation" + AdFormat.INTERSTITIAL.getName(), "com.hs.mediation.loader.AdMobMediationInterstitialAd");
        addMediationLoaderClazz("AdMobMediation" + AdFormat.REWARDED_AD.getName(), "com.hs.mediation.loader.AdMobMediationRewardedAd");

        addMediationLoaderClazz("AppLovin" + AdFormat.BANNER.getName(), "com.hs.mediation.loader.AppLovinBannerAd");
        addMediationLoaderClazz("AppLovin" + AdFormat.INTERSTITIAL.getName(), "com.hs.mediation.loader.AppLovinInterstitialAd");
        addMediationLoaderClazz("AppLovin" + AdFormat.REWARDED_AD.getName(), "com.hs.mediation.loader.AppLovinRewardedAd");

        addMediationLoaderClazz("Max" + AdFormat.BANNER.getName(), "com.hs.mediation.loader.MaxMediationBannerAd");
        addMediationLoaderClazz("Max" + AdFormat.INTERSTITIAL.getName(), "com.hs.mediation.loader.MaxMediationInterstitialAd");
        addMediationLoaderClazz("Max" + AdFormat.REWARDED_AD.getName(), "com.hs.mediation.loader.MaxMediationRewardedAd");

        addMediationLoaderClazz("Fyber" + AdFormat.BANNER.getName(), "com.hs.mediation.loader.FyberBannerAd");
        addMediationLoaderClazz("Fyber" + AdFormat.INTERSTITIAL.getName(), "com.hs.mediation.loader.FyberInterstitialAd");
        addMediationLoaderClazz("Fyber" + AdFormat.REWARDED_AD.getName(), "com.hs.mediation.loader.FyberRewardedAd");

        addMediationLoaderClazz("Inmobi" + AdFormat.BANNER.getName(), "com.hs.mediation.loader.InMobiBannerAd");
        addMediationLoaderClazz("Inmobi" + AdFormat.INTERSTITIAL.getName(), "com.hs.mediation.loader.InMobiInterstitialAd");
        addMediationLoaderClazz("Inmobi" + AdFormat.REWARDED_AD.getName(), "com.hs.mediation.loader.InMobiRewardedAd");

        addMediationLoaderClazz("UnityAds" + AdFormat.BANNER.getName(), "com.hs.mediation.loader.UnityAdsBannerAd");
        addMediationLoaderClazz("UnityAds" + AdFormat.INTERSTITIAL.getName(), "com.hs.mediation.loader.UnityAdsInterstitialAd");
        addMediationLoaderClazz("UnityAds" + AdFormat.REWARDED_AD.getName(), "com.hs.mediation.loader.UnityAdsRewardedAd");

        // The space in the source name stays part of the key. The class names registered here do
        // not share that source name, so this table is what links them.
        addMediationLoaderClazz("Liftoff Monetize" + AdFormat.BANNER.getName(), "com.hs.mediation.loader.VungleBannerAd");
        addMediationLoaderClazz("Liftoff Monetize" + AdFormat.INTERSTITIAL.getName(), "com.hs.mediation.loader.VungleInterstitialAd");
        addMediationLoaderClazz("Liftoff Monetize" + AdFormat.REWARDED_AD.getName(), "com.hs.mediation.loader.VungleRewardAd");

        addMediationLoaderClazz("Meta" + AdFormat.BANNER.getName(), "com.hs.mediation.loader.MetaBannerAd");
        addMediationLoaderClazz("Meta" + AdFormat.INTERSTITIAL.getName(), "com.hs.mediation.loader.MetaInterstitialAd");
        addMediationLoaderClazz("Meta" + AdFormat.REWARDED_AD.getName(), "com.hs.mediation.loader.MetaRewardedAd");
    }

    /**
     * A null or empty key or value is ignored without error, so nothing empty is ever stored. A
     * valid key that already exists has its class name replaced.
     */
    public static void addMediationLoaderClazz(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        loaderManager.put(key, value);
    }

    /**
     * Unlike the lookups, matching here is exact and case-sensitive because it is a string switch.
     * A differently cased name, or one outside the nine cases, does nothing and raises no error. A
     * null name throws NullPointerException, as any switch on a String does. This method does not
     * check whether the source was already initialised; that is left to each helper.
     */
    public static void directInvokeAdSourceInit(Context context, String name) {
        switch (name) {
            case "AdMob":
                AdMobHelper.initialize(context);
                break;
            case "Inmobi":
                InMobiHelper.initialize(context);
                break;
            case "Liftoff Monetize":
                VungleHelper.initialize(context);
                break;
            case "Fyber":
                FyberHelper.initialize(context);
                break;
            case "Max":
                MaxHelper.initialize(context);
                break;
            case "AdMobMediation":
                AdMobMediationHelper.initialize(context);
                break;
            case "AppLovin":
                AppLovinHelper.initialize(context);
                break;
            case "UnityAds":
                UnityAdsHelper.initialize(context);
                break;
            case "Meta":
                MetaHelper.initialize(context);
                break;
        }
    }

    /**
     * The name is lower-cased with Locale.US, the same way as put.
     */
    public static String getMediationLoaderClazz(String name) {
        // Expects the already combined source-plus-format string. An unknown key returns null, and
        // so does a null name, instead of throwing.
        return name == null ? null : loaderManager.get(name.toLowerCase(Locale.US));
    }

    public static String getMediationLoaderClazz(String adSourceName, AdFormat adFormat) {
        // Concatenates first and lower-cases after, the same order used when the keys were built.
        // For example, "MAX" plus a format name finds the entry stored from "Max" plus that name.
        // A null adSourceName becomes the text "null" and finds nothing, while a null adFormat
        // throws on getName().
        return loaderManager.get((adSourceName + adFormat.getName()).toLowerCase(Locale.US));
    }

    /**
     * Picks first by source name, ignoring case, and then by format identity, handing the same
     * context and unitId to each constructor. An unknown source, or a format other than banner,
     * interstitial and rewarded, leaves instance null. Nothing is cached, so each call creates a
     * fresh loader.
     */
    public static HSBaseAd getMediationLoaderClazz(Context context, String unitId, String adSourceName, AdFormat adFormat) {
        HSBaseAd instance = null;
        if ("AdMob".equalsIgnoreCase(adSourceName)) {
            if (AdFormat.BANNER == adFormat) {
                instance = new AdMobBannerAd(context, unitId);
            } else if (AdFormat.INTERSTITIAL == adFormat) {
                instance = new AdMobInterstitialAd(context, unitId);
            } else if (AdFormat.REWARDED_AD == adFormat) {
                instance = new AdMobRewardedAd(context, unitId);
            }
        } else if ("AdMobMediation".equalsIgnoreCase(adSourceName)) {
            if (AdFormat.BANNER == adFormat) {
                instance = new AdMobMediationBannerAd(context, unitId);
            } else if (AdFormat.INTERSTITIAL == adFormat) {
                instance = new AdMobMediationInterstitialAd(context, unitId);
            } else if (AdFormat.REWARDED_AD == adFormat) {
                instance = new AdMobMediationRewardedAd(context, unitId);
            }
        } else if ("AppLovin".equalsIgnoreCase(adSourceName)) {
            if (AdFormat.BANNER == adFormat) {
                instance = new AppLovinBannerAd(context, unitId);
            } else if (AdFormat.INTERSTITIAL == adFormat) {
                instance = new AppLovinInterstitialAd(context, unitId);
            } else if (AdFormat.REWARDED_AD == adFormat) {
                instance = new AppLovinRewardedAd(context, unitId);
            }
        } else if ("Max".equalsIgnoreCase(adSourceName)) {
            if (AdFormat.BANNER == adFormat) {
                instance = new MaxMediationBannerAd(context, unitId);
            } else if (AdFormat.INTERSTITIAL == adFormat) {
                instance = new MaxMediationInterstitialAd(context, unitId);
            } else if (AdFormat.REWARDED_AD == adFormat) {
                instance = new MaxMediationRewardedAd(context, unitId);
            }
        } else if ("Fyber".equalsIgnoreCase(adSourceName)) {
            if (AdFormat.BANNER == adFormat) {
                instance = new FyberBannerAd(context, unitId);
            } else if (AdFormat.INTERSTITIAL == adFormat) {
                instance = new FyberInterstitialAd(context, unitId);
            } else if (AdFormat.REWARDED_AD == adFormat) {
                instance = new FyberRewardedAd(context, unitId);
            }
        } else if ("Inmobi".equalsIgnoreCase(adSourceName)) {
            if (AdFormat.BANNER == adFormat) {
                instance = new InMobiBannerAd(context, unitId);
            } else if (AdFormat.INTERSTITIAL == adFormat) {
                instance = new InMobiInterstitialAd(context, unitId);
            } else if (AdFormat.REWARDED_AD == adFormat) {
                instance = new InMobiRewardedAd(context, unitId);
            }
        } else if ("UnityAds".equalsIgnoreCase(adSourceName)) {
            if (AdFormat.BANNER == adFormat) {
                instance = new UnityAdsBannerAd(context, unitId);
            } else if (AdFormat.INTERSTITIAL == adFormat) {
                instance = new UnityAdsInterstitialAd(context, unitId);
            } else if (AdFormat.REWARDED_AD == adFormat) {
                instance = new UnityAdsRewardedAd(context, unitId);
            }
        } else if ("Liftoff Monetize".equalsIgnoreCase(adSourceName)) {
            if (AdFormat.BANNER == adFormat) {
                instance = new VungleBannerAd(context, unitId);
            } else if (AdFormat.INTERSTITIAL == adFormat) {
                instance = new VungleInterstitialAd(context, unitId);
            } else if (AdFormat.REWARDED_AD == adFormat) {
                instance = new VungleRewardAd(context, unitId);
            }
        } else if ("Meta".equalsIgnoreCase(adSourceName)) {
            if (AdFormat.BANNER == adFormat) {
                instance = new MetaBannerAd(context, unitId);
            } else if (AdFormat.INTERSTITIAL == adFormat) {
                instance = new MetaInterstitialAd(context, unitId);
            } else if (AdFormat.REWARDED_AD == adFormat) {
                instance = new MetaRewardedAd(context, unitId);
            }
        }
        // null tells the caller that no loader exists for this source and format pair.
        return instance;
    }
}
