package app.ads4;

import android.view.View;

import ad.loader.BaseAdapter;

/**
 * Adds view retrieval to AdInfo for content that supplies a View.
 */
public class ViewAdInfo extends AdInfo {

    public ViewAdInfo(AdRecord adRecord, BaseAdapter adContent) {
        super(adRecord, adContent);
    }



    /**
     * Marks the ad as shown only when a view comes back, but it sets consumed in every case. So
     * even a null result makes isAvailable return false from then on.
     */
    public View getAdView() {
        View view = null;
        if (adContent instanceof AdViewProvider) {
            view = ((AdViewProvider) adContent).getAdView();
        }
        if (view != null) {
            markShown();
        }
        consumed = true;
        return view;
    }

}
