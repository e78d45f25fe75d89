/*
 * Creates a JRequest with the context already set, so getJsonObject can read device and network
 * details.
 */
package com.zaldetec.juggle.ad.hs.network;

import android.content.Context;

/**
 * 构造请求参数，有页面上下文，子类就继承此类。
 */
public class JRequestBuilder extends JRequest {
    public JRequestBuilder(Context context) {
        super();
        super.setContext(context);
    }
}
