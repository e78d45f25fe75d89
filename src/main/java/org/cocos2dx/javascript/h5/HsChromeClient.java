/*
 * Chrome client whose only change is to return a blank 10×10 transparent bitmap as the default
 * video poster.
 */
package org.cocos2dx.javascript.h5;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

public class HsChromeClient extends WebChromeClient {
    @Override
    public Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(10,10,Bitmap.Config.ARGB_8888);
    }
}
