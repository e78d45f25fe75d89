/*
 * Classifies ads and template ids. The checks that take AdData return false for null and otherwise
 * test the ad's material type through MaterialType. The int checks compare template ids against
 * inclusive ranges (100–199 interstitial picture-text, 200–299 interstitial video, 300–399 reward
 * video, 400–499 end card) or against single playable template ids. Playable checks first require
 * MRAID material and a non-null PlayableData.
 */
package com.hs.adx.hella.internal;

import android.text.TextUtils;

public class CreativeType {

    //interstitial
    public static final int TYPE_INTERSTITIAL_V_MIN_ID = 200;
    public static final int TYPE_INTERSTITIAL_V_MAX_ID = 299;
    public static final int TYPE_INTERSTITIAL_PT_MIN_ID = 100;
    public static final int TYPE_INTERSTITIAL_PT_MAX_ID = 199;

    //reward video
    public static final int TYPE_REWARD_V_MIN_ID = 300;
    public static final int TYPE_REWARD_V_MAX_ID = 399;

    //Endcard
    public static final int TYPE_END_CARD_MIN_ID = 400;
    public static final int TYPE_END_CARD_MAX_ID = 499;
    public static final int TYPE_END_CARD_TYPE_CTA = 1;
    public static final int TYPE_END_CARD_TYPE_BIG_IMAGE = 2;

    // Playable ad, int for pure playable ad.
    public static final int TYPE_PLAYABLE_ID = 4;
    //Playable ad with Endcard template
    public static final int TYPE_PLAYABLE_ENDCARD_ID = 2;
    //Playable ad with video Endcard template
    public static final int TYPE_PLAYABLE_VIDEO_ID = 3;
    public static final int TYPE_PLAYABLE_VIDEO_ENDCARD_ID = 1;

    public static boolean isHtml(AdData adData) {
        if (adData != null) {
            return MaterialType.isHtml(adData.getMaterialType());
        }

        return false;
    }

    public static boolean isMRAID(AdData adData) {
        if (adData != null) {
            return MaterialType.isMraid(adData.getMaterialType());
        }
        return false;
    }

    public static boolean isOriginVideo(AdData adData) {

        if (adData != null) {
            return MaterialType.isVideo(adData.getMaterialType());
        }
        return false;
    }

    public static boolean isPictureText(AdData adData) {

        if (adData != null) {
            return MaterialType.isPicture(adData.getMaterialType());
        }
        return false;
    }

    /**
     * True only for MRAID material whose playable template equals TYPE_PLAYABLE_ENDCARD_ID (2).
     * Because isMRAID fails on null, adData is non-null by the time getPlayable is called.
     */
    public static boolean isPurePlayableAd(AdData adData) {
        if (isMRAID(adData)) {
            PlayableData playableData = adData.getPlayable();
            if (playableData != null) {
                return isPlayableEndCardTemplate(playableData.getPlayableTmpl());
            }
        }

        return false;
    }

    /**
     * Requires both non-empty VAST markup and material type 3, so type 3 with an empty vast string
     * returns false.
     */
    public static boolean isVAST(AdData adData) {

        if (adData != null && !TextUtils.isEmpty(adData.getVast())) {
            return MaterialType.isVAST(adData.getMaterialType());
        }
        return false;
    }

    /**
     * Same path as isPurePlayableAd, but matches template 1 (TYPE_PLAYABLE_VIDEO_ENDCARD_ID).
     */
    public static boolean isVideoAndPlayableAd(AdData adData) {
        if (isMRAID(adData)) {
            PlayableData playableData = adData.getPlayable();
            if (playableData != null) {
                return isVideoPlayableEndCardTemplate(playableData.getPlayableTmpl());
            }
        }

        return false;
    }

    /**
     * Bounds are inclusive: 400 and 499 match, 500 does not.
     */
    public static boolean isEndCardTemplate(int templateId) {
        return templateId >= TYPE_END_CARD_MIN_ID && templateId <= TYPE_END_CARD_MAX_ID;
    }

    public static boolean isInterPictureTextTemplate(int templateId) {
        return templateId >= TYPE_INTERSTITIAL_PT_MIN_ID && templateId <= TYPE_INTERSTITIAL_PT_MAX_ID;
    }

    public static boolean isInterVideoTemplate(int templateId) {
        return templateId >= TYPE_INTERSTITIAL_V_MIN_ID && templateId <= TYPE_INTERSTITIAL_V_MAX_ID;
    }

    public static boolean isPlayableEndCardTemplate(int templateId) {
        return templateId == TYPE_PLAYABLE_ENDCARD_ID;
    }

    /**
     * Matches template 1, exactly like isVideoPlayableEndCardTemplate.
     */
    public static boolean isPlayableEndCardTemplateOne(int templateId) {
        return templateId == TYPE_PLAYABLE_VIDEO_ENDCARD_ID;
    }

    /**
     * Matches template 2, exactly like isPlayableEndCardTemplate.
     */
    public static boolean isPlayableEndCardTemplateTwo(int templateId) {
        return templateId == TYPE_PLAYABLE_ENDCARD_ID;
    }

    public static boolean isRewardVideoTemplate(int templateId) {
        return templateId >= TYPE_REWARD_V_MIN_ID && templateId <= TYPE_REWARD_V_MAX_ID;
    }

    public static boolean isVideoPlayableEndCardTemplate(int templateId) {
        return templateId == TYPE_PLAYABLE_VIDEO_ENDCARD_ID;
    }
}
