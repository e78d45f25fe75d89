package com.zaldetec.juggle.ad.channels.base;

/**
 * 包装interface
 * 防止接口内部有功能性方法--》抽象类也满足
 */
public interface IAdWrapper {
}
