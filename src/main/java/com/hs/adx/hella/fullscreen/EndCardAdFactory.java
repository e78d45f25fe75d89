/*
 * Chooses the end-card view that is shown after a full-screen ad. It is shared as one lazily
 * created instance. For MRAID ads the playable's end-card type selects the template, and other ads
 * are split by whether they have an image URL.
 */
package com.hs.adx.hella.fullscreen;

import android.content.Context;
import android.text.TextUtils;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.MaterialType;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.video.view.BaseEndCardView;
import com.hs.adx.video.view.EndCardBigImageView;
import com.hs.adx.video.view.EndCardCtaView;

public class EndCardAdFactory {
    private static EndCardAdFactory sInstance;

    private final static String TAG = "EndCardAdFactory";

    private EndCardAdFactory() {
    }

    /**
     * Double-checked locking creates the single instance on first use.
     */
    public static EndCardAdFactory getInstance() {
        if (sInstance == null) {
            synchronized (EndCardAdFactory.class) {
                if (sInstance == null) {
                    sInstance = new EndCardAdFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null only when adData is null. Every other case yields either a CTA view or a
     * big-image view.
     */
    public BaseEndCardView getEndCardLayoutId(Context context, AdData adData) {
        BaseEndCardView baseEndCardView = null;
        if (adData == null) {
            return baseEndCardView;
        }

        int materialType = adData.getMaterialType();
        Logger.d(TAG, "getEndCardLayoutId materialType =" + materialType);
        // An MRAID ad with no playable data, or with a type that matches neither template, gets
        // the CTA view from the check below.
        if (MaterialType.isMraid(materialType)) {
            PlayableData playableData = adData.getPlayable();

            if (playableData != null) {
                int endCardType = playableData.getEndcardType();
                Logger.d(TAG, "getEndCardLayoutId endCardType =" + endCardType);

                if (CreativeType.isPlayableEndCardTemplateOne(endCardType)) {
                    baseEndCardView = new EndCardCtaView(context);
                } else if (CreativeType.isPlayableEndCardTemplateTwo(endCardType)) {
                    baseEndCardView = new EndCardBigImageView(context);
                }
            }

            // Fall back to the CTA end card when no template matches
            if (baseEndCardView == null) {
                baseEndCardView = new EndCardCtaView(context);
            }
        } else {
            // Same image-URL split as getEndCardType in AbsBaseFullScreenAd: without an image the
            // CTA view is used, with one the big-image view.
            if (TextUtils.isEmpty(adData.getImageUrl())) {
                baseEndCardView = new EndCardCtaView(context);
            } else {
                baseEndCardView = new EndCardBigImageView(context);
            }
        }

        return baseEndCardView;
    }
}
