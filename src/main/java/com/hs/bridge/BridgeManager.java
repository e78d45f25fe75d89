/*
 * Answers test-group questions by delegating to an IBridgeService implementation that is looked up
 * by class name at run time. The first instance found is cached in a static field and reused by
 * every query. When no implementation can be created, each query falls back to a fixed default:
 * false for all of them except banner bidding, which defaults to true.
 */
package com.hs.bridge;

import androidx.annotation.Nullable;

import com.hs.ads.base.AdFormat;
import com.hs.adx.utils.Reflector;
import com.hs.utils.log.Logger;

/**
 * @apiNote  HS广告SDK与壳之间的桥接
 */
public class BridgeManager {
    private static final String TAG = "BridgeManager";
    /**
     * Null until a lookup succeeds; once set, it is never replaced.
     */
    private static IBridgeService mBridgeService;

    /**
     * The result is untyped; getServiceImpl checks it against IBridgeService before using it.
     */
    private static Object getBridgeService(String clazzName) {
        Object injectedImpl = Reflector.createInstanceOfClassByClazzName(clazzName, null);
        return injectedImpl;
    }


    /**
     * com.zaldetec.juggle.ad.hs.bridge.BridgeServiceImpl 这个类在壳的实现
     */
    protected static @Nullable IBridgeService getServiceImpl() {
        // A failed lookup is not cached, so while the class is absent each query repeats the
        // reflective attempt; exceptions are logged as warnings and yield null.
        try {
            if (mBridgeService != null) {
                return mBridgeService;
            }
            Object service = getBridgeService("com.zaldetec.juggle.ad.hs.bridge.BridgeServiceImpl");
            if (service instanceof IBridgeService) {
                mBridgeService = (IBridgeService) service;
                return mBridgeService;
            }
        } catch (Exception e) {
            Logger.w(TAG, e.toString());
        }
        return null;
    }

    public static boolean isRewardAddCacheTestGroup() {
        IBridgeService serviceImpl = getServiceImpl();
        if (serviceImpl != null) {
            return serviceImpl.isRewardAddCacheTest();
        }

        return false;
    }

    public static boolean isInterAddCacheTestGroup() {
        IBridgeService serviceImpl = getServiceImpl();
        if (serviceImpl != null) {
            return serviceImpl.isInterAddCacheTest();
        }
        return false;
    }

    /**
     * The ad format is passed straight through, so the implementation can answer per format.
     */
    public static boolean isVideoLoadAfterCloseTestGroup(AdFormat adFormat) {
        IBridgeService serviceImpl = getServiceImpl();
        if (serviceImpl != null) {
            return serviceImpl.isVideoAdRetryLoadAfterCloseTest(adFormat);
        }
        return false;
    }

    public static boolean isVideoLoadAfterFailRequestTestGroup(AdFormat adFormat) {
        IBridgeService serviceImpl = getServiceImpl();
        if (serviceImpl != null) {
            return serviceImpl.isVideoAdRetryLoadAfterRequestFailTest(adFormat);
        }
        return false;
    }

    public static boolean isBannerFailRetryTestGroup() {
        IBridgeService serviceImpl = getServiceImpl();
        if (serviceImpl != null) {
            return serviceImpl.isBannerFailRetryTest();
        }

        return false;
    }
    public static boolean getIsBannerBidTestGroup() {
        IBridgeService serviceImpl = getServiceImpl();
        if (serviceImpl != null) {
            return serviceImpl.isBannerBiddingTest();
        }


        // Unlike the other queries, banner bidding is treated as on when no implementation exists.
        return true;
    }
    public static boolean getIsVideoBidTestGroup() {
        IBridgeService serviceImpl = getServiceImpl();
        if (serviceImpl != null) {
            return serviceImpl.isVideoBiddingTest();
        }

        return false;
    }

    public static boolean getIsUserValueTestGroup() {
        IBridgeService serviceImpl = getServiceImpl();
        if (serviceImpl != null) {
            return serviceImpl.isUserValueTest();
        }

        return false;
    }
    public static boolean getIsBannerLoadTestGroup() {
        IBridgeService serviceImpl = getServiceImpl();
        if (serviceImpl != null) {
            return serviceImpl.isBannerLoadTest();
        }

        return false;
    }

    /**
     * Same null-safe pattern: without an implementation, the user counts as outside the pre-init
     * network test group.
     */
    public static boolean isPreInitNetworkTestGroup() {
        IBridgeService serviceImpl = getServiceImpl();
        if (serviceImpl != null) {
            return serviceImpl.isPreInitNetworkTest();
        }

        return false;
    }
}
