/*
 * Runs a channel SDK's one-time initialization and passes the outcome to listeners. initSDK stores
 * the application context and config, then calls initSDKImpl, which a channel overrides and which
 * reports back through a wrapping listener; success sets the inited flag. Either outcome first
 * calls the caller's own listener, then every listener queued by addInitListener, and then empties
 * the queue. The queue and its lock are static, so one queue is shared by all init adapters, and
 * any channel's result notifies all queued listeners.
 */
package com.zaldetec.juggle.ad.channels.base;

import android.content.Context;

import com.zaldetec.juggle.ad.channels.common.ReportHelper;
import com.zaldetec.juggle.common.utils.AptLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 默认的初始化类
 */
public abstract class DefaultInitAdapter extends DefaultChannelAdapter {

    private volatile boolean isInited;

    private static final Object sLock = new Object();

    /**
     * Adds and notification loops both hold sLock, so no listener is added while a notify is
     * iterating or clearing.
     */
    private static final List<IAdInitListener> sInitListeners = Collections.synchronizedList(new ArrayList<IAdInitListener>());

    public Context mContext;

    public DefaultInitAdapter() {
    }

    protected abstract AdChannelType getAdChannelType();

    public static void addInitListener(IAdInitListener adInitListener) {
        synchronized (sLock) {
            sInitListeners.add(adInitListener);
        }
    }

    public static void notifyInitFail(AdChannelType adChannelType,int code, String msg) {
        synchronized (sLock) {
            // If a listener throws, the loop stops before clear, so later listeners are skipped
            // and the list stays queued; the exception is reported under this channel type.
            try {
                if (!sInitListeners.isEmpty()) {
                    for (IAdInitListener adInitListener : sInitListeners) {
                        if (adInitListener != null) {
                            adInitListener.onError(code, msg);
                        }
                    }
                    sInitListeners.clear();
                }
            } catch (Exception e) {
                if (AptLog.debug) {
                }
                ReportHelper.reportException(adChannelType,"notifyInitFail",e);
            }
        }
    }

    public static void notifyInitSuccess(AdChannelType adChannelType) {
        synchronized (sLock) {
            // Same loop, clear and exception handling as notifyInitFail, calling onSuccess
            // instead.
            try {
                if (!sInitListeners.isEmpty()) {
                    for (IAdInitListener adInitListener : sInitListeners) {
                        if (adInitListener != null) {
                            adInitListener.onSuccess();
                        }
                    }
                    sInitListeners.clear();
                }
            } catch (Exception e) {
                if (AptLog.debug) {
                }
                ReportHelper.reportException(adChannelType,"notifyInitSuccess",e);
            }
        }
    }

    public DefaultInitAdapter(ChannelAdConfig adConfig) {
        super(adConfig);
    }

    /**
     * 初始化SDK
     */
    public void initSDK(Context context, final ChannelAdConfig adConfig, final IAdInitListener initListener) {
        // Once inited this does nothing, not even a callback; DefaultAdChannelTypeImpl.init checks
        // first and calls onSuccess itself.
        if (!isInited()) {
            if (context != null) {
                // Keeps the application context rather than the one passed in, so an Activity is
                // not held; a null context leaves mContext unchanged.
                this.mContext = context.getApplicationContext();
            }
            this.mAdConfig = adConfig;
            if (AptLog.debug) {
            }
            // The default initSDKImpl is empty, so without an override no callback fires and
            // isInited stays false.
            initSDKImpl(context, adConfig, new IAdInitListener() {
                @Override
                public void onError(int code, String msg) {
                    if (AptLog.debug) {
                    }
                    if (initListener != null) {
                        initListener.onError(code, msg);
                    }
                    notifyInitFail(getAdChannelType(),code,msg);
                }

                @Override
                public void onSuccess() {
                    // The flag is set before any callback, so listeners that check isInited
                    // already see true.
                    isInited = true;
                    if (AptLog.debug) {
                    }
                    if (initListener != null) {
                        initListener.onSuccess();
                    }
                    notifyInitSuccess(getAdChannelType());
                }
            });
        }
    }

    public synchronized boolean isInited() {
        return isInited;
    }

    /**
     * 初始化SDK，需要各家自己实现
     */
    protected void initSDKImpl(Context context, ChannelAdConfig adConfig, IAdInitListener initListener) {
    }

}
