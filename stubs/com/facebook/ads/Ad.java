// Stand-in for the Meta Audience Network ad type handed to listeners.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    boolean isAdInvalidated();

    void destroy();
}
