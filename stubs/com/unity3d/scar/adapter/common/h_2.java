// Stand-in for a Unity SCAR adapter type (obfuscated name): the rewarded ad listener wrapper.
package com.unity3d.scar.adapter.common;

public interface h_2 {
}
