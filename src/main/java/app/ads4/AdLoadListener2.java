/*
 * Reports the end of a load: either a finished AdInfo or an error.
 */
package app.ads4;

import com.hs.adx.ad.core.AdError2;

public interface AdLoadListener2 {

    /**
     * 广告加载成功加载结束
     */
    void onAdLoaded(AdInfo adInfo);

    /**
     * 广告加载失败加载结束
     */
    void onAdLoadError(AdError2 adError);

}
