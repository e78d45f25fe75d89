/*
 * Immutable, serializable companion creative: the resource string, the VAST element it came from
 * and, for static ones, what kind of content it holds. VastLoader builds static ones through
 * fromStatic.
 */
package com.hs.adx.vast;

import java.io.Serializable;

/**
 * A companion's creative: static (image or script), an iframe url or html markup.
 */
public class Resource implements Serializable {
    private static final long serialVersionUID = 0L;

    public enum Type {
        STATIC_RESOURCE, HTML_RESOURCE, IFRAME_RESOURCE
    }

    public enum CreativeType2 {
        NONE, IMAGE, JAVASCRIPT
    }

    private final String mResource;
    private final Type mType;
    private final CreativeType2 mCreativeType;

    public Resource(String resource, Type type, CreativeType2 creativeType) {
        mResource = resource;
        mType = type;
        mCreativeType = creativeType;
    }

    /**
     * Builds the resource of a StaticResource by its creativeType (image/* or a script).
     */
    public static Resource fromStatic(String resource, String mimeType) {
        CreativeType2 creativeType = CreativeType2.NONE;
        if (mimeType != null) {
            String lower = mimeType.toLowerCase(java.util.Locale.US);
            if (lower.startsWith("image/")) {
                creativeType = CreativeType2.IMAGE;
            } else if (lower.contains("javascript")) {
                creativeType = CreativeType2.JAVASCRIPT;
            }
        }
        return new Resource(resource, Type.STATIC_RESOURCE, creativeType);
    }

    public String getResource() {
        return mResource;
    }

    public Type getType() {
        return mType;
    }

    public CreativeType2 getCreativeType() {
        return mCreativeType;
    }
}
