// Stand-in for the IAB Open Measurement InteractionType values.
package com.iab.omid.library.hungrystudio.adsession.media;

public enum InteractionType {
    CLICK, INVITATION_ACCEPTED
}
