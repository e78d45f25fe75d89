/*
 * Shared base for init and ad-type adapters, holding the channel config and a Handler on the main
 * thread's Looper.
 */
package com.zaldetec.juggle.ad.channels.base;

import android.os.Handler;
import android.os.Looper;

public abstract class DefaultChannelAdapter {

    protected ChannelAdConfig mAdConfig;

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public DefaultChannelAdapter() {

    }

    public DefaultChannelAdapter(ChannelAdConfig adConfig) {
        this.mAdConfig = adConfig;
    }
}
