/*
 * Holds per-process experiment state for corridor floor pricing and answers which experiment
 * buckets a user belongs to. The interstitial and reward Corridor objects and a cancel flag live
 * in static fields with plain getters and setters. They are therefore null or false until set, and
 * every caller shares them. The isBusiness checks combine an abTest value, either passed in or
 * read from VSPUtils, with the rv base and rv extra values held in ExtraBusinessHelperByBase, so
 * those values must be assigned before any check can return true.
 */
package com.zaldetec.juggle.ad.almax.helper;

import com.zaldetec.juggle.ad.almax.bean.Corridor;
import com.zaldetec.juggle.common.utils.ExtraBusinessHelperByBase;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

public class SessionCorridorHelper {
    /**
     * Null until setInterstitialCorridor is called, so callers of the getter must handle a missing
     * corridor.
     */
    private static Corridor interstitialCorridor;
    private static Corridor rewardCorridor;
    /** 是否取消贪吃鬼地板走廊的策略 */
    private static boolean isCancelSessionFloorCorridor = false;

    public static Corridor getInterstitialCorridor() {
        return interstitialCorridor;
    }

    public static Corridor getRewardCorridor() {
        return rewardCorridor;
    }

    /**
     * bx5702~bx5705分桶使用
     */
    public static boolean isSetSessionCorridor(String abTest) {
        // A plain membership test over four bucket ids; the order of the checks does not change
        // the result.
        return StringUtils.equals("bx5704", abTest)
                || StringUtils.equals("bx5705", abTest)
                || StringUtils.equals("bx5702", abTest)
                || StringUtils.equals("bx5703", abTest);
    }

    public static void setInterstitialCorridor(Corridor corridor) {
        // Replaces any earlier corridor, and passing null clears it.
        interstitialCorridor = corridor;
    }

    public static void setRewardCorridor(Corridor corridor) {
        rewardCorridor = corridor;
    }

    public static boolean isCancelSessionFloorCorridor() {
        return isCancelSessionFloorCorridor;
    }

    public static void setCancelSessionFloorCorridor(boolean cancelSessionFloorCorridor) {
        // Only stores the flag; within this class, nothing else reads it besides the getter.
        isCancelSessionFloorCorridor = cancelSessionFloorCorridor;
    }

