/*
 * Declares showAd, the single operation that fill-ad implementations such as FillAdImpl provide.
 */
package org.cocos2dx.javascript.fillad;

public interface IFillAd {

    void showAd();

}
