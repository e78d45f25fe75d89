package app.ads4;

import ad.loader.BaseAdapter;

/**
 * Adds a show step to AdInfo for content that can present itself.
 */
public class ShowableAdInfo extends AdInfo {

    public ShowableAdInfo(AdRecord adRecord, BaseAdapter adContent) {
        super(adRecord, adContent);
    }

    public void show() {
        // Content that is not Showable is neither shown nor marked. Otherwise the reward flag is
        // reset before showing, so an earlier reward does not carry over, and then the ad is
        // marked as shown.
        if (adContent instanceof Showable) {
            adContent.resetRewardFlag();
            ((Showable) adContent).show();
            markShown();
        }
    }

}
