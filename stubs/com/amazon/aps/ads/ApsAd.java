// Stand-in for an Amazon APS ad (the type its listener is called with).
package com.amazon.aps.ads;

public class ApsAd {
}
