/*
 * Holds static switches and a cached list of disabled ad network adapter names that gate ad SDK
 * work. The stop* methods test an adapter's simple class name against the string from
 * getNetWorkNames, which reads the "s_disable_networks" preference and may append
 * localnetWorkNames. The matching call* methods answer the given SDK callback with a failure or
 * not-initialized result and return true. isTakeover matches a signature against a fixed set of
 * provider onCreate signatures, but only after setIsTakeover(true). All state is static and shared
 * by every caller with no locking.
 */
package androidx.startup;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.zaldetec.juggle.common.utils.AppConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.google.ads.mediation.fyber.FyberMediationAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;

import java.util.Arrays;
import java.util.List;

public class StartUp2Trace {
    /**
     * Off by default, so isTakeover(String) returns false for every signature until
     * setIsTakeover(true) is called.
     */
    private static boolean isTakeover = false;
    private static boolean isTurnOffFacebook = false;
    private static boolean isTurnOffFirebase = false;
    /**
     * Fixed-size list built by Arrays.asList; each entry is an internal class name, method name
     * and descriptor, and a signature matches only by exact string equality.
     */
    private static List<String> methodList;
    /**
     * Cached disable list; every check is a substring test against it, so separators and order
     * carry no meaning.
     */
    public static String netWorKNames;
    public static boolean isNeedCheckLocal;
    public static String localnetWorkNames;
    /**
     * When true, the next getNetWorkNames call appends localnetWorkNames once and clears this
     * flag; setting it again appends again, so names can repeat.
     */
    public static boolean isAddNeedLocalnetWorkNames;

    private static class MethodInfo {
        String signature;
        long startTime;

        public MethodInfo(String signature, long startTime) {
            this.signature = signature;
            this.startTime = startTime;
        }
    }

    static {
        // Content provider onCreate methods that may be taken over at startup
        methodList = Arrays.asList(
                "com/applovin/sdk/AppLovinInitProvider.onCreate()Z",
                "com/google/android/gms/ads/MobileAdsInitProvider.onCreate()Z",
                "com/vungle/ads/internal/util/VungleProvider.onCreate()Z",
                "io/bidmachine/BidMachineInitProvider.onCreate()Z",
                "com/facebook/ads/AudienceNetworkContentProvider.onCreate()Z");
        netWorKNames = "";
        isNeedCheckLocal = true;
        localnetWorkNames = "";
        isAddNeedLocalnetWorkNames = false;
    }

    /**
     * Always reports failure with code 999 to the given callback and returns true; a null callback
     * throws NullPointerException.
     */
    public static boolean callAdmobADSLoad(MediationAdLoadCallback mediationAdLoadCallback) {
        mediationAdLoadCallback.onFailure(new AdError(999, "block_apm", "hs"));
        return true;
    }

    public static boolean callAdmobCollectSignal(SignalCallbacks signalCallbacks) {
        signalCallbacks.onFailure(new AdError(999, "block_apm", "hs"));
        return true;
    }

    /**
     * Reports failed initialization with the message "no_error" instead of completing.
     */
    public static boolean callAdmobInitialize(InitializationCompleteCallback initializationCompleteCallback) {
        initializationCompleteCallback.onInitializationFailed("no_error");
        return true;
    }

    public static boolean callCollectSignal(MaxSignalCollectionListener maxSignalCollectionListener) {
        maxSignalCollectionListener.onSignalCollectionFailed("block_apm");
        return true;
    }

