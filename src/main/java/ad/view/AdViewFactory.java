/*
 * Chooses the full-screen ad view class for an ad from its material type, splitting template ads
 * further by the ad type of their end card info. It returns null for null data, for unmatched
 * material types, and for templates whose end card info is missing or of another ad type. One
 * lazily created instance is shared.
 */
package ad.view;

import com.hs.adx.hella.internal.AdData;
import model.AdTypeUtils;
import model.EndCardInfo;
import model.MaterialTypes;

public class AdViewFactory {

    private static AdViewFactory instance;

    public static AdViewFactory getInstance() {
        if (instance == null) {
            synchronized (AdViewFactory.class) {
                if (instance == null) {
                    instance = new AdViewFactory();
                }
            }
        }
        return instance;
    }

    private AdViewFactory() {

    }

    public BaseAdView createAdView(AdData data) {
        if (data == null) {
            return null;
        }
        int materialType = data.getMaterialType();
        // Template is checked first, so a template ad never reaches the native, video, end card or
        // web checks below.
        if (MaterialTypes.isTemplate(materialType)) {
            EndCardInfo endCardInfo = data.getEndCardInfo();
            if (endCardInfo != null) {
                int endCardType = endCardInfo.getAdType();
                if (AdTypeUtils.isVideo(endCardType)) {
                    return new FullScreenVideoAd();
                } else if (AdTypeUtils.isImage(endCardType)) {
                    return new FullScreenImageAd();
                }
            }
        } else if (MaterialTypes.isNative(materialType)) {
            return new FullScreenNativeAd();
        } else if (MaterialTypes.isVideo(materialType) || MaterialTypes.isVastVideo(materialType)) {
            return new FullScreenVideoAd();
        } else if (MaterialTypes.isEndCard(materialType)) {
            return new FullScreenEndCardAd();
        } else if (MaterialTypes.isWeb(materialType)) {
            return new FullScreenWebAd();
        }

        return null;
    }
}
