package com.hs.common;

/**
 * Class names are held as strings and resolved by name at runtime. FACEBOOK maps to HSNetwork_Meta
 * (18), not HSNetwork_Facebook (4). MAX and APPLOVIN share the same SDK class name.
 */
public enum AdNetworkInfo {
    // network name
    APPLOVIN("AppLovin", "com.hs.mediation.helper.AppLovinHelper", "com.applovin.sdk.AppLovinSdk", AdAdaptersId.HSNetwork_AppLovin),
    ADMOB("AdMob", "com.hs.mediation.helper.AdMobHelper", "com.google.android.gms.ads.MobileAds", AdAdaptersId.HSNetwork_AdMob),
    UNITYADS("UnityAds", "com.hs.mediation.helper.UnityAdsHelper", "com.unity3d.ads.UnityAds", AdAdaptersId.HSNetwork_UnityAds),
    INMOBI("Inmobi", "com.hs.mediation.helper.InMobiHelper", "com.inmobi.sdk.InMobiSdk", AdAdaptersId.HSNetwork_InMobi),
    FYBER("Fyber", "com.hs.mediation.helper.FyberHelper", "com.fyber.inneractive.sdk.external.InneractiveAdManager", AdAdaptersId.HSNetwork_Fyber),
    FACEBOOK("Facebook", "com.hs.mediation.helper.MetaHelper", "com.facebook.ads.AudienceNetworkAds", AdAdaptersId.HSNetwork_Meta),
    VUNGLE("Liftoff Monetize", "com.hs.mediation.helper.VungleHelper", "com.vungle.ads.VungleAds", AdAdaptersId.HSNetwork_LiftoffMonetize),
    MAX("Max", "com.hs.mediation.helper.MaxHelper", "com.applovin.sdk.AppLovinSdk", AdAdaptersId.HSNetwork_Max),
    ADMOBMEDIATION("AdMobMediation", "com.hs.mediation.helper.AdMobMediationHelper", "com.google.android.gms.ads.MobileAds", AdAdaptersId.HSNetwork_AdmobMediation);


    /**
     * Enum constants are process-wide singletons, so writes to these public mutable fields are
     * visible to every user of the constant.
     */
    public String networkVersion = "";
    public boolean isSupport = false;
    public String networkName;
    public int networkId;
    public String initHelperClazz;
    public boolean needInitInActivity;
    public boolean needAzFromGp;
    public String necessaryClazzName;

    AdNetworkInfo(String networkName, String initHelperClazz, String necessaryClazzName, boolean needInitInActivity, boolean needAzFromGp) {
        this.networkName = networkName;
        this.initHelperClazz = initHelperClazz;
        this.necessaryClazzName = necessaryClazzName;
        this.needInitInActivity = needInitInActivity;
        this.needAzFromGp = needAzFromGp;

    }

    /**
     * All constants use this constructor, which leaves needInitInActivity and needAzFromGp false.
     */
    AdNetworkInfo(String networkName, String initHelperClazz, String necessaryClazzName, int networkId) {
        this.networkName = networkName;
        this.initHelperClazz = initHelperClazz;
        this.necessaryClazzName = necessaryClazzName;
        this.networkId = networkId;
    }
}
