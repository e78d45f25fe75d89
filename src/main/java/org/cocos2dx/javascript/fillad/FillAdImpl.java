/*
 * Implements IFillAd; showAd has an empty body and does nothing.
 */
package org.cocos2dx.javascript.fillad;

public class FillAdImpl implements IFillAd {

    @Override
    public void showAd() {

    }
}
