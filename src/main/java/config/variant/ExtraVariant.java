/*
 * Decides from the static AbtestConfig strings whether the app is in particular extra A/B arms.
 * Inter checks pair isBaseAbtest with isExtraAbtest, and reward checks pair rvBaseAbtest with
 * rvExtraAbtest. Each method is an OR of base-and-extra pairs and is true only when both fields
 * match the same pair. Fields are read on every call and nothing is cached, so a change to
 * AbtestConfig shows up on the next check.
 */
package config.variant;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * 从 extra 中获取开关的地方
 */
public class ExtraVariant {

    /**
     * These checks read the AbtestConfig fields, not AppConfig. True only when isExtraAbtest is
     * "is_extra_6828" and isBaseAbtest is one of fs6425, fs6524, fs6523 or fs6525. Clause
     * order does not affect the result.
     */
    public static boolean isInterExtra6828() {
        boolean isInterAb6828;
        isInterAb6828 = ((StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_6828", AbtestConfig.isExtraAbtest))
                || (StringUtils.isEqual("fs6524", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_6828", AbtestConfig.isExtraAbtest))

                || (StringUtils.isEqual("fs6523", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_6828", AbtestConfig.isExtraAbtest))
                || (StringUtils.isEqual("fs6525", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_6828", AbtestConfig.isExtraAbtest))
        );
        return isInterAb6828;
    }

    /**
     * Same four inter bases as isInterExtra6828, each paired with is_extra_6829 instead.
     */
    public static boolean isInterExtra6829() {
        boolean isInterAb6829;
        isInterAb6829 = ((StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_6829", AbtestConfig.isExtraAbtest))
                || (StringUtils.isEqual("fs6524", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_6829", AbtestConfig.isExtraAbtest))

                || (StringUtils.isEqual("fs6523", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_6829", AbtestConfig.isExtraAbtest))
                || (StringUtils.isEqual("fs6525", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_6829", AbtestConfig.isExtraAbtest))
        );
        return isInterAb6829;
    }

    /**
     * Each base has its own extra here. fs6524 matches only is_extra_6807eu, fs6523 only
     * is_extra_6807lowcepm, fs6525 only is_extra_6807other, and fs6425 either is_extra_6807us or
     * is_extra_6807jkc. So base fs6425 with extra is_extra_6807eu yields false.
     */
    public static boolean isInterExtraLocale6807() {
        boolean isInterAb6807;
        isInterAb6807 = ((StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_6807us", AbtestConfig.isExtraAbtest))
                || (StringUtils.isEqual("fs6524", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_6807eu", AbtestConfig.isExtraAbtest))
                || (StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_6807jkc", AbtestConfig.isExtraAbtest))
                || (StringUtils.isEqual("fs6523", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_6807lowcepm", AbtestConfig.isExtraAbtest))
                || (StringUtils.isEqual("fs6525", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_6807other", AbtestConfig.isExtraAbtest))
        );
        return isInterAb6807;
    }


    /**
     * True when rvBaseAbtest is rv6425, rv6524, rv6406 or rv6526 and rvExtraAbtest is
     * rv_extra_6828.
     */
    public static boolean isRewardExtra6828() {
        boolean isRewardExtra6828;
        isRewardExtra6828 = ((StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_6828", AbtestConfig.rvExtraAbtest))

                || (StringUtils.isEqual("rv6524", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_6828", AbtestConfig.rvExtraAbtest))

                || (StringUtils.isEqual("rv6406", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_6828", AbtestConfig.rvExtraAbtest))
                || (StringUtils.isEqual("rv6526", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_6828", AbtestConfig.rvExtraAbtest))
        );
        return isRewardExtra6828;
    }

    /**
     * Same four reward bases, each paired with rv_extra_6829.
     */
    public static boolean isRewardExtra6829() {
        boolean isRewardExtra6829;
        isRewardExtra6829 = ((StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_6829", AbtestConfig.rvExtraAbtest))

                || (StringUtils.isEqual("rv6524", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_6829", AbtestConfig.rvExtraAbtest))

                || (StringUtils.isEqual("rv6406", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_6829", AbtestConfig.rvExtraAbtest))
                || (StringUtils.isEqual("rv6526", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_6829", AbtestConfig.rvExtraAbtest))
        );
        return isRewardExtra6829;
    }
    /**
     * Each base has its own extra, compared exactly as written. rv6425 accepts rv_extra_6807us or
     * rv_extra_6807jkc, rv6524 only rv_extra_6807eu, rv6406 only rv_extra_6807lowecpm and rv6526
     * only rv_extra_6807other.
     */
    public static boolean isRewardExtraLocale6807() {
        boolean isRewardAb6807;
        isRewardAb6807 = ((StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_6807us", AbtestConfig.rvExtraAbtest))
                || (StringUtils.isEqual("rv6524", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_6807eu", AbtestConfig.rvExtraAbtest))

                || (StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_6807jkc", AbtestConfig.rvExtraAbtest))
                || (StringUtils.isEqual("rv6406", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_6807lowecpm", AbtestConfig.rvExtraAbtest))
                || (StringUtils.isEqual("rv6526", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_6807other", AbtestConfig.rvExtraAbtest))
        );
        return isRewardAb6807;
    }
}
