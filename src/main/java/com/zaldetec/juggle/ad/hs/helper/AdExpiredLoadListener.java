/*
 * Lets the expiry factory return one object whose call reloads an expired ad.
 */
package com.zaldetec.juggle.ad.hs.helper;

/**
 * 预加载广告过期加载接口类（在广告为null时，判断广告是否过期，如果过期可以用此接口加载广告）
 */
public interface AdExpiredLoadListener {
    void loadAdForExpire();
}
