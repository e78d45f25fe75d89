/*
 * Returns the creative id supplied by a callback when it is non-empty. Otherwise it returns the
 * MaxAd's ad-review creative id, or an empty string when the ad is null or a call throws.
 */
package ad.events;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;

public class CreativeIdHelper {

    public static String getCreativeId(MaxAd ad, String creativeIdByCallBack) {
        try {
            if (!TextUtils.isEmpty(creativeIdByCallBack)) {
                return creativeIdByCallBack;
            }
            if (ad != null) {
                new StringBuilder().append("ad.getAdReviewCreativeId:").append(ad.getAdReviewCreativeId());
                return ad.getAdReviewCreativeId();
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }
}
