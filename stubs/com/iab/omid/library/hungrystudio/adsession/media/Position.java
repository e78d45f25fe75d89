// Stand-in for the IAB Open Measurement Position values.
package com.iab.omid.library.hungrystudio.adsession.media;

public enum Position {
    PREROLL, MIDROLL, POSTROLL, STANDALONE
}
