package com.zaldetec.juggle.ad.channels.base;

/**
 * Shared error callback carrying a code and message, with no ad config.
 */
public interface IAdErrorWrapper extends IAdWrapper {
    //interface 方法一定有默认 abstract 修饰符

    void onError(int code, String message);
}