    /**
     * 是否为bx6424的灰度逻辑
     * 1、美国：abtest为bx6402us，rv base ab为bx6402us, is_rv_extra_ab为is_rv_extra_bx6424us
     * 2、欧语系：abtest为bx6402jkc，rv base ab为bx6402jkc, is_rv_extra_ab为is_rv_extra_bx6424jkc
     * 3、鳕鱼：abtest为bx6402t8fh，rv base ab为bx6402t8fh, is_rv_extra_ab为is_rv_extra_bx6424t8fh
     * 4、其他地区：abtest为bx6402other，rv base ab为bx6402other, is_rv_extra_ab为is_rv_extra_bx6424other
     */
    public static boolean isBusiness6424Extra(String abTest) {
        // All three values must come from the same group. For example, abTest and rv base set to
        // bx6402us with rv extra is_rv_extra_bx6424jkc gives false, because that extra value only
        // pairs with bx6402jkc.
        return (StringUtils.equals("bx6402us", abTest) && StringUtils.equals("bx6402us", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6424us", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6402jkc", abTest) && StringUtils.equals("bx6402jkc", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6424jkc", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6402t8fh", abTest) && StringUtils.equals("bx6402t8fh", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6424t8fh", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6402other", abTest) && StringUtils.equals("bx6402other", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6424other", ExtraBusinessHelperByBase.isRvExtraAbtest));
    }

    /**
     * 是否支持bx6502
     * 包含（abtest与rv base ab均为bx6502）：
     *  1、is_rv_extra_ab为is_rv_extra_bx6502us
     *  2、is_rv_extra_ab为is_rv_extra_bx6502eu
     *  3、is_rv_extra_ab为is_rv_extra_bx6502jkc
     *  4、is_rv_extra_ab为is_rv_extra_bx6502t3f5lowecpm
     *  5、is_rv_extra_ab为is_rv_extra_bx6502t3fdlowecpm
     *  6、is_rv_extra_ab为is_rv_extra_bx6502other
     */
    public static boolean isBusiness6502ExtraSupport(String abTest) {
        // abTest and rv base must both equal bx6502, and rv extra may be any one of six listed
        // values; each clause repeats the first two checks.
        return (StringUtils.equals("bx6502", abTest) && StringUtils.equals("bx6502", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6502us", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6502", abTest) && StringUtils.equals("bx6502", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6502eu", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6502", abTest) && StringUtils.equals("bx6502", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6502jkc", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6502", abTest) && StringUtils.equals("bx6502", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6502t3f5lowecpm", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6502", abTest) && StringUtils.equals("bx6502", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6502t3fdlowecpm", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6502", abTest) && StringUtils.equals("bx6502", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6502other", ExtraBusinessHelperByBase.isRvExtraAbtest));
    }

    /**
     * 是否支持bx6503
     * 包含（abtest与rv base ab均为bx6503）：
     *  1、is_rv_extra_ab为is_rv_extra_bx6503us
     *  2、is_rv_extra_ab为is_rv_extra_bx6503eu
     *  3、is_rv_extra_ab为is_rv_extra_bx6503jkc
     *  4、is_rv_extra_ab为is_rv_extra_bx6503t3f5lowecpm
     *  5、is_rv_extra_ab为is_rv_extra_bx6503t3fdlowecpm
     *  6、is_rv_extra_ab为is_rv_extra_bx6503other
     */
    public static boolean isBusiness6503ExtraSupport(String abTest) {
        // Same shape as the bx6502 check: abTest and rv base must both equal bx6503, and rv extra
        // must match one of six bx6503 values.
        return (StringUtils.equals("bx6503", abTest) && StringUtils.equals("bx6503", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6503us", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6503", abTest) && StringUtils.equals("bx6503", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6503eu", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6503", abTest) && StringUtils.equals("bx6503", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6503jkc", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6503", abTest) && StringUtils.equals("bx6503", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6503t3f5lowecpm", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6503", abTest) && StringUtils.equals("bx6503", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6503t3fdlowecpm", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6503", abTest) && StringUtils.equals("bx6503", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6503other", ExtraBusinessHelperByBase.isRvExtraAbtest));
    }

    /**
     * 是否支持bx6504
     * 包含（abtest与rv base ab均为bx6406）：
     *  1、is_rv_extra_ab为is_rv_extra_bx6504us
     *  2、is_rv_extra_ab为is_rv_extra_bx6504eu
     *  3、is_rv_extra_ab为is_rv_extra_bx6504jkc
     *  4、is_rv_extra_ab为is_rv_extra_bx6504lowecpm
     *  5、is_rv_extra_ab为is_rv_extra_bx6504other
     */
    public static boolean isBusiness6504ExtraSupport() {
        // Reads abTest from VSPUtils instead of taking a parameter. That value is matched against
        // bx6406, while the rv extra values carry the bx6504 suffix.
        String abTest = VSPUtils.getInstance().getAbTest();
        // Any one of the five rv extra values passes, as long as both abTest and rv base equal
        // bx6406.
        return (StringUtils.equals("bx6406", abTest) && StringUtils.equals("bx6406", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6504us", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6406", abTest) && StringUtils.equals("bx6406", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6504eu", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6406", abTest) && StringUtils.equals("bx6406", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6504jkc", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6406", abTest) && StringUtils.equals("bx6406", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6504lowecpm", ExtraBusinessHelperByBase.isRvExtraAbtest))
                || (StringUtils.equals("bx6406", abTest) && StringUtils.equals("bx6406", ExtraBusinessHelperByBase.isRvBaseAbtest) && StringUtils.equals("is_rv_extra_bx6504other", ExtraBusinessHelperByBase.isRvExtraAbtest));
    }
}
