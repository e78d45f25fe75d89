/*
 * Immutable, serializable value for one VAST MediaFile, built by VastLoader from the element's
 * text and its type, width and height attributes.
 */
package com.hs.adx.vast;

import java.io.Serializable;

/**
 * A VAST MediaFile: the video url with its mime type and size.
 */
public class MediaFile implements Serializable {
    private static final long serialVersionUID = 0L;

    private final String mMediaUrl;
    private final String mType;
    /**
     * Boxed, so an absent width or height can be held as null; callers must check for null before
     * unboxing.
     */
    private final Integer mWidth;
    private final Integer mHeight;

    public MediaFile(String mediaUrl, String type, Integer width, Integer height) {
        mMediaUrl = mediaUrl;
        mType = type;
        mWidth = width;
        mHeight = height;
    }

    public String getMediaUrl() {
        return mMediaUrl;
    }

    public String getType() {
        return mType;
    }

    public Integer getWidth() {
        return mWidth;
    }

    public Integer getHeight() {
        return mHeight;
    }
}
