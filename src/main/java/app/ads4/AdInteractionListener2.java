package app.ads4;

import com.hs.adx.ad.core.AdError2;

import adapi.AdData;

/**
 * 广告交互监听器
 */
public interface AdInteractionListener2 {

    /**
     * 广告展示出错
     *
     * @param adError adError
     */
    void onAdImpressionError(AdError2 adError);

    /**
     * 广告展示
     *
     * @param adData adData
     */
    void onAdImpression(AdData adData);

    /**
     * 广告点击
     *
     * @param adData adData
     */
    void onAdClicked(AdData adData);

    /**
     * 获得奖励
     *
     * @param adData adData
     */
    void onAdRewarded(AdData adData);

    /**
     * 关闭广告
     *
     * @param isCacheExpired isCacheExpired
     * @param adData         adData
     */
    void onAdClosed(boolean isCacheExpired, AdData adData);

    /**
     * 广告收益
     *
     * @param adData .
     */
    void onAdRevenue(AdData adData);

}
