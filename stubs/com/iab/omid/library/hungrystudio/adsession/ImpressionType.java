// Stand-in for the IAB Open Measurement ImpressionType values.
package com.iab.omid.library.hungrystudio.adsession;

public enum ImpressionType {
    DEFINED_BY_JAVASCRIPT, UNSPECIFIED, LOADED, BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE, AUDIBLE, OTHER
}
