// Stand-in for a Unity SCAR adapter type (obfuscated name): the event type the error handler takes.
package com.unity3d.scar.adapter.common;

public interface m_2 {
}