    /**
     * Completes with NOT_INITIALIZED and a null message rather than a failure callback.
     */
    public static boolean callInitialize(MaxAdapter.OnCompletionListener onCompletionListener) {
        onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.NOT_INITIALIZED, null);
        return true;
    }

    /**
     * This and the next three load methods all fail with MaxAdapterError.INTERNAL_ERROR, whatever
     * the ad format.
     */
    public static boolean callLoadAdViewAd(MaxAdViewAdapterListener maxAdViewAdapterListener) {
        maxAdViewAdapterListener.onAdViewAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
        return true;
    }

    public static boolean callLoadInterstitialAd(MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        maxInterstitialAdapterListener.onInterstitialAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
        return true;
    }

    public static boolean callLoadRewardedAd(MaxRewardedAdapterListener maxRewardedAdapterListener) {
        maxRewardedAdapterListener.onRewardedAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
        return true;
    }

    public static boolean callLoadRewardedInterstitialAd(MaxRewardedInterstitialAdapterListener maxRewardedInterstitialAdapterListener) {
        maxRewardedInterstitialAdapterListener.onRewardedInterstitialAdLoadFailed(MaxAdapterError.INTERNAL_ERROR);
        return true;
    }

    /**
     * Empty body, like beginSection, so section names are never recorded.
     */
    public static void endSection(String sectionName) {
    }

    /**
     * The preference is read at most once, and only while the cache is empty. Example: stored
     * "FooAdapter" and pending local "BarAdapter" give "FooAdapterBarAdapter", because nothing is
     * inserted between the two strings.
     */
    public static String getNetWorkNames() {
        if (isNeedCheckLocal && StringUtils.isEmpty(netWorKNames)) {
            netWorKNames = AppConfig.getInstance().getPreferences().getString("s_disable_networks", "");
            isNeedCheckLocal = false;
        }
        if (isAddNeedLocalnetWorkNames) {
            netWorKNames += localnetWorkNames;
            isAddNeedLocalnetWorkNames = false;
        }
        return netWorKNames;
    }

    /**
     * Unlike getNetWorkNames, this rereads the preference whenever the cache is empty and never
     * touches isNeedCheckLocal or the pending local names. It returns false when the cached string
     * contains the adapter name anywhere.
     */
    public static boolean isInitAPS() {
        if (StringUtils.isEmpty(netWorKNames)) {
            netWorKNames = AppConfig.getInstance().getPreferences().getString("s_disable_networks", "");
        }
        return !netWorKNames.contains("AmazonAdMarketplaceMediationAdapter");
    }

    public static boolean isInitPubMatic() {
        if (StringUtils.isEmpty(netWorKNames)) {
            netWorKNames = AppConfig.getInstance().getPreferences().getString("s_disable_networks", "");
        }
        return !netWorKNames.contains("PubMatic");
    }

    /**
     * Both conditions must hold: the switch must be on and the signature must match a list entry
     * exactly.
     */
    public static boolean isTakeover(String methodSignature) {
        return isTakeover && methodList.contains(methodSignature);
    }

    public static boolean isTurnOffFacebook() {
        return isTurnOffFacebook;
    }

    public static boolean isTurnOffFirebase() {
        return isTurnOffFirebase;
    }

    public static void setIsTakeover(boolean isTakeover) {
        StartUp2Trace.isTakeover = isTakeover;
    }

    public static void setIsTurnOffFacebook(boolean isTurnOffFacebook) {
        StartUp2Trace.isTurnOffFacebook = isTurnOffFacebook;
    }

    public static void setIsTurnOffFirebase(boolean isTurnOffFirebase) {
        StartUp2Trace.isTurnOffFirebase = isTurnOffFirebase;
    }

    /**
     * This and the stop methods below share one rule: true when the disable string contains the
     * adapter's simple class name. Example: "FooAdapter,BarAdapter" blocks class FooAdapter, and
     * also any class named just "Adapter". An anonymous class has an empty simple name and so
     * always matches. A null adapter throws NullPointerException.
     */
    public static boolean stopAdmobADSLoad(Object adapter) {
        return getNetWorkNames().contains(adapter.getClass().getSimpleName());
    }

    public static boolean stopAdmobCollectSignal(Object adapter) {
        return getNetWorkNames().contains(adapter.getClass().getSimpleName());
    }

    public static boolean stopAdmobInitialize(Object adapter) {
        return getNetWorkNames().contains(adapter.getClass().getSimpleName());
    }

    public static boolean stopCollectSignal(Object adapter) {
        return getNetWorkNames().contains(adapter.getClass().getSimpleName());
    }

    public static boolean stopInitialize(Object adapter) {
        return getNetWorkNames().contains(adapter.getClass().getSimpleName());
    }

    public static boolean stopLoadAdViewAd(Object adapter) {
        return getNetWorkNames().contains(adapter.getClass().getSimpleName());
    }

    public static boolean stopLoadInterstitialAd(Object adapter) {
        return getNetWorkNames().contains(adapter.getClass().getSimpleName());
    }

    public static boolean stopLoadRewardedAd(Object adapter) {
        return getNetWorkNames().contains(adapter.getClass().getSimpleName());
    }

    public static boolean stopLoadRewardedInterstitialAd(Object adapter) {
        return getNetWorkNames().contains(adapter.getClass().getSimpleName());
    }

    public static boolean stopRequestBannerAd(Object adapter) {
        return getNetWorkNames().contains(adapter.getClass().getSimpleName());
    }

    public static void beginSection(String sectionName) {
    }

    /**
     * Returns true without invoking any callback. Java picks this overload over the listener
     * version by the argument's static type.
     */
    public static boolean callLoadInterstitialAd(FyberMediationAdapter fyberMediationAdapter) {
        return true;
    }
}
