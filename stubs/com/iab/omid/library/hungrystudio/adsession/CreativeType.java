// Stand-in for the IAB Open Measurement CreativeType values.
package com.iab.omid.library.hungrystudio.adsession;

public enum CreativeType {
    DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO
}
