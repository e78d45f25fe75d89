/*
 * Picks the end-card view to build for an ad, with one shared instance created on first use by
 * getInstance. createMultiEndCardView returns a container for type-8 ads based on the material
 * type. createEndCardView picks a single end card from the material type, the playable data and
 * the image URL. createMultiEndCard picks a card for type-7 ads from the template's first end
 * card. Both multi-card methods swallow lookup exceptions: the first then returns null, the second
 * falls back to a CTA card.
 */
package ad.multisection;

import android.content.Context;
import android.text.TextUtils;

import app.log.AdxLogger;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdTypeCodes;
import com.hs.adx.hella.internal.AdTypeUtils;
import com.hs.adx.hella.internal.AdxTemplateData;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.video.view.BaseEndCardView;
import com.hs.adx.video.view.EndCardBigImageView;
import com.hs.adx.video.view.EndCardCtaView;
import com.hs.adx.video.view.EndCardForVastView;
import com.hs.adx.video.view.section.AdxMultiEndCardBigImageView;
import com.hs.adx.video.view.section.AdxMultiEndCardCtaView;
import com.hs.adx.video.view.section.BaseAdxMultiEndCardView;
import com.hs.adx.video.view.section.BaseMultiEndCardView;
import com.hs.adx.video.view.section.MultiEndCardBigImageView;
import com.hs.adx.video.view.section.MultiEndCardCtaView;

public class EndCardAdFactory {

    private static EndCardAdFactory instance;

    private EndCardAdFactory() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check, made while
     * holding the class lock, stops two threads that both saw null from each building an instance.
     */
    public static EndCardAdFactory getInstance() {

        if (null == instance) {
            synchronized (EndCardAdFactory.class) {
                if (null == instance) {
                    instance = new EndCardAdFactory();
                }
            }
        }
        return instance;
    }

    //create card wrapper view(containerView)
    public BaseAdxMultiEndCardView createMultiEndCardView(Context context, AdData ui, AdxTemplateData.Material material) {
        if (ui == null) {
            return null;
        }
        BaseAdxMultiEndCardView containerView = null;
        // Any exception, such as a missing end card or VAST image on the material, is caught below
        // and null is returned, since each assignment is the last step of its branch.
        try {
            if (AdTypeUtils.isType8Ad(ui) && material != null) {
                int type = material.getType();
                // Type 4 defers to the end card's own type; an end card type that is neither CTA
                // nor big image leaves the result null, as does any material type other than 3 to
                // 6.
                if (4 == type) {
                    int endCardType = material.getEndcard().getType();
                    AdxLogger.logDebug("EndCardAdFactory", "endCardType =" + endCardType);
                    if (AdTypeUtils.isEndCardTypeCta(endCardType)) {
                        containerView = new AdxMultiEndCardCtaView(context);
                    } else if (AdTypeUtils.isEndCardTypeBigImage(endCardType)) {
                        containerView = new AdxMultiEndCardBigImageView(context, type);
                    }
                } else if (3 == type || 5 == type) {
                    containerView = new AdxMultiEndCardBigImageView(context, type);
                } else if (6 == type) {
                    // Type 6 uses the CTA view only when both the ad image URL and the VAST image
                    // URL are empty; with either set, for example a VAST image but no ad image, it
                    // builds the big-image view.
                    if (TextUtils.isEmpty(ui.getImageUrl()) && TextUtils.isEmpty(material.getVastImg().getUrl())) {
                        containerView = new AdxMultiEndCardCtaView(context);
                    } else {
                        containerView = new AdxMultiEndCardBigImageView(context, type);
                    }
                }
            }

        } catch (Exception e) {
        }
        return containerView;
    }

    /**
     * Every branch assigns a view, so this returns null only for null data.
     */
    public BaseEndCardView createEndCardView(Context context, AdData ui) {
        if (ui == null) {
            return null;
        }
        BaseEndCardView endCardView;
        int materialType = ui.getMaterialType();
        AdxLogger.logDebug("EndCardAdFactory", "getEndCardLayoutId materialType =" + materialType);

        // For isMraid material, the playable's end card type decides. A missing playable or an
        // unmatched type falls back to CTA.
        if (AdTypeCodes.isMraid(materialType)) {
            PlayableData playable = ui.getPlayable();
            if (playable != null) {
                int endCardType = playable.getEndcardType();
                AdxLogger.logDebug("EndCardAdFactory", "getEndCardLayoutId endCardType =" + endCardType);
                if (AdTypeUtils.isEndCardTypeCta(endCardType)) {
                    endCardView = new EndCardCtaView(context);
                } else if (AdTypeUtils.isEndCardTypeBigImage(endCardType)) {
                    endCardView = new EndCardBigImageView(context);
                } else {
                    endCardView = new EndCardCtaView(context);
                }
            } else {
                endCardView = new EndCardCtaView(context);
            }
        } else if (TextUtils.isEmpty(ui.getImageUrl())) {
            endCardView = new EndCardCtaView(context);
        } else {
            if (ui.isPlayableReady()) {
                endCardView = new EndCardForVastView(context);
            } else {
                endCardView = new EndCardBigImageView(context);
            }
        }
        return endCardView;
    }

    //create card
    public BaseMultiEndCardView createMultiEndCard(Context context, AdData ui) {
        if (ui == null) {
            return null;
        }
        // An exception from a missing template or first end card is caught and falls through to
        // the CTA default.
        try {
            if (AdTypeUtils.isType7Ad(ui)) {
                int endCardType = ui.getUniTemplate().getFirstEndcard().getType();
                AdxLogger.logDebug("EndCardAdFactory", "endCardType =" + endCardType);
                if (AdTypeUtils.isEndCardTypeCta(endCardType)) {
                    return new MultiEndCardCtaView(context);
                } else if (AdTypeUtils.isEndCardTypeBigImage(endCardType)) {
                    return new MultiEndCardBigImageView(context);
                }
            }
        } catch (Exception e) {
        }
        // CTA is also returned for non-type-7 ads and for end card types matching neither check.
        return new MultiEndCardCtaView(context);
    }
}
