package ad.multisection;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdTypeCodes;
import com.hs.adx.hella.internal.AdTypeUtils;
import com.hs.adx.hella.internal.PlayableData;

/**
 * Singleton that maps an ad's material type to the full-screen handler that shows it.
 */
public class AdViewHandlerFactory {

    private static AdViewHandlerFactory instance;

    private AdViewHandlerFactory() {
    }

    public static AdViewHandlerFactory getInstance() {

        if (null == instance) {
            synchronized (AdViewHandlerFactory.class) {
                if (null == instance) {
                    instance = new AdViewHandlerFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for null data, for an unmatched material type, and for isMraid with no playable
     * or a template matching neither sub-code.
     */
    public BaseFullScreenAd createHandler(AdData ui) {
        if (ui == null) {
            return null;
        }
        int materialType = ui.getMaterialType();
        BaseFullScreenAd ad = null;
        // isMraid is tested first, so it wins if a type also satisfied a later predicate.
        if (AdTypeCodes.isMraid(materialType)) {
            PlayableData playable = ui.getPlayable();
            if (playable != null) {
                int playableTmpl = playable.getPlayableTmpl();
                if (AdTypeUtils.isVideoPlayableEndCardTemplate(playableTmpl)) {
                    //full video playable
                    ad = new FullScreenVideo();
                } else if (AdTypeUtils.isPlayableEndCardTemplate(playableTmpl)) {
                    //pure playable
                    ad = new PlayableFullScreenView();
                }
            }
        } else if (AdTypeCodes.isPicture(materialType)) {
            ad = new FullScreenImage();
        } else if (AdTypeCodes.isVideo(materialType) || AdTypeCodes.isVAST(materialType)) {
            // Code2 and Code3 share the video handler with full-video playables.
            ad = new FullScreenVideo();
        } else if (AdTypeCodes.isCode7(materialType)) {
            ad = new MultiSectionFullScreenAd2();
        } else if (AdTypeCodes.isCode6(materialType)) {
            ad = new FullScreenWebView();
        } else if (AdTypeCodes.isCode8(materialType)) {
            ad = new MultiSectionFullScreenAd();
        }
        return ad;
    }
}
