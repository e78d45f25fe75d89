/*
 * Routes each ad operation (SDK init, interstitial and rewarded load and show, readiness checks,
 * price lookups, bid-result notices and mute) to a channel implementation that
 * AdChannelTypeFactory returns for the given AdChannelType. The factory is asked again on every
 * call; nothing here caches it. Most methods follow the same pattern: a null implementation is
 * reported through ReportHelper with the AD_CHANNEL_IMPL_NUll message, and any exception is logged
 * when AptLog.debug is set and then reported instead of thrown. Load and show calls wrap the
 * caller's listener so each callback is logged before it is forwarded, and a null caller listener
 * is tolerated. The singleton also holds report objects: one map keyed by channel name and one
 * separate Adx object.
 */
package com.zaldetec.juggle.ad.channels;

import android.app.Activity;
import android.content.Context;

import com.zaldetec.juggle.ad.channels.adx.impl.AdxChannelTypeImpl;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormatType;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.channels.base.ChannelErrorType;
import com.zaldetec.juggle.ad.channels.base.IAdChannelType;
import com.zaldetec.juggle.ad.channels.base.IAdInitListener;
import com.zaldetec.juggle.ad.channels.base.IAdInteractionListener;
import com.zaldetec.juggle.ad.channels.base.IAdLoadListener;
import com.zaldetec.juggle.ad.channels.base.IChannelReport;
import com.zaldetec.juggle.ad.channels.base.IIntersAdInteractionListener;
import com.zaldetec.juggle.ad.channels.base.IRewardedAdInteractionListener;
import com.zaldetec.juggle.ad.channels.common.ReportHelper;
import com.zaldetec.juggle.ad.channels.pangle.adapter.PangleErrorType;
import com.zaldetec.juggle.ad.channels.pangle.impl.PangleAdTypeImpl;
import com.zaldetec.juggle.common.utils.AptLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告渠道统一管理对象
 */
public class AdChannelManager {

    /**
     * Tag for every log line written here; nothing is logged unless AptLog.debug is true.
     */
    public static final String TAG = "AdChannelManager";

    /**
     * Volatile so that an instance written inside the lock in getInstance is seen fully built by
     * threads that read it outside the lock.
     */
    private static volatile AdChannelManager instance;

    /**
     * Per-channel report objects keyed by AdChannelType.adn, filled by setChannelReportImpl and
     * handed out by reference through getChannelReportMaps. ConcurrentHashMap lets threads
     * register and look up at once, but it throws NullPointerException on a null key or value.
     */
    private final ConcurrentHashMap<String, IChannelReport> sChannelReportMaps = new ConcurrentHashMap<>();

    /**
     * The single Adx report object, kept apart from sChannelReportMaps. It is null until
     * setAdxReportImpl is called, and each later call replaces it.
     */
    private IChannelReport sChannelReport;

