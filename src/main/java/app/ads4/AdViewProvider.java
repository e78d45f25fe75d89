package app.ads4;

import android.view.View;

/**
 * Exposed by content that can supply its own View to be put on screen.
 */
public interface AdViewProvider {

    View getAdView();

}
