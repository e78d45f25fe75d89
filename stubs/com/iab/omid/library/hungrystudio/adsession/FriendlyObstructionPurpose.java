// Stand-in for the IAB Open Measurement FriendlyObstructionPurpose values.
package com.iab.omid.library.hungrystudio.adsession;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER
}
