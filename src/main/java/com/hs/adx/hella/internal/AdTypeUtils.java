/*
 * Classifies an AdData by its material type, playable flag and playable template, leaving the
 * integer comparisons to AdTypeCodes and CreativeType constants. The material-type checks return
 * false for a null ad instead of throwing. The end-card checks first require the MRAID material
 * type and a non-null PlayableData, then compare its template id.
 */
package com.hs.adx.hella.internal;

import android.text.TextUtils;

/**
 * Utility class for handling ad result.
 */
public class AdTypeUtils {

    public static boolean isType8Ad(AdData ad) {
        return (ad != null) && AdTypeCodes.isCode8(ad.getMaterialType());
    }

    public static boolean isType6Ad(AdData ad) {
        return (ad != null) && AdTypeCodes.isCode6(ad.getMaterialType());
    }


    public static boolean isType4Ad(AdData ad) {
        return (ad != null) && AdTypeCodes.isMraid(ad.getMaterialType());
    }

    public static boolean isType7Ad(AdData ad) {
        return (ad != null) && AdTypeCodes.isCode7(ad.getMaterialType());
    }

    /**
     * Uses the ADX template's playable flag when that template exists and falls back to the uni
     * template only when it is null; only the value 1 counts. Any exception, such as a null ad or
     * both templates null, is swallowed and yields false.
     */
    public static boolean isPlayableAd(AdData ad) {
        boolean isPlayable = false;

        try {
            if(ad.getAdxTemplate() != null){
                if (ad.getAdxTemplate().getIsPlayable() == 1) {
                    isPlayable = true;
                }

            } else {
                if (ad.getUniTemplate().getIsPlayable() == 1){
                    isPlayable = true;
                }
            }
        } catch (Exception ignore) {
            // failed to get playable flag, ignore
        }

        return isPlayable;
    }


    public static boolean isType2Ad(AdData ad) {
        return (ad != null) && AdTypeCodes.isVideo(ad.getMaterialType());
    }


    public static boolean isType1Ad(AdData ad) {
        return (ad != null) && AdTypeCodes.isPicture(ad.getMaterialType());
    }

    public static boolean isEndCardTypeCta(int endCardType) {
        return (endCardType == CreativeType.TYPE_END_CARD_TYPE_CTA);
    }

    public static boolean isEndCardTypeBigImage(int endCardType) {
        return (endCardType == CreativeType.TYPE_END_CARD_TYPE_BIG_IMAGE);
    }

    public static boolean isPlayableEndCardTemplate(int playableTempl) {
        return (playableTempl == CreativeType.TYPE_PLAYABLE_ENDCARD_ID);
    }

    /**
     * A non-MRAID ad or a missing PlayableData gives false without the template being read.
     */
    public static boolean hasSecondEndCard(AdData ad) {
        boolean hasSecondEndCard = false;
        if (isType4Ad(ad)) {
            PlayableData playable = ad.getPlayable();
            if (playable != null) {
                hasSecondEndCard = isPlayableEndCardTemplate(playable.getPlayableTmpl());
            }
        }
        return hasSecondEndCard;
    }


    /**
     * Both conditions are required; a VAST ad with an empty video source gives false.
     */
    public static boolean hasNonEmptyTitleType3Ad(AdData ad) {
        return (ad != null)
                && (!TextUtils.isEmpty(ad.getVideoSource())
                && AdTypeCodes.isVAST(ad.getMaterialType()));
    }

    public static boolean hasEndCardType1(AdData ad) {
        boolean hasEndCard = false;
        if (isType4Ad(ad)) {
            PlayableData playable = ad.getPlayable();
            if (playable != null) {
                hasEndCard = isVideoPlayableEndCardTemplate(playable.getPlayableTmpl());
            }
        }
        return hasEndCard;
    }

    /**
     * hasEndCardType1 relies on this template constant, while hasSecondEndCard compares against a
     * different one through isPlayableEndCardTemplate.
     */
    public static boolean isVideoPlayableEndCardTemplate(int playableTempl) {
        return playableTempl == CreativeType.TYPE_PLAYABLE_VIDEO_ENDCARD_ID;
    }
}
