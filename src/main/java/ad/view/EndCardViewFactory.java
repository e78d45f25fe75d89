/*
 * Chooses the end card view for an ad. For template ads the end card type selects a CTA or
 * big-image view, defaulting to CTA. Other ads get CTA without an image URL, a VAST view when they
 * are VAST with an image, and big image otherwise. createMultiEndCardView reads the type from the
 * section config instead and falls back to the CTA view. Both methods return null only for null
 * data, and one lazily created instance is shared.
 */
package ad.view;

import android.content.Context;
import android.text.TextUtils;

import com.hs.adx.video.view.BaseEndCardView;
import com.hs.adx.video.view.EndCardBigImageView;
import com.hs.adx.video.view.EndCardCtaView;
import com.hs.adx.video.view.EndCardForVastView;
import com.hs.adx.video.view.section.BaseMultiEndCardView;
import com.hs.adx.video.view.section.MultiEndCardBigImageView;
import com.hs.adx.video.view.section.MultiEndCardCtaView;

import log.AdLog;
import com.hs.adx.hella.internal.AdData;
import model.AdTypeUtils;
import model.EndCardInfo;
import model.MaterialTypes;

/**
 * End Card UI 样式工厂
 */
public class EndCardViewFactory {

    private static EndCardViewFactory instance;

    public static EndCardViewFactory getInstance() {
        if (instance == null) {
            synchronized (EndCardViewFactory.class) {
                if (instance == null) {
                    instance = new EndCardViewFactory();
                }
            }
        }
        return instance;
    }

    private EndCardViewFactory() {
    }

    public BaseEndCardView createEndCardView(Context context, AdData data) {
        if (data == null) {
            return null;
        }
        int materialType = data.getMaterialType();
        AdLog.d("EndCardAdFactory", "getEndCardLayoutId materialType =" + materialType);
        if (MaterialTypes.isTemplate(materialType)) {
            EndCardInfo endCardInfo = data.getEndCardInfo();
            if (endCardInfo != null) {
                int endCardType = endCardInfo.getEndCardType();
                AdLog.d("EndCardAdFactory", "getEndCardLayoutId endCardType =" + endCardType);
                if (AdTypeUtils.isCtaEndCard(endCardType)) {
                    return new EndCardCtaView(context);
                } else if (AdTypeUtils.isBigImageEndCard(endCardType)) {
                    return new EndCardBigImageView(context);
                }
            }
            // Reached for a missing end card info or an unrecognised type.
            return new EndCardCtaView(context);
        } else {
            // An image URL is required before the VAST or big-image views are used.
            if (TextUtils.isEmpty(data.getImageUrl())) {
                return new EndCardCtaView(context);
            } else {
                if (data.isVast()) {
                    return new EndCardForVastView(context);
                }
                return new EndCardBigImageView(context);
            }
        }
    }


    public BaseMultiEndCardView createMultiEndCardView(Context context, AdData data) {
        if (data == null) {
            return null;
        }
        try {
            // The chained getters throw when the section or end card config is absent. The empty
            // catch then leads to the CTA default below.
            int endCardType = data.getSectionConfig().getEndCardConfig().getType();
            AdLog.d("EndCardAdFactory", "endCardType =" + endCardType);

            if (AdTypeUtils.isCtaEndCard(endCardType)) {
                return new MultiEndCardCtaView(context);
            } else if (AdTypeUtils.isBigImageEndCard(endCardType)) {
                return new MultiEndCardBigImageView(context);
            }
        } catch (Exception e) {

        }
        return new MultiEndCardCtaView(context);
    }
}
