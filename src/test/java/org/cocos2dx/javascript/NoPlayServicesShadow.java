/*
 * Replaces Robolectric's ContextImpl bind so that only a bind for the advertising id action is
 * refused. Every other bind goes on to Robolectric's own handling.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host has no Play services (registered in robolectric.properties): binding the advertising id
 * service fails, as on such a device, from the Application's start on. Robolectric's bind succeeds
 * and never connects, so the app's background thread would wait for its binder forever.
 */
@Implements(className = "android.app.ContextImpl")
public class NoPlayServicesShadow extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // The action check comes first, so a refused bind never reaches super and records no
        // connection. A null action does not match and binds as usual.
        return !"com.google.android.gms.ads.identifier.service.START".equals(service.getAction())
                && super.bindService(service, conn, flags);
    }
}
