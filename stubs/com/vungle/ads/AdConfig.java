// Stand-in for the Vungle ad options.
package com.vungle.ads;

public class AdConfig {
}
