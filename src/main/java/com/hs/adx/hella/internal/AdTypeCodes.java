/*
 * Predicates that compare a material type integer with fixed values. Three compare with the
 * literals 8, 6 and 7, and the rest with the MaterialType constants for MRAID, picture, VAST and
 * video; each is true only on exact equality.
 */
package com.hs.adx.hella.internal;

public class AdTypeCodes {
    public static  boolean isCode8(int materialType){
        return 8 == materialType;
    }

    public static  boolean isCode6(int materialType){
        return 6 == materialType;
    }

    public static  boolean isMraid(int materialType){
        return MaterialType.TYPE_MATERIAL_MRAID == materialType;
    }

    public static  boolean isCode7(int materialType){
        return 7 == materialType;
    }
    public static  boolean isPicture(int materialType){
        return MaterialType.TYPE_MATERIAL_PICTURE == materialType;
    }

    public static  boolean isVAST(int materialType){
        return MaterialType.TYPE_MATERIAL_VAST == materialType;
    }

    public static  boolean isVideo(int materialType){
        return MaterialType.TYPE_MATERIAL_VIDEO == materialType;
    }
}
