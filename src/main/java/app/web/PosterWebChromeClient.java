/*
 * Gives WebView a blank 10×10 ARGB bitmap as the video poster.
 */
package app.web;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

public class PosterWebChromeClient extends WebChromeClient {
    @Override
    public Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }
}