    /**
     * Private so the only instance comes from getInstance.
     */
    private AdChannelManager() {
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check, under the class lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static AdChannelManager getInstance() {
        if (instance == null) {
            synchronized (AdChannelManager.class) {
                if (instance == null) {
                    instance = new AdChannelManager();
                }
            }
        }
        return instance;
    }


    /**
     * 上报Adx竞价结果
     *
     * @param adFormatType
     * @param config
     * @param adxSecondPrice
     */
    public void adxNotifyBidResult(AdFormatType adFormatType, ChannelAdConfig config, double adxSecondPrice) {
        // The Adx implementation comes from the factory's dedicated Adx method, not from
        // createAdChannelType. A null result or any exception is only reported, so the caller
        // never learns that the notice was dropped.
        try {
            AdxChannelTypeImpl adChannelType = AdChannelTypeFactory.createAdxAdChannelType();
            if (adChannelType != null) {
                adChannelType.adxNotifyBidResult(adFormatType, config, adxSecondPrice);
            } else {
                // The reported message is the method name followed by the AD_CHANNEL_IMPL_NUll
                // message text, so reports can be grouped by entry point.
                ReportHelper.reportException(AdChannelType.ADX, "adxNotifyBidResult", new Exception("adxNotifyBidResult " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "adxNotifyBidResult error :" + e);
            ReportHelper.reportException(AdChannelType.ADX, "adxNotifyBidResult", e);
        }
    }

    /**
     * 上报Adx带有兜底价格的竞价结果回调
     *
     * @param adFormatType
     * @param crossAdUnitid
     * @param hbCrossConfig
     * @param hbConfig
     * @param adxSecondPrice
     * @param crossAdUnitPrice
     */
    public void adxNotifyBidResultHasCrossAd(AdFormatType adFormatType, String crossAdUnitid, ChannelAdConfig hbCrossConfig, ChannelAdConfig hbConfig, double adxSecondPrice, double crossAdUnitPrice) {
        // Passes both configs and both prices straight through. This layer does not compare
        // adxSecondPrice with crossAdUnitPrice; any choice between the Adx bid and the cross ad
        // unit is made by the implementation.
        try {
            AdxChannelTypeImpl adChannelType = AdChannelTypeFactory.createAdxAdChannelType();
            if (adChannelType != null) {
                adChannelType.adxNotifyBidResultHasCrossAd(adFormatType, crossAdUnitid, hbCrossConfig, hbConfig, adxSecondPrice, crossAdUnitPrice);
            } else {
                ReportHelper.reportException(AdChannelType.ADX, "adxNotifyBidResultHasCrossAd", new Exception("adxNotifyBidResultHasCrossAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "adxNotifyBidResultHasCrossAd error :" + e);
            ReportHelper.reportException(AdChannelType.ADX, "adxNotifyBidResultHasCrossAd", e);
        }
    }

    /**
     * 创建中间调用对象
     *
     * @param adChannelType
     * @param adFormatType
     * @param adUnitId
     * @return
     */
    public ChannelAdConfig createWadConfig(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId) {
        // Builds a fresh config with only the format, channel and unit set; every other field
        // keeps its default. Load and show failure paths use it so a listener still gets a config
        // that names the failed request, even when the caller's own config was never reached.
        ChannelAdConfig wadConfig = new ChannelAdConfig();
        wadConfig.adFormatType = adFormatType;
        wadConfig.adChannelType = adChannelType;
        wadConfig.adUnitId = adUnitId;
        return wadConfig;
    }

    /**
     * 内部实现方法
     * @return
     */
    public IChannelReport getAdxChannelReport() {
        // Returns whatever setAdxReportImpl last stored, or null if it was never called; it does
        // not look in sChannelReportMaps.
        return sChannelReport;
    }


    /**
     * 获取Adx最高出价
     *
     * @param adFormatType
     * @param isSplash
     * @return
     */
    public ChannelAdConfig getAdxMaxEcpmInfo(AdFormatType adFormatType, boolean isSplash) {
        // Unlike the other lookups, a null Adx implementation returns null without any report, and
        // an exception is reported without a debug log. A caller therefore sees null both for "no
        // bid" and for a failure.
        try {
            AdxChannelTypeImpl adChannelType = AdChannelTypeFactory.createAdxAdChannelType();
            if (adChannelType != null) {
               return adChannelType.getAdxMaxEcpmInfo(adFormatType,isSplash);
            }
        } catch (Exception e) {
            ReportHelper.reportException(AdChannelType.ADX, "getAdxMaxEcpmInfo", e);
        }
        return null;
    }

    /**
     * 获取对应渠道的所有广告信息
     *
     * @param adChannelType
     * @param adFormatType
     * @return
     */
    public List<ChannelAdConfig> getAllEcpmInfo(AdChannelType adChannelType, AdFormatType adFormatType) {
        try {
            // The channel type is passed to the implementation again, together with the format, as
            // the implementation's method expects.
            IAdChannelType adChannelType1 = AdChannelTypeFactory.createAdChannelType(adChannelType);
            if (adChannelType1 != null) {
                return adChannelType1.getAllEcpmInfo(adChannelType, adFormatType);
            } else {
                // Only the missing implementation is reported here; control falls through to the
                // empty-list return below.
                ReportHelper.reportException(adChannelType, "getAllEcpmInfo", new Exception("getAllEcpmInfo " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "getAllEcpmInfo error :" + e);
            ReportHelper.reportException(adChannelType, "getAllEcpmInfo", e);
        }
        // A missing implementation or an exception gives a new empty list, so a caller can loop
        // over the result without checking for these failures. Whatever the implementation itself
        // returns is passed through unchanged.
        return new ArrayList<>();
    }

    public ConcurrentHashMap<String, IChannelReport> getChannelReportMaps() {
        // Returns the live map, not a copy. Entries a caller adds or removes change the
        // registrations every other user of the singleton sees.
        return sChannelReportMaps;
    }

    /**
     * 获取广告类型对应的最高出价
     * @param adChannelType
     * @param adFormatType
     * @param adUnitId
     * @return
     */
    public ChannelAdConfig getEcpmInfo(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId) {
        try {
            // Looks up the cached config for one ad unit. A missing implementation or an exception
            // yields null, which the caller cannot tell apart from an implementation that found
            // nothing.
            IAdChannelType adChannelType1 = AdChannelTypeFactory.createAdChannelType(adChannelType);
            if (adChannelType1 != null) {
                ChannelAdConfig config = adChannelType1.getEcpmInfo(adChannelType, adFormatType,adUnitId);
                if (AptLog.debug)
                AptLog.d(TAG, "getEcpmInfo Type :" + adFormatType + ",adUnitId: "+adUnitId+",adConfig: " + config);
                return config;
            } else {
                ReportHelper.reportException(adChannelType, "getEcpmInfo", new Exception("getEcpmInfo " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "getEcpmInfo error: " + e);
            ReportHelper.reportException(adChannelType, "getEcpmInfo", e);
        }
        return null;
    }

    /**
     * 获取最高的出价
     * @param adChannelType
     * @param adFormatType
     * @return
     */
    public double getMaxEcpm(AdChannelType adChannelType, AdFormatType adFormatType) {
        // The price comes from the implementation and is returned unchanged after an optional
        // debug log.
        try {
            IAdChannelType adChannelType1 = AdChannelTypeFactory.createAdChannelType(adChannelType);
            if (adChannelType1 != null) {
                double price = adChannelType1.getMaxEcpm(adChannelType, adFormatType);
                if (AptLog.debug)
                AptLog.d(TAG, "getMaxEcpm Type :" + adFormatType + ",ecpm: " + price);
                return price;
            } else {
                ReportHelper.reportException(adChannelType, "getMaxEcpm", new Exception("getMaxEcpm " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "getMaxEcpm error: " + e);
            ReportHelper.reportException(adChannelType, "getMaxEcpm", e);
        }
        // -1 marks failure, whether the implementation was missing or threw. When prices are
        // compared, a failed channel (-1) loses to any real bid, for example 0.5 > -1.
        return -1;
    }

    /**
     * 获取最高的出价缓存信息
     * @param adChannelType
     * @param adFormatType
     * @return
     */
    public ChannelAdConfig getMaxEcpmInfo(AdChannelType adChannelType, AdFormatType adFormatType) {
        try {
            // Same flow as getEcpmInfo, but without an ad unit filter. Null means a missing
            // implementation, an exception, or no cached entry.
            IAdChannelType adChannelType1 = AdChannelTypeFactory.createAdChannelType(adChannelType);
            if (adChannelType1 != null) {
                ChannelAdConfig config = adChannelType1.getMaxEcpmInfo(adChannelType, adFormatType);
                if (AptLog.debug)
                AptLog.d(TAG, "getMaxEcpmInfo Type :" + adFormatType + ",adConfig: " + config);
                return config;
            } else {
                ReportHelper.reportException(adChannelType, "getMaxEcpmInfo", new Exception("getMaxEcpmInfo " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "getMaxEcpmInfo error: " + e);
            ReportHelper.reportException(adChannelType, "getMaxEcpmInfo", e);
        }
        return null;
    }

    /**
     * 初始化广告渠道
     * @param adChannelType
     * @param context
     * @param adConfig
     * @param initListener
     */
    public void initAdSDK(AdChannelType adChannelType, Context context, ChannelAdConfig adConfig, IAdInitListener initListener) {
        try {
            // The caller's listener is wrapped so the result is logged under "initThirdAdSDK"
            // before it is forwarded. A null initListener is allowed; the result is then only
            // logged.
            IAdChannelType adChannelType1 = AdChannelTypeFactory.createAdChannelType(adChannelType);
            if (adChannelType1 != null) {
                adChannelType1.init(context, adConfig, new IAdInitListener() {
                    @Override
                    public void onError(int code, String msg) {
                        if (AptLog.debug)
                        AptLog.e(TAG, "initThirdAdSDK code: " + code + ",msg : " + msg);
                        if (initListener != null) {
                            initListener.onError(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (AptLog.debug)
                        AptLog.d(TAG, "initThirdAdSDK Success");
                        if (initListener != null) {
                            initListener.onSuccess();
                        }
                    }
                });
            } else {
                if (initListener != null) {
                    // The listener is told first, with the AD_CHANNEL_IMPL_NUll code and a
                    // channel-specific message from getErrorMsg. The report is then sent whether
                    // or not a listener exists.
                    ChannelErrorType type = ChannelErrorType.AD_CHANNEL_IMPL_NUll;
                    initListener.onError(type.getCode(), ChannelErrorType.getErrorMsg(adChannelType, type));
                }
                ReportHelper.reportException(adChannelType, "initAdSDK", new Exception("initAdSDK " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "initAdSDK error: " + e);
            if (initListener != null) {
                // Exceptions use the AD_CHANNEL_DEFAULT_EXCEPTION code so a listener can tell them
                // from a missing implementation. The message comes from e.getMessage(), which can
                // be null for exceptions built without one.
                initListener.onError(ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            ReportHelper.reportException(adChannelType, "initAdSDK", e);
        }
    }

    /**
     * 开屏插屏激励广告是否准备好
     * @param adChannelType
     * @param adFormatType
     * @return
     */
    public boolean isReady(AdChannelType adChannelType, AdFormatType adFormatType) {
        try {
            // Returns the implementation's readiness for the whole format. A missing
            // implementation or an exception also yields false, so the caller sees it as "not
            // ready" and learns of the failure only through the report.
            IAdChannelType adChannelType1 = AdChannelTypeFactory.createAdChannelType(adChannelType);
            if (adChannelType1 != null) {
                boolean ready = adChannelType1.isReady(adChannelType, adFormatType);
                if (AptLog.debug)
                AptLog.d(TAG, "isReady Type :" + adFormatType + ",isReady: " + ready);
                return ready;
            } else {
                ReportHelper.reportException(adChannelType, "isReady", new Exception("isReady " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "isReady error:  " + e);
            ReportHelper.reportException(adChannelType, "isReady", e);
        }
        return false;
    }

    /**
     * 广告是否准备好
     * @param adChannelType
     * @param adFormatType
     * @param adUnitId
     * @param isSameAdUnit
     * @return
     */
    public boolean isValid(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId, boolean isSameAdUnit) {
        try {
            // isSameAdUnit is passed through without being used here; its meaning is decided by
            // the implementation. Failures return false, just as in isReady.
            IAdChannelType adChannelType1 = AdChannelTypeFactory.createAdChannelType(adChannelType);
            if (adChannelType1 != null) {
                boolean ready = adChannelType1.isValid(adChannelType, adFormatType, adUnitId,isSameAdUnit);
                if (AptLog.debug)
                AptLog.d(TAG, "isValid Type :" + adFormatType + ",isValid: " + ready +",adUnitId:"+adUnitId);
                return ready;
            } else {
                ReportHelper.reportException(adChannelType, "isValid", new Exception("isValid " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "isValid error:  " + e);
            ReportHelper.reportException(adChannelType, "isValid", e);
        }
        return false;
    }

    /**
     * 加载插屏广告
     * @param adChannelType
     * @param adUnitId
     * @param adConfig
     * @param loadAdListener
     */
    public void loadIntersAd(AdChannelType adChannelType, String adUnitId, ChannelAdConfig adConfig, IAdLoadListener loadAdListener) {
        try {
            IAdChannelType adChannelType1 = AdChannelTypeFactory.createAdChannelType(adChannelType);
            if (adChannelType1 != null) {
                // The wrapper logs and forwards both outcomes. The config passed to onAdLoaded is
                // the one the implementation supplies, not necessarily the adConfig given to this
                // call.
                adChannelType1.loadInters(adUnitId, adConfig, new IAdLoadListener() {
                    @Override
                    public void onAdLoaded(ChannelAdConfig adConfig) {
                        if (AptLog.debug)
                        AptLog.d(TAG, "loadInters oonAdLoaded adUnitId : " + adUnitId);
                        if (loadAdListener != null) {
                            loadAdListener.onAdLoaded(adConfig);
                        }
                    }

                    @Override
                    public void onError(ChannelAdConfig adConfig, String adUnitId, int errorCode, String errorMsg) {
                        if (AptLog.debug)
                        AptLog.e(TAG, "loadInters onError adUnitId : " + adUnitId + " code: " + errorCode + ",msg : " + errorMsg);
                        if (loadAdListener != null) {
                            loadAdListener.onError(adConfig, adUnitId, errorCode, errorMsg);
                        }
                    }
                });
            } else {
                if (loadAdListener != null) {
                    // No channel config exists on this path, so a minimal interstitial config is
                    // built to go with the error.
                    ChannelAdConfig wad = createWadConfig(adChannelType, AdFormatType.interstitialAd, adUnitId);
                    ChannelErrorType type = ChannelErrorType.AD_CHANNEL_IMPL_NUll;
                    loadAdListener.onError(wad, adUnitId, type.getCode(), ChannelErrorType.getErrorMsg(adChannelType, type));
                }
                ReportHelper.reportException(adChannelType, "loadIntersAd", new Exception("loadIntersAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "loadIntersAd error : " + e);
            if (loadAdListener != null) {
                // The exception path also builds an interstitial config and uses the
                // default-exception code, so listeners get the same onError shape for all three
                // failure kinds.
                loadAdListener.onError(createWadConfig(adChannelType, AdFormatType.interstitialAd, adUnitId), adUnitId, ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            ReportHelper.reportException(adChannelType, "loadIntersAd", e);
        }
    }

    /**
     * 加载激励广告
     * @param adChannelType
     * @param adUnitId
     * @param adConfig
     * @param loadAdListener
     */
    public void loadRewardAd(AdChannelType adChannelType, String adUnitId, ChannelAdConfig adConfig, IAdLoadListener loadAdListener) {
        try {
            IAdChannelType adChannelType1 = AdChannelTypeFactory.createAdChannelType(adChannelType);
            if (adChannelType1 != null) {
                // Mirrors loadIntersAd through the implementation's loadReward. Failure configs
                // built in this method use the rewardAd format instead of interstitialAd.
                adChannelType1.loadReward(adUnitId, adConfig, new IAdLoadListener() {
                    @Override
                    public void onAdLoaded(ChannelAdConfig adConfig) {
                        if (AptLog.debug)
                        AptLog.d(TAG, "loadRewardAd onAdLoaded adUnitId : " + adUnitId);
                        if (loadAdListener != null) {
                            loadAdListener.onAdLoaded(adConfig);
                        }
                    }

                    @Override
                    public void onError(ChannelAdConfig adConfig, String adUnitId, int errorCode, String errorMsg) {
                        if (AptLog.debug)
                            AptLog.e(TAG, "loadRewardAd onError adUnitId : " + adUnitId + " code: " + errorCode + ",msg: " + errorMsg);
                        if (loadAdListener != null) {
                            loadAdListener.onError(adConfig, adUnitId, errorCode, errorMsg);
                        }
                    }
                });
            } else {
                // A missing implementation is reported to loadAdListener, when present, and as an
                // exception.
                if (loadAdListener != null) {
                    ChannelAdConfig wad = createWadConfig(adChannelType, AdFormatType.rewardAd, adUnitId);
                    ChannelErrorType type = ChannelErrorType.AD_CHANNEL_IMPL_NUll;
                    loadAdListener.onError(wad, adUnitId, type.getCode(), ChannelErrorType.getErrorMsg(adChannelType, type));
                }
                ReportHelper.reportException(adChannelType, "loadRewardAd", new Exception("loadRewardAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
            AptLog.e(TAG, "loadRewardAd exception error: " + e);
            if (loadAdListener != null) {
                // Exceptions map to the default-exception code with a rewardAd config, in the same
                // shape as the interstitial loader.
                loadAdListener.onError(createWadConfig(adChannelType, AdFormatType.rewardAd, adUnitId), adUnitId, ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            ReportHelper.reportException(adChannelType, "loadRewardAd", e);
        }
    }

    /**
     * 上报pangle渠道广告输了出价回调
     *
     * @param eventType
     * @param win_price
     * @param lossCode
     * @param eventData
     */
    public void pangleLoss(AdFormatType eventType, Double win_price, String lossCode, String eventData) {
        try {
            // The factory has a dedicated method that returns the concrete Pangle type, which
            // offers loss and win beyond the shared interface. win_price is a boxed Double and is
            // passed along unchanged, null included.
            PangleAdTypeImpl pangleChannelType = AdChannelTypeFactory.createPangleAdChannelType();
            if (pangleChannelType != null) {
                // lossCode and eventData go to the Pangle implementation unchanged; this layer
                // does not check them.
                pangleChannelType.loss(eventType, win_price, lossCode, eventData);
            } else {
                ReportHelper.reportException(AdChannelType.PANGLE, "pangleLoss", new Exception("pangleLoss " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "pangleLoss error :" + e);
            ReportHelper.reportException(AdChannelType.PANGLE, "pangleLoss", e);
        }
    }

    /**
     * 上报pangle渠道广告竞赢回调
     *
     * @param eventType
     * @param win_price
     */
    public void pangleWin(AdFormatType eventType, Double win_price) {
        try {
            // Same dispatch as pangleLoss. A missing implementation or an exception is only
            // reported, so a caller is never told that the win notice was dropped.
            PangleAdTypeImpl pangleChannelType = AdChannelTypeFactory.createPangleAdChannelType();
            if (pangleChannelType != null) {
                pangleChannelType.win(eventType, win_price);
            } else {
                ReportHelper.reportException(AdChannelType.PANGLE, "pangleWin", new Exception("pangleWin " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "pangleWin error: " + e);
            ReportHelper.reportException(AdChannelType.PANGLE, "pangleWin", e);
        }
    }


    public void setAdxReportImpl(IChannelReport channelReport) {
        // Overwrites any earlier Adx report object; passing null clears it, and
        // getAdxChannelReport then returns null.
        this.sChannelReport = channelReport;
    }

    /**
     * 广告不同的上报注册流程
     */
    public void setChannelReportImpl(AdChannelType adChannelType, IChannelReport channelReport) {
        try {
            // Registering the same adn again replaces the earlier entry. A null adChannelType, or
            // a null channelReport (rejected by ConcurrentHashMap), throws NullPointerException.
            // The empty catch swallows it and leaves the map unchanged.
            sChannelReportMaps.put(adChannelType.adn, channelReport);
        } catch (Exception e) {
        }
    }

    /**
     * 设置广告静音
     *
     * @param adChannelType
     * @param videoMute
     */
    public void setVideoMute(AdChannelType adChannelType, boolean videoMute) {
        try {
            // The flag is only forwarded; this class keeps no mute state, so whether it applies to
            // current or later ads depends on the implementation.
            IAdChannelType adChannelType1 = AdChannelTypeFactory.createAdChannelType(adChannelType);
            if (adChannelType1 != null) {
                adChannelType1.setVideoMute(videoMute);
            } else {
                ReportHelper.reportException(adChannelType, "setVideoMute", new Exception("setVideoMute " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "setVideoMute error :" + e);
            ReportHelper.reportException(adChannelType, "setVideoMute", e);
        }
    }

    /**
     * 展示插屏广告
     * @param adChannelType
     * @param activity
     * @param adUnitId
     * @param adConfig
     * @param intersListener
     */
    public void showIntersAd(AdChannelType adChannelType, Activity activity, String adUnitId, ChannelAdConfig adConfig, IIntersAdInteractionListener intersListener) {
        try {
            //穿山甲环境check
            if (AdChannelType.PANGLE == adChannelType) {
                // Only for the PANGLE channel, the activity is checked before the factory is
                // consulted. If ChannelAdUtils.isActivityValid rejects it, the listener gets a
                // Pangle-specific error code and message and the method returns with no exception
                // report.
                if (!ChannelAdUtils.isActivityValid(activity)) {
                    if (intersListener != null) {
                        ChannelAdConfig wad = createWadConfig(adChannelType, AdFormatType.interstitialAd, adUnitId);
                        PangleErrorType type = PangleErrorType.AD_SHOW_INTERS_ACTIVITY_NUll;
                        intersListener.onAdShowFailed(wad, type.getCode(), type.getMessage());
                    }
                    return;
                }
            }
            // Other channels skip the activity check, and the activity goes to the implementation
            // as given.
            IAdChannelType adChannelType1 = AdChannelTypeFactory.createAdChannelType(adChannelType);
            if (adChannelType1 != null) {
                // Each of the five interstitial callbacks is logged with the outer adUnitId and
                // then forwarded with the implementation's config. Unlike the load wrappers, these
                // logs show the unit id from the original call.
                adChannelType1.showInters(activity, adUnitId, adConfig, new IIntersAdInteractionListener() {
                    @Override
                    public void onAdClicked(ChannelAdConfig adConfig) {
                        if (AptLog.debug)
                        AptLog.d(TAG, "showIntersAd onAdClicked adUnitId : " + adUnitId);
                        if (intersListener != null) {
                            intersListener.onAdClicked(adConfig);
                        }
                    }

                    @Override
                    public void onAdDismissed(ChannelAdConfig adConfig) {
                        if (AptLog.debug)
                        AptLog.d(TAG, "showIntersAd onAdDismissed adUnitId : " + adUnitId);
                        if (intersListener != null) {
                            intersListener.onAdDismissed(adConfig);
                        }
                    }

                    @Override
                    public void onAdRevenue(ChannelAdConfig adConfig) {
                        if (AptLog.debug)
                        AptLog.d(TAG, "showIntersAd onAdRevenue adUnitId : " + adUnitId);
                        if (intersListener != null) {
                            intersListener.onAdRevenue(adConfig);
                        }
                    }

                    @Override
                    public void onAdShowed(ChannelAdConfig adConfig) {
                        if (AptLog.debug)
                        AptLog.d(TAG, "showIntersAd onAdShowed adUnitId : " + adUnitId);
                        if (intersListener != null) {
                            intersListener.onAdShowed(adConfig);
                        }

                    }

                    @Override
                    public void onAdShowFailed(ChannelAdConfig adConfig, int errorCode, String errorMsg) {
                        if (AptLog.debug)
                        AptLog.e(TAG, "showIntersAd onAdShowFailed adUnitId : " + adUnitId);
                        if (intersListener != null) {
                            intersListener.onAdShowFailed(adConfig, errorCode, errorMsg);
                        }
                    }
                });
            } else {
                // A missing implementation is surfaced as a show failure with a synthesized
                // interstitial config, so show callers need to handle only onAdShowFailed for
                // setup errors.
                if (intersListener != null) {
                    ChannelAdConfig wad = createWadConfig(adChannelType, AdFormatType.interstitialAd, adUnitId);
                    ChannelErrorType type = ChannelErrorType.AD_CHANNEL_IMPL_NUll;
                    intersListener.onAdShowFailed(wad, type.getCode(), ChannelErrorType.getErrorMsg(adChannelType, type));
                }
                ReportHelper.reportException(adChannelType, "showIntersAd", new Exception("showIntersAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "showIntersAd error: " + e);
            if (intersListener != null) {
                // An exception during show becomes onAdShowFailed with the default-exception code
                // and the exception's message, which may be null.
                intersListener.onAdShowFailed(createWadConfig(adChannelType, AdFormatType.interstitialAd, adUnitId), ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            ReportHelper.reportException(adChannelType, "showIntersAd", e);

        }
    }

    /**
     * 展示激励
     *
     * @param adChannelType
     * @param activity
     * @param adUnitId
     * @param adConfig
     * @param rewardedAdListener
     */
    public void showRewardAd(AdChannelType adChannelType, Activity activity, String adUnitId, ChannelAdConfig adConfig, IRewardedAdInteractionListener rewardedAdListener) {
        try {
            //环境检测
            if (AdChannelType.PANGLE == adChannelType) {
                // Same Pangle activity gate as showIntersAd, but with the reward-specific error
                // type and a rewardAd config; the method returns before the factory is asked.
                if (!ChannelAdUtils.isActivityValid(activity)) {
                    if (rewardedAdListener != null) {
                        ChannelAdConfig wad = createWadConfig(adChannelType, AdFormatType.rewardAd, adUnitId);
                        PangleErrorType type = PangleErrorType.AD_SHOW_REWARD_ACTIVITY_NUll;
                        rewardedAdListener.onAdShowFailed(wad, type.getCode(), type.getMessage());
                    }
                    return;
                }
            }
            IAdChannelType adChannelType1 = AdChannelTypeFactory.createAdChannelType(adChannelType);
            if (adChannelType1 != null) {
                // The wrapper logs and forwards the rewarded callbacks. Reward success and
                // dismissal are passed along as the implementation reports them.
                adChannelType1.showReward(activity, adUnitId, adConfig, new IRewardedAdInteractionListener() {

                    boolean rewardEarned = false;

                    @Override
                    public void onAdClicked(ChannelAdConfig adConfig) {
                        if (AptLog.debug)
                        AptLog.d(TAG, "showRewardAd onAdClicked adUnitId : " + adUnitId);
                        if (rewardedAdListener != null) {
                            rewardedAdListener.onAdClicked(adConfig);
                        }
                    }

                    // The rewardEarned value forwarded here is this callback's own parameter as
                    // the channel passed it. So whether a reward was earned is decided by the
                    // channel, not by this wrapper.
                    @Override
                    public void onAdDismissed(ChannelAdConfig adConfig, boolean rewardEarned) {
                        if (AptLog.debug)
                        AptLog.d(TAG, "showRewardAd onRewardAdClosed adUnitId : " + adUnitId);
                        if (rewardedAdListener != null) {
                            rewardedAdListener.onAdDismissed(adConfig, rewardEarned);
                        }
                    }

                    @Override
                    public void onAdRevenue(ChannelAdConfig adConfig) {
                        if (AptLog.debug)
                        AptLog.d(TAG, "showRewardAd onAdRevenue adUnitId : " + adUnitId);
                        if (rewardedAdListener != null) {
                            rewardedAdListener.onAdRevenue(adConfig);
                        }
                    }

                    @Override
                    public void onAdShowed(ChannelAdConfig adConfig) {
                        if (AptLog.debug)
                        AptLog.d(TAG, "showRewardAd onAdShowed adUnitId : " + adUnitId);
                        if (rewardedAdListener != null) {
                            rewardedAdListener.onAdShowed(adConfig);
                        }
                    }

                    @Override
                    public void onAdShowFailed(ChannelAdConfig adConfig, int errorCode, String errorMsg) {
                        if (AptLog.debug)
                        AptLog.e(TAG, "showRewardAd onAdShowFailed adUnitId : " + adUnitId + ",code: " + errorCode + ",msg : " + errorMsg);
                        if (rewardedAdListener != null) {
                            rewardedAdListener.onAdShowFailed(adConfig, errorCode, errorMsg);
                        }
                    }

                    // Forwarded as it arrives. This layer does not check that the ad was shown
                    // before the reward.
                    @Override
                    public void onUserEarnedReward(ChannelAdConfig adConfig) {
                        if (AptLog.debug)
                        AptLog.d(TAG, "showRewardAd onUserEarnedReward adUnitId : " + adUnitId);
                        if (rewardedAdListener != null) {
                            rewardedAdListener.onUserEarnedReward(adConfig);
                        }
                    }

                    // This callback is logged but not forwarded to rewardedAdListener. The caller
                    // learns nothing of a failed reward here and must rely on the flag passed to
                    // onAdDismissed.
                    @Override
                    public void onUserEarnedRewardFail(int code, String message) {
                        if (AptLog.debug)
                        AptLog.e(TAG, "showRewardAd onUserEarnedRewardFail adUnitId : " + adUnitId + ",code: " + code + ",msg : " + message);
                        rewardEarned = false;
                    }

                });
            } else {
                // Missing implementations are reported to the caller as a show failure with a
                // rewardAd config and the AD_CHANNEL_IMPL_NUll code.
                if (rewardedAdListener != null) {
                    ChannelAdConfig wad = createWadConfig(adChannelType, AdFormatType.rewardAd, adUnitId);
                    ChannelErrorType type = ChannelErrorType.AD_CHANNEL_IMPL_NUll;
                    rewardedAdListener.onAdShowFailed(wad, type.getCode(), ChannelErrorType.getErrorMsg(adChannelType, type));
                }
                ReportHelper.reportException(adChannelType, "showRewardAd", new Exception("showRewardAd " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "showRewardAd error: " + e);
            if (rewardedAdListener != null) {
                // The exception path mirrors showIntersAd but builds a rewardAd config, keeping
                // the format in the callback tied to the operation attempted.
                rewardedAdListener.onAdShowFailed(createWadConfig(adChannelType, AdFormatType.rewardAd, adUnitId), ChannelErrorType.AD_CHANNEL_DEFAULT_EXCEPTION.getCode(), e.getMessage());
            }
            ReportHelper.reportException(adChannelType, "showRewardAd", e);

        }
    }

    /**
     * Readiness for one ad unit rather than the whole format. Reports use the label
     * "isReadyAndAdUnit" so they can be told apart from the two-argument overload, and failures
     * return false, the same as "not ready".
     */
    public boolean isReady(AdChannelType adChannelType, AdFormatType adFormatType, String adUnitId) {
        try {
            IAdChannelType adChannelType1 = AdChannelTypeFactory.createAdChannelType(adChannelType);
            if (adChannelType1 != null) {
                boolean ready = adChannelType1.isReady(adChannelType, adFormatType, adUnitId);
                if (AptLog.debug)
                AptLog.d(TAG, "isReady Type :" + adFormatType + ",isReady: " + ready+",adUnitId:"+adUnitId);
                return ready;
            } else {
                ReportHelper.reportException(adChannelType, "isReadyAndAdUnit", new Exception("isReadyAndAdUnit " + ChannelErrorType.AD_CHANNEL_IMPL_NUll.getMessage()));
            }
        } catch (Exception e) {
            if (AptLog.debug)
                AptLog.e(TAG, "isReady error:  " + e);
            ReportHelper.reportException(adChannelType, "isReadyAndAdUnit", e);
        }
        return false;
    }
}
