package ad.dispatch;

import com.zaldetec.juggle.ad.almax.base.AdAdapter;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.StringUtils;
import ad.model.AdSdkSettings;

/**
 * AdAdapter implementation that answers placement questions. Its load and show checks never
 * refuse, so isSupportedPlacement is the only filter this class offers.
 */
public class AdController implements AdAdapter {

    private static final String logTag = "AdController";

    private AdSdkSettings adConfig;
    private AdRevenueCallback adListener;

    /**
     * These flags are static, so one copy is shared by every AdController and by all threads.
     * Volatile makes a write from one thread visible to reads on others. It does not make
     * check-then-set sequences on them atomic.
     */
    public static volatile boolean interReady;
    public static volatile boolean bannerInitialized;

    public static volatile boolean appOpenLoaded;
    public static volatile boolean autoReload;

    /**
     * bannerAReady and bannerBReady are independent flags, so both may be true at once. Nothing in
     * this class keeps them exclusive.
     */
    public static volatile boolean bannerAReady;
    public static volatile boolean bannerBReady;

    public boolean isSupportedPlacement(String placement) {
        // The && binds tighter than ||, so isAdEnabled() gates only bx4903us and bx4903other.
        // Every other id in this list is accepted whatever isAdEnabled() returns. Ids are compared
        // as whole strings, so each regional or combined variant must be listed on its own:
        // listing bx4405 does not admit bx4405us or bx4405_x.
        return StringUtils.equals(placement, "bx320011") || StringUtils.equals(placement, "bx4110") || StringUtils.equals(placement, "bx4109")
                || StringUtils.equals(placement, "bx4111") || StringUtils.equals(placement, "bx4107") || StringUtils.equals(placement, "bx3910")
                || StringUtils.equals(placement, "bx3607") || StringUtils.equals(placement, "bx3608") || StringUtils.equals(placement, "bx3608_20240820")
                || StringUtils.equals(placement, "bx3807") || StringUtils.equals(placement, "bx3808") || StringUtils.equals(placement, "bx3810")
                || StringUtils.equals(placement, "bx4102") || StringUtils.equals(placement, "bx4403") || StringUtils.equals(placement, "bx4404")
                || StringUtils.equals(placement, "bx4405") || StringUtils.equals(placement, "bx4405us") || StringUtils.equals(placement, "bx4405eu")
                || StringUtils.equals(placement, "bx4405jkc") || StringUtils.equals(placement, "bx4406") || StringUtils.equals(placement, "bx4407") || StringUtils.equals(placement, "bx4408") || StringUtils.equals(placement, "bx4409") || StringUtils.equals(placement, "bx4410")
                || StringUtils.equals(placement, "bx4411")  || StringUtils.equals(placement, "bx4413") || StringUtils.equals(placement, "bx4414") || StringUtils.equals(placement, "bx4415us")
                || StringUtils.equals(placement, "bx4415jkc") || StringUtils.equals(placement, "bx4416") || StringUtils.equals(placement, "bx4417") || StringUtils.equals(placement, "bx4419")
                || StringUtils.equals(placement, "bx4602") || StringUtils.equals(placement, "bx4603us") || StringUtils.equals(placement, "bx4603other") || StringUtils.equals(placement, "bx4604")
                || StringUtils.equals(placement, "bx4605us") || StringUtils.equals(placement, "bx4605other") || StringUtils.equals(placement, "bx4609us") || StringUtils.equals(placement, "bx4609other")
                || StringUtils.equals(placement, "bx4612us") || StringUtils.equals(placement, "bx4612other")|| StringUtils.equals(placement, "bx4613us") || StringUtils.equals(placement, "bx4613other")
                || StringUtils.equals(placement, "bx4805us") || StringUtils.equals(placement, "bx4805other") || StringUtils.equals(placement, "bx4806us") || StringUtils.equals(placement, "bx4806other")
                || StringUtils.equals(placement, "bx4807us") || StringUtils.equals(placement, "bx4807other") || StringUtils.equals(placement, "bx4808us") || StringUtils.equals(placement, "bx4808other")
                || StringUtils.equals(placement, "bx4809us") || StringUtils.equals(placement, "bx4809other") || StringUtils.equals(placement, "bx4810us") || StringUtils.equals(placement, "bx4810other")
                || StringUtils.equals(placement, "bx3910_bx4606") || StringUtils.equals(placement, "bx4406_bx4606") || StringUtils.equals(placement, "bx4110_bx4406")
                || StringUtils.equals(placement, "bx4110_bx4802") || StringUtils.equals(placement, "bx3910_bx4802") || StringUtils.equals(placement, "bx4406_bx4802")
                || StringUtils.equals(placement, "bx3910_bx4906") || StringUtils.equals(placement, "bx3910_bx4910") || StringUtils.equals(placement, "bx4406_bx4906")
                || StringUtils.equals(placement, "bx4406_bx4910") || StringUtils.equals(placement, "bx4110_bx4906") || StringUtils.equals(placement, "bx4110_bx4910")
                || StringUtils.equals(placement, "bx2963")
                || StringUtils.equals(placement, "bx4902us") || StringUtils.equals(placement, "bx4902other")
                || StringUtils.equals(placement, "bx4903us") && isAdEnabled() || StringUtils.equals(placement, "bx4903other") && isAdEnabled()
                || StringUtils.equals(placement, "bx4904us") || StringUtils.equals(placement, "bx4904nous")
                || StringUtils.equals(placement, "bx4902us_bx4908") || StringUtils.equals(placement, "bx4902other_bx4908")
                || StringUtils.equals(placement, "bx4908other")
                || StringUtils.equals(placement, "bx4907us") || StringUtils.equals(placement, "bx4907other")
                || StringUtils.equals(placement, "bx4909us") || StringUtils.equals(placement, "bx4909other")
                || StringUtils.equals(placement, "bx4968_bx4966") || StringUtils.equals(placement, "bx3910_bx5025")
                || StringUtils.equals(placement, "bx4406_bx5025") || StringUtils.equals(placement, "bx4110_bx5025") || StringUtils.equals(placement, "bx4968_bx4966_bx5025")
                || StringUtils.equals(placement, "bx4902us_bx5026") || StringUtils.equals(placement, "bx4902other_bx5026")
                || StringUtils.equals(placement, "bx4902us_bx5027") || StringUtils.equals(placement, "bx4902other_bx5027")
                || StringUtils.equals(placement, "bx4902us_bx5028") || StringUtils.equals(placement, "bx4902other_bx5028")
                || StringUtils.equals(placement, "bx5022us") || StringUtils.equals(placement, "bx5022other")
                || StringUtils.equals(placement, "bx5024us") || StringUtils.equals(placement, "bx5024other")
                || StringUtils.equals(placement, "bx5024us_bx5029") || StringUtils.equals(placement, "bx5024other_bx5029")
                || StringUtils.equals(placement, "bx5102useu") || StringUtils.equals(placement, "bx5102other")
                || StringUtils.equals(placement, "bx5104us") || StringUtils.equals(placement, "bx5103us") || StringUtils.equals(placement, "bx5103other")
                || StringUtils.equals(placement, "bx5202useu") || StringUtils.equals(placement, "bx5202other")
                || StringUtils.equals(placement, "bx5203useu") || StringUtils.equals(placement, "bx5203other")
                || StringUtils.equals(placement, "bx5204useu") || StringUtils.equals(placement, "bx5204other")
                || StringUtils.equals(placement, "bx5205useu") || StringUtils.equals(placement, "bx5205other")
                || StringUtils.equals(placement, "bx5208useu") || StringUtils.equals(placement, "bx5208other")
                || StringUtils.equals(placement, "bx5209useu") || StringUtils.equals(placement, "bx5209other")
                || StringUtils.equals(placement, "bx5206useu") || StringUtils.equals(placement, "bx5206other")
                || StringUtils.equals(placement, "bx5207useu") || StringUtils.equals(placement, "bx5207other")
                || StringUtils.equals(placement, "bx203201in")
                || StringUtils.equals(placement, "bx5301other") || StringUtils.equals(placement, "bx5301useu") || StringUtils.equals(placement, "bx5301jkc")
                || StringUtils.equals(placement, "bx5316other") || StringUtils.equals(placement, "bx5316useu") || StringUtils.equals(placement, "bx5316jkc")
                || StringUtils.equals(placement, "bx5303other") || StringUtils.equals(placement, "bx5303useu") || StringUtils.equals(placement, "bx5303jkc")
                || StringUtils.equals(placement, "bx5307other") || StringUtils.equals(placement, "bx5307useu") || StringUtils.equals(placement, "bx5307jkc")
                || StringUtils.equals(placement, "bx5309other") || StringUtils.equals(placement, "bx5309useu") || StringUtils.equals(placement, "bx5309jkc")
                || StringUtils.equals(placement, "bx5401") || StringUtils.equals(placement, "bx5505")
                || StringUtils.equals(placement, "bx5301useu_5351useu") || StringUtils.equals(placement, "bx5301jkc_5351jkc")
                || StringUtils.equals(placement, "bx5301other_5351other")
                | StringUtils.equals(placement, "bx5301useu_5352useu") || StringUtils.equals(placement, "bx5301jkc_5352jkc")
                || StringUtils.equals(placement, "bx5301other_5352other")
                || StringUtils.equals(placement, "bx5301useu_5353useu") || StringUtils.equals(placement, "bx5301jkc_5353jkc")
                || StringUtils.equals(placement, "bx5301other_5353other")
                || StringUtils.equals(placement, "bx5408") || StringUtils.equals(placement, "bx5402") || StringUtils.equals(placement, "bx5403") || StringUtils.equals(placement, "bx5405")
                || StringUtils.equals(placement, "bx5501jkc") || StringUtils.equals(placement, "bx5401_5502") || StringUtils.equals(placement, "bx5401_5525") || StringUtils.equals(placement, "bx5502jkc") || StringUtils.equals(placement, "bx5525jkc")
                || StringUtils.equals(placement, "bx5506useu") || StringUtils.equals(placement, "bx5506jkc") || StringUtils.equals(placement, "bx5508") || StringUtils.equals(placement, "bx5522useu") || StringUtils.equals(placement, "bx5522jkc") || StringUtils.equals(placement, "bx5526")
                || StringUtils.equals(placement, "bx5527") || StringUtils.equals(placement, "bx5528")
                || StringUtils.equals(placement, "bx5701us") || StringUtils.equals(placement, "bx5701eu") || StringUtils.equals(placement, "bx5701jkc")
                || StringUtils.equals(placement, "bx5602us") || StringUtils.equals(placement, "bx5602eu") || StringUtils.equals(placement, "bx5602jkc")
                || StringUtils.equals(placement, "bx5603us")  || StringUtils.equals(placement, "bx5603eu")  || StringUtils.equals(placement, "bx5603jkc")
                || StringUtils.equals(placement, "bx5604us")  || StringUtils.equals(placement, "bx5604eu")
                || StringUtils.equals(placement, "bx5604jkc") || StringUtils.equals(placement, "bx5622us") || StringUtils.equals(placement, "bx5622eu")
                || StringUtils.equals(placement, "bx5622jkc") || StringUtils.equals(placement, "bx5623us") || StringUtils.equals(placement, "bx5623eu") || StringUtils.equals(placement, "bx5623jkc")
                || StringUtils.equals(placement, "bx6002uejkc") || StringUtils.equals(placement, "bx6003uejkc")
                || StringUtils.equals(placement, "bx6010us") || StringUtils.equals(placement, "bx6010eu") || StringUtils.equals(placement, "bx6010jkc")
                || StringUtils.equals(placement, "bx6005us") || StringUtils.equals(placement, "bx6005eu") || StringUtils.equals(placement, "bx6005jkc")
                || StringUtils.equals(placement, "bx6008us") || StringUtils.equals(placement, "bx6008eu") || StringUtils.equals(placement, "bx6008jkc")
                || StringUtils.equals(placement, "bx6004us") || StringUtils.equals(placement, "bx6004eu") || StringUtils.equals(placement, "bx6004jkc")
                || StringUtils.equals(placement, "bx6024us") || StringUtils.equals(placement, "bx6024eu") || StringUtils.equals(placement, "bx6024jkc")
                || StringUtils.equals(placement, "bx6027us") || StringUtils.equals(placement, "bx6027eu") || StringUtils.equals(placement, "bx6027jkc")
                || StringUtils.equals(placement, "bx6132us") || StringUtils.equals(placement, "bx6132eu") || StringUtils.equals(placement, "bx6132jkc")
                || StringUtils.equals(placement, "bx6133us") || StringUtils.equals(placement, "bx6133eu") || StringUtils.equals(placement, "bx6133jkc")
                || StringUtils.equals(placement, "bx5935t3f4") || StringUtils.equals(placement, "bx5951t3f3") || StringUtils.equals(placement, "bx5981mx")
                || StringUtils.equals(placement, "bx5952t3f3")
                || StringUtils.equals(placement, "bx5953in")
                || StringUtils.equals(placement, "bx5953mx")
                || StringUtils.equals(placement, "bx5953id")
                || StringUtils.equals(placement, "bx5961id")
                || StringUtils.equals(placement, "bx5981id")
                || StringUtils.equals(placement, "bx6221eu")
                || StringUtils.equals(placement, "bx6402us") || StringUtils.equals(placement, "bx6402jkc")
                || StringUtils.equals(placement, "bx6402t8fh") || StringUtils.equals(placement, "bx6402other");

    }

