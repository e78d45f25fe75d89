/*
 * Names the five material type codes an ad can carry, from 1 (picture) to 5 (HTML), and offers one
 * exact-equality test per code. CreativeType calls these with AdData.getMaterialType(), and any
 * other value matches none of them.
 */
package com.hs.adx.hella.internal;

public class MaterialType {

    public static final int TYPE_MATERIAL_PICTURE = 1;
    public static final int TYPE_MATERIAL_VIDEO = 2;
    /**
     * VAST material alone does not make CreativeType.isVAST true; the ad also needs non-empty VAST
     * markup.
     */
    public static final int TYPE_MATERIAL_VAST = 3;
    public static final int TYPE_MATERIAL_MRAID = 4;
    public static final int TYPE_MATERIAL_HTML = 5;

    public static boolean isHtml(int materialType) {

        return TYPE_MATERIAL_HTML == materialType;
    }

    public static boolean isMraid(int materialType) {

        return TYPE_MATERIAL_MRAID == materialType;
    }

    public static boolean isPicture(int materialType) {

        return TYPE_MATERIAL_PICTURE == materialType;
    }

    public static boolean isVAST(int materialType) {

        return TYPE_MATERIAL_VAST == materialType;
    }

    public static boolean isVideo(int materialType) {

        return TYPE_MATERIAL_VIDEO == materialType;
    }
}
