/*
 * Maps an ad's material type, and for MRAID ads its playable template, to the full-screen view
 * class that renders it. It is shared as one lazily created instance.
 */
package com.hs.adx.hella.fullscreen;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.MaterialType;
import com.hs.adx.hella.internal.PlayableData;

public class FullScreenAdFactory {
    private static FullScreenAdFactory sInstance;

    private FullScreenAdFactory() {
    }

    public static FullScreenAdFactory getInstance() {
        if (sInstance == null) {
            synchronized (FullScreenAdFactory.class) {
                if (sInstance == null) {
                    sInstance = new FullScreenAdFactory();
                }
            }
        }
        return sInstance;
    }

    /**
     * Null is returned for null data, for MRAID without playable data or with an unmatched
     * template, and for any other material type. Callers must handle null.
     */
    public AbsBaseFullScreenAd getFullScreenAd(AdData adData) {
        AbsBaseFullScreenAd absBaseFullScreenAd = null;
        if (adData == null) {
            return absBaseFullScreenAd;
        }

        final int materialType = adData.getMaterialType();
        if (MaterialType.isMraid(materialType)) {
            PlayableData playableData = adData.getPlayable();
            if (playableData != null) {
                int playableTmpl = playableData.getPlayableTmpl();
                // The video-playable template is checked first, so a value that passed both checks
                // would get the video view.
                if (CreativeType.isVideoPlayableEndCardTemplate(playableTmpl)) {
                    absBaseFullScreenAd = new VideoFullScreenAd();
                } else if (CreativeType.isPlayableEndCardTemplate(playableTmpl)) {
                    absBaseFullScreenAd = new PlayableFullScreenAd();
                }
            }
        } else if (MaterialType.isPicture(materialType)) {
            absBaseFullScreenAd = new SingleImageFullScreenAd();
        } else if (MaterialType.isVideo(materialType) || MaterialType.isVAST(materialType)) {
            // normal video + end card image
            absBaseFullScreenAd = new VideoFullScreenAd();
        }

        return absBaseFullScreenAd;
    }
}
