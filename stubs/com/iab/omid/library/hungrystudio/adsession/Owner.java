// Stand-in for the IAB Open Measurement Owner values.
package com.iab.omid.library.hungrystudio.adsession;

public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}
