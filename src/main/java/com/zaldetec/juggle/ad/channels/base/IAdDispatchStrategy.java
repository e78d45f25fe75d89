/*
 * Policy switches: retry the next ad after a load failure, reload after close.
 */
package com.zaldetec.juggle.ad.channels.base;

public interface IAdDispatchStrategy {
    /**
     * 当前广告错误时候，是否可以进行先一条广告的轮询
     */
    public boolean onAdLoadFailCanTry();

    /**
     * 广告关闭后，是否要自动加载
     */
    public boolean isAdCloseAutoLoad();
}
