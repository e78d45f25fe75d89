// Stand-in for the Amazon APS MRAID policy values.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    AUTO_DETECT, DFP, CUSTOM, NONE
}
