/*
 * Maps an ad format to a new BaseAdapter bound to the given context, creating a fresh instance on
 * each call with no caching.
 */
package ad.loader;

import android.content.Context;

import app.ads4.AdFormat2;
import app.interstitial2.InterstitialAd2;
import ad.rewarded.RewardedAd2;
import com.hs.adx.hella.banner.HellaBannerAd;

/**
 * BaseAdapter工厂类，用于根据广告类型创建子BaseAdapter，例如插屏，激励，Banner。
 *
 */
public class AdapterFactory {

    /**
     * 通过factory创建一个BaseAdapter，不支持的类型返回null。
     */
    public static BaseAdapter createAdapter(Context context, AdFormat2 adFormat) {
        BaseAdapter adapter;
        if (AdFormat2.INTERSTITIAL == adFormat) {
            adapter = new InterstitialAd2(context);
        } else if (AdFormat2.REWARDED_AD == adFormat) {
            adapter = new RewardedAd2(context);
        } else if (AdFormat2.BANNER == adFormat) {
            adapter = new HellaBannerAd(context);
        } else {
            // Any other format, or null, gives null, which the loader reports as an
            // unsupported-type error.
            adapter = null;
        }
        return adapter;
    }
}
