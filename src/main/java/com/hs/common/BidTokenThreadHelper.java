package com.hs.common;

import android.content.Context;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.HSBaseAdapterBidToken;
import com.hs.config.ConfigParseHelper;
import com.hs.stats.AdFunnelStats;
import com.hs.utils.ContextUtils;
import com.hs.adx.utils.Reflector;
import com.hs.adx.utils.device.DeviceUtils;
import com.hs.utils.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Fetches one adapter's bid token and appends a signal JSON to a list shared with other helpers.
 * Every path through getBidToken must count the latch down once, or whoever awaits it is never
 * released.
 */
public class BidTokenThreadHelper {
    private JSONObject mBidJson;
    private CountDownLatch mCountDownLatch;
    private CopyOnWriteArrayList<String> mSignalDataList;
    private String mUnitId;
    private static final String TAG = "BidTokenThreadHelper";

    public BidTokenThreadHelper(String unitId, JSONObject bidJson, CountDownLatch countDownLatch, CopyOnWriteArrayList<String> signalDataList) {
        this.mUnitId = unitId;
        this.mBidJson = bidJson;
        this.mCountDownLatch = countDownLatch;
        this.mSignalDataList = signalDataList;
    }

    protected HSBaseAdapterBidToken createBidTokenLoader(Context context, String className) {
        try {
            return (HSBaseAdapterBidToken) Reflector.createInstanceOfClassByClazzName(className, new Object[]{context}, Context.class);
        } catch (Exception e) {
            Logger.w(TAG, "createBidTokenLoader " + e);
            return null;
        }
    }

    /**
     * On any exception nothing is added and no stats are collected. The caller still counts the
     * latch down afterwards.
     */
    private void generateSignalDataItem(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            int nid = mBidJson.optInt("nid");
            int adFormatValue = mBidJson.optInt("ad_format");
            String mPlacementId = mBidJson.optString("placement_id");
            String adUnitId = mBidJson.optString("third_unit_id");

            //获取app key and id
            String adAppKeyAndId = ConfigParseHelper.getAdapterAppId(mUnitId, nid);

            JSONObject adParamsJson = new JSONObject();
            adParamsJson.put("t", adFormatValue);
            // Banners get a fixed 320x50 size. Other formats use the current window size.
            if (AdTypeEnum.BANNER.getType() == adFormatValue) {
                adParamsJson.put("w", 320);
                adParamsJson.put("h", 50);
            } else {
                adParamsJson.put("w", DeviceUtils.getScreenWidthByWindow(ContextUtils.getContext()));
                adParamsJson.put("h", DeviceUtils.getScreenHeightByWindow(ContextUtils.getContext()));
            }

            //bid token
            jsonObject.put("bid_token", token);
            jsonObject.put("placement_id", mPlacementId);
            //网络id
            jsonObject.put("nid", nid);
            jsonObject.put("unit_id", adUnitId);
            //app key and id
            if (AdAdaptersId.HSNetwork_InMobi == nid) {
                jsonObject.put("account_id", adAppKeyAndId);
            } else if (AdAdaptersId.HSNetwork_AppLovin == nid) {
                jsonObject.put("app_key", adAppKeyAndId);
            } else if (AdAdaptersId.HSNetwork_UnityAds == nid) {
                jsonObject.put("game_id", adAppKeyAndId);
            } else {
                jsonObject.put("app_id", adAppKeyAndId);
            }
            jsonObject.put("ad_params", adParamsJson);

            // Added before the stats call, so a failure in stats still leaves the item in the
            // list.
            mSignalDataList.add(jsonObject.toString());

            if (Logger.isDebugging()) {
                Logger.d(TAG, String.format("generateSignalDataItem success and list = %s ", mSignalDataList.toString()));
            }

            // 广告对象生成 用于打点
            AdFunnelStats.collectBiddingRequest(mUnitId, new AdInfo(mUnitId, AdSettingHelper.getRequestUniqueId(mUnitId), mBidJson));

        } catch (Exception e) {
            Logger.d(TAG, "#generateSignalDataItem exception=" + e.getMessage());
        }
    }

    public void getBidToken() {
        try {
            final String adapterName = mBidJson.optString("n");
            HSBaseAdapterBidToken bidTokenProvider;
            // The test group picks the loader: a class-loader lookup returning an instance, or a
            // class name instantiated by reflection with a Context argument.
            if (ConfigSpUtil.isNoReflectionTestGroup()) {
                bidTokenProvider = ClassLoaderBidTokenManager.getBidTokenLoaderClazz(ContextUtils.getContext(), adapterName);
            } else {
                String loaderClazzName = ClassLoaderBidTokenManager.getBidTokenLoaderClazz(adapterName);
                Logger.d(TAG, " run  loaderClassName=" + loaderClazzName);
                bidTokenProvider = createBidTokenLoader(ContextUtils.getContext(), loaderClazzName);
            }
            // No loader for this adapter still counts down, so the waiter is not short one signal.
            if (bidTokenProvider == null) {
                mCountDownLatch.countDown();
                Logger.d(TAG, " bidTokenProvider null return");
                return;
            }

            Logger.d(TAG, " bidTokenProvider =" + bidTokenProvider.getClass().getCanonicalName());
            bidTokenProvider.getBidToken(ContextUtils.getContext(), new HSBaseAdapterBidToken.OnBidTokenGetListener() {
                @Override
                public void onSuccess(String bidToken) {
                    Logger.d(TAG, adapterName + " get bidToken success: " + bidToken);
                    // Runs before countDown, so the item is already in the list when the waiting
                    // thread resumes.
                    generateSignalDataItem(bidToken);
                    mCountDownLatch.countDown();
                    Logger.d(TAG, adapterName + " countDown ");
                }

                @Override
                public void onFail(String errorMsg) {
                    Logger.d(TAG, adapterName + " get bidToken fail: " + errorMsg);
                    mCountDownLatch.countDown();
                }
            });
        } catch (Exception e) {
            mCountDownLatch.countDown();
            Logger.d(TAG, " exception e=" + e.getMessage());
        }
    }

}
