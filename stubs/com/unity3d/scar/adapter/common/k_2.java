// Stand-in for a Unity SCAR adapter type (obfuscated name): the adapter base that keeps the signal
// collector (a), the loaded ads by ad key (b) and the error handler (d).
package com.unity3d.scar.adapter.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class k_2 {
    protected Object a;
    protected final Map<String, Object> b = new ConcurrentHashMap<>();
    protected final d_2<m_2> d;

    public k_2(d_2<m_2> errorHandler) {
        this.d = errorHandler;
    }
}
