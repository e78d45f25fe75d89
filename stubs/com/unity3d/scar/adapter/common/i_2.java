// Stand-in for a Unity SCAR adapter type (obfuscated name): the interstitial ad listener wrapper.
package com.unity3d.scar.adapter.common;

public interface i_2 {
}
