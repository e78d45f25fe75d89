/*
 * Callback pair telling whether a creative load or cache check succeeded.
 */
package com.hs.adx.hella.sourceutil;

public interface VideoDownLoadListener {

    void onLoadSuccess();

    void onLoadError();

}
