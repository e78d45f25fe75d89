// Stand-in for the Amazon APS AdMob custom event adapter: the class an AdMob request names for its APS extras.
package com.amazon.admob_adapter;

public class APSAdMobCustomEvent {
}
