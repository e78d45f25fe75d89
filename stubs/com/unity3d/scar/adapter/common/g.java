// Stand-in for a Unity SCAR adapter type (obfuscated name): the banner ad listener wrapper.
package com.unity3d.scar.adapter.common;

public interface g {
}
