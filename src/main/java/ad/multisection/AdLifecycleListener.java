package ad.multisection;

import com.hs.adx.ad.core.AdError2;
import com.hs.adx.hella.internal.AdData;

/**
 * Callbacks for a full-screen ad's lifecycle. onAdFailed is for show failures and onAdError for
 * other errors, and both carry the error rather than the ad.
 */
public interface AdLifecycleListener {
    /**
     * The ad is shown.
     */
    void onAdShown(AdData ad);

    /**
     * The ad is clicked.
     */
    void onAdClicked(AdData ad);

    /**
     * The ad is rewarded.
     */
    void onAdRewarded(AdData ad);

    /**
     * The ad is closed.
     */
    void onAdClosed(AdData ad);

    /**
     * The ad is failed to show.
     */
    void onAdFailed(AdError2 error);

    /**
     * The ad's data ready to bind.
     */
    void onAdLoaded(AdData ad);

    /**
     * An error occurred.
     */
    void onAdError(AdError2 error);

    /**
     * Reset ad's states.
     */
    void onAdReset();
}
