// Stand-in for a Unity SCAR adapter type (obfuscated name): the ads error handler for events of type T.
package com.unity3d.scar.adapter.common;

public interface d_2<T> {
}
