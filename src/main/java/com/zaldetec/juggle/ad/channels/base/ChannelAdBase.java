/*
 * Shared base holding an ad's config and a Handler bound to the main looper. Each constructor
 * creates the Handler so subclasses can post work to the UI thread.
 */
package com.zaldetec.juggle.ad.channels.base;

import android.os.Handler;
import android.os.Looper;

public abstract class ChannelAdBase {
    protected AdConfig2 config;
    protected Handler mainHandler;

    public ChannelAdBase() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public ChannelAdBase(AdConfig2 config) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.config = config;
    }
}
