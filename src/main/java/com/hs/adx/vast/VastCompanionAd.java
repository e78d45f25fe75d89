/*
 * Serializable value for one VAST Companion, filled by VastLoader's readInLine with the chosen
 * resource, the CompanionClickThrough text and the CompanionClickTracking trackers.
 */
package com.hs.adx.vast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A VAST Companion: its size, creative, click-through url and click trackers.
 */
public class VastCompanionAd implements Serializable {
    private static final long serialVersionUID = 0L;

    private final int mWidth;
    private final int mHeight;
    private final Resource mVastResource;
    private final String mClickThroughUrl;
    /**
     * Never null: the constructor copies the given trackers into this list, so a null argument
     * leaves it empty and later changes to the caller's list are not seen.
     */
    private final List<VastTracker> mClickTrackers = new ArrayList<>();

    public VastCompanionAd(int width, int height, Resource resource, String clickThroughUrl,
                           List<VastTracker> clickTrackers) {
        mWidth = width;
        mHeight = height;
        mVastResource = resource;
        mClickThroughUrl = clickThroughUrl;
        if (clickTrackers != null) {
            mClickTrackers.addAll(clickTrackers);
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public Resource getVastResource() {
        return mVastResource;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    /**
     * Returns the internal list itself, so a caller that adds or removes trackers changes this ad.
     */
    public List<VastTracker> getClickTrackers() {
        return mClickTrackers;
    }
}
