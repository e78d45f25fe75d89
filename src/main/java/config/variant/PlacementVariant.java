/*
 * Answers whether the current inter or reward placement is a given variant. Each method reads the
 * placement from AppConfig at call time and compares it for exact equality with one or two fixed
 * values. Nothing is cached, so a placement change is seen on the next call. Inter checks compare
 * against fs-prefixed values and reward checks against rv-prefixed ones, so an inter value never
 * satisfies a reward check.
 */
package config.variant;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.AppConfig;

/**
 * Checks of the current inter and reward placement values
 */
public class PlacementVariant {

    /**
     * Compares the reward placement, not the inter one, even though isInterVariant6824 exists for
     * the same number.
     */
    public static boolean isRewardVariant6824() {
        return StringUtils.isEqual(AppConfig.getInstance().getRewardPlacement(), "rv6824");
    }

    /**
     * True for either of two reward placements; any other value, including one of the single-value
     * variants below, gives false.
     */
    public static boolean isRewardVariant71002Or71103() {
        String palcement = AppConfig.getInstance().getRewardPlacement();
        return StringUtils.isEqual(palcement, "rv71002") || StringUtils.isEqual(palcement, "rv71103");
    }

    /**
     * Same comparison as isRewardVariant710032, so the two always agree.
     */
    public static boolean isRewardVariant71003() {
        String placement = AppConfig.getInstance().getRewardPlacement();
        return StringUtils.isEqual(placement, "rv71003");
    }
    /**
     * Matches only the exact lowecpm inter value; a plain fs6802 placement is not accepted.
     */
    public static boolean isInterVariant6802LowEcpm() {
        String placement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(placement, "fs6802lowecpm");
    }

    /**
     * Reward counterpart of isInterVariant6802LowEcpm, compared against rv6802lowecpm.
     */
    public static boolean isRewardVariant6802LowEcpm() {
        String placement = AppConfig.getInstance().getRewardPlacement();
        return StringUtils.isEqual(placement, "rv6802lowecpm");
    }

    // placement for 6705 & 6727
    public static boolean isInterVariant6705Or6727() {
        String placement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(placement, "fs6705")
                || StringUtils.isEqual(placement, "fs6727");
    }

    public static boolean isInterVariant6825() {
        String placement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(placement, "fs6825");
    }

    public static boolean isInterVariant6826() {
        String placement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(placement, "fs6826");
    }

    public static boolean isInterVariant6827() {
        String placement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(placement, "fs6827");
    }

    public static boolean isInterVariant71006() {
        String placement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(placement, "fs71006");
    }

    public static boolean isInterVariant71008() {
        String placement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(placement, "fs71008");
    }

    /**
     * Same comparison as isInterVariant71003Secondary, so the two always agree.
     */
    public static boolean isInterVariant71003() {
        String placement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(placement, "fs71003");
    }

    public static boolean isInterVariant6803() {
        String placement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(placement, "fs6803");
    }

    public static boolean isInterVariant6822() {
        String placement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(placement, "fs6822");
    }

    public static boolean isInterVariant6823() {
        String placement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(placement, "fs6823");
    }

    public static boolean isInterVariant6824() {
        String placement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(placement, "fs6824");
    }

    public static boolean isInterVariant6832() {
        String placement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(placement, "fs6832");
    }

    /**
     * Inter counterpart of isRewardVariant71002Or71103, accepting fs71002 or fs71103.
     */
    public static boolean isInterVariant71002Or71103() {
        String palcement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(palcement, "fs71002") || StringUtils.isEqual(palcement, "fs71103");
    }

    /**
     * Compares against fs71003, the same value isInterVariant71003 checks.
     */
    public static boolean isInterVariant71003Secondary() {
        String palcement = AppConfig.getInstance().getInterPlacement();
        return StringUtils.isEqual(palcement, "fs71003");
    }

    /**
     * Reward counterpart of isInterVariant6705Or6727, accepting rv6705 or rv6727.
     */
    public static boolean isRewardVariant6705Or6727() {
        String placement = AppConfig.getInstance().getRewardPlacement();
        return StringUtils.isEqual(placement, "rv6705")
                || StringUtils.isEqual(placement, "rv6727");
    }

    public static boolean isRewardVariant6825() {
        String placement = AppConfig.getInstance().getRewardPlacement();
        return StringUtils.isEqual(placement, "rv6825");
    }

    public static boolean isRewardVariant6826() {
        String placement = AppConfig.getInstance().getRewardPlacement();
        return StringUtils.isEqual(placement, "rv6826");
    }

    public static boolean isRewardVariant6827() {
        String placement = AppConfig.getInstance().getRewardPlacement();
        return StringUtils.isEqual(placement, "rv6827");
    }
    public static boolean isRewardVariant71006() {
        String placement = AppConfig.getInstance().getRewardPlacement();
        return StringUtils.isEqual(placement, "rv71006");
    }
    public static boolean isRewardVariant71008() {
        String placement = AppConfig.getInstance().getRewardPlacement();
        return StringUtils.isEqual(placement, "rv71008");
    }
    /**
     * Compares against rv71003, the same value isRewardVariant71003 checks.
     */
    public static boolean isRewardVariant710032() {
        String placement = AppConfig.getInstance().getRewardPlacement();
        return StringUtils.isEqual(placement, "rv71003");
    }
    public static boolean isRewardVariant6803() {
        String placement = AppConfig.getInstance().getRewardPlacement();
        return StringUtils.isEqual(placement, "rv6803");
    }
    public static boolean isRewardVariant6822() {
        String placement = AppConfig.getInstance().getRewardPlacement();
        return StringUtils.isEqual(placement, "rv6822");
    }

    public static boolean isRewardVariant6823() {
        String placement = AppConfig.getInstance().getRewardPlacement();
        return StringUtils.isEqual(placement, "rv6823");
    }
}
