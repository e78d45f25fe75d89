// Stand-in for a Bigo Ads rewarded video (see BigoFullscreenAd); the reward is called back before the close.
package sg.bigo.ads.api;

public class RewardVideoAd extends BigoFullscreenAd {
    RewardVideoAd(String slotId) {
        super(slotId);
    }

    @Override
    void onRewarded(AdInteractionListener l) {
        if (l instanceof RewardAdInteractionListener) {
            ((RewardAdInteractionListener) l).onAdRewarded();
        }
    }
}