    // Maps a revenue value to its level; -1 when it is not positive or not below 2.0
    public static double mapRevenueLevel(double value) {
        // Written as value > 0.0 so that zero, negatives and NaN all skip the ladder and fall
        // through to -1.0.
        if (value > 0.0) {
            // Each bound is exclusive and the checks run in rising order, so the first bound the
            // value is below picks the level. For example, 0.005 gives 0.1, 0.01 gives 0.2 and
            // 0.0999 gives 1.0.
            if (value < 0.01) {
                return 0.1;
            }
            if (value < 0.02) {
                return 0.2;
            }
            if (value < 0.03) {
                return 0.3;
            }
            if (value < 0.04) {
                return 0.4;
            }
            if (value < 0.05) {
                return 0.5;
            }
            if (value < 0.06) {
                return 0.6;
            }
            if (value < 0.07) {
                return 0.7;
            }
            if (value < 0.08) {
                return 0.8;
            }
            if (value < 0.09) {
                return 0.9;
            }
            if (value < 0.1) {
                return 1.0;
            }
            // Above 0.1 the steps widen and stop being ten times the value. For example, 0.1 and
            // 0.3 both give 1.5, and 0.75 gives 3.0.
            if (value < 0.5) {
                return 1.5;
            }
            if (value < 1.0) {
                return 3.0;
            }
            // Values from 1.0 up to just under 2.0 give 5.0. From 2.0 upward, positive infinity
            // included, no branch matches and the result is -1.0.
            if (value < 2.0) {
                return 5.0;
            }
        }
        // This is the shared result for every input outside (0.0, 2.0), so callers cannot tell a
        // zero from an over-range value by the return alone.
        return -1.0;
    }

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first initialised, which the JVM does
     * once, on the first getInstance() call. The class initialisation lock makes that construction
     * visible to every thread without explicit synchronisation.
     */
    private static class InstanceHolder {
        private static final AdController INSTANCE = new AdController();

        static AdController getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Permits every load, whatever the placement and whether or not it is in isSupportedPlacement.
     * Any placement filtering has to be done by the caller.
     */
    @Override
    public boolean shouldLoadAd(String placement) {
        return true;
    }

    /**
     * Permits every show unconditionally, like shouldLoadAd. The ready flags above are not
     * consulted here.
     */
    @Override
    public boolean shouldShowAd(String placement) {
        return true;
    }
}
