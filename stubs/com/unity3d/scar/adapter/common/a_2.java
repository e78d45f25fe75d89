// Stand-in for a Unity SCAR adapter type (obfuscated name): the signal-collection listener handed through
// the query generators.
package com.unity3d.scar.adapter.common;

public interface a_2 {
}
