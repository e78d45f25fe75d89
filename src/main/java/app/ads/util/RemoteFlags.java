/*
 * Answers yes-or-no questions about which remote experiment buckets the current user falls in, by
 * comparing tag strings against fixed literals with StringUtils.isEqual. The fs checks read
 * AbtestConfig.isBaseAbtest and AbtestConfig.isExtraAbtest, and the rv checks read
 * AbtestConfig.rvBaseAbtest and AbtestConfig.rvExtraAbtest. hasFs71027 and hasRv71027 read
 * DelayCheckConfig instead, and methods that take a String parameter test only the value handed
 * in. Pair checks need the base and extra tags to match the same listed pair, while group checks
 * test one base tag against a list. The 72010, 72110 and 72210 checks also need a boolean switch
 * from AdConfigStore, and nothing is cached, so each call reflects the values those fields and
 * switches hold at that moment.
 */
package app.ads.util;

import ad.config.DelayCheckConfig;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * 远端 Abtest 标签 / 广告业务开关判定的集中封装。
 */
public class RemoteFlags {

    // ==================== 全局业务开关（AdConfigStore） ====================

    private static boolean isBusinessOpen72110() {
        // Queries the shared AdConfigStore singleton on every call, passing true as the second
        // argument. hasFsExtra72110 and hasRvExtra72110 both consult this one switch, so a single
        // stored value gates the fs and rv 72110 checks together.
        return AdConfigStore.getInstance().getBooleanConfig("is_open_business_72110", true);
    }

    /**
     * Gate for the 72010 checks. hasFsExtra72010 and hasRvExtra72010 both call it, so setting
     * is_open_business_72010 to false makes both return false whatever the tags are.
     */
    private static boolean isBusinessOpen72010() {
        return AdConfigStore.getInstance().getBooleanConfig("is_open_business_72010", true);
    }

    /**
     * Gate for the 72210 checks, shared by hasFsExtra72210 and hasRvExtra72210. Like the other two
     * switches it passes true as the second argument and is read again on each call.
     */
    private static boolean isBusinessOpen72210() {
        return AdConfigStore.getInstance().getBooleanConfig("is_open_business_72210", true);
    }

    // ==================== 基础分组 + 71023 组合命中 ====================

    public static boolean matchesFsPair(String base, String extra) {
        // True only when extra is exactly "fs71023" and base is one of fs6425, fs6524, fs6523 or
        // fs6525; neither tag alone is enough. For example, ("fs6524", "fs71023") gives true,
        // while ("fs6524", "is_extra_71023") gives false, because the extra here carries the fs
        // prefix rather than is_extra_. It works on the arguments, not on the AbtestConfig fields.
        return ((StringUtils.isEqual("fs6425", base)) && StringUtils.isEqual("fs71023", extra))
                || ((StringUtils.isEqual("fs6524", base)) && StringUtils.isEqual("fs71023", extra))
                || ((StringUtils.isEqual("fs6523", base)) && StringUtils.isEqual("fs71023", extra))
                || ((StringUtils.isEqual("fs6525", base)) && StringUtils.isEqual("fs71023", extra));
    }

    public static boolean matchesRvPair(String base, String extra) {
        // Rv counterpart of matchesFsPair: extra must be exactly "rv71023", and base must be
        // rv6425, rv6524, rv6406 or rv6526. For example, ("rv6406", "rv71023") gives true, but
        // ("rv6523", "rv71023") gives false, since rv6523 is not in the list even though fs6523 is
        // in the fs version.
        return ((StringUtils.isEqual("rv6425", base)) && StringUtils.isEqual("rv71023", extra))
                || ((StringUtils.isEqual("rv6524", base)) && StringUtils.isEqual("rv71023", extra))
                || ((StringUtils.isEqual("rv6406", base)) && StringUtils.isEqual("rv71023", extra))
                || ((StringUtils.isEqual("rv6526", base)) && StringUtils.isEqual("rv71023", extra));
    }

    public static boolean matchesNothing(String extra) {
        // Ignores extra and returns false for every input. An expression that ANDs with it is
        // always false, and one that ORs with it is decided by the other operand alone.
        return false;
    }

    // ==================== 定向开关：6807 / 72031 ====================

    public static boolean hasFsSelection() {
        // Each alternative ties one base tag to one extra tag, so a base can qualify with some
        // extras and not others. fs6425 matches with is_extra_6807us or is_extra_6807jkc, while
        // fs6524 with is_extra_6807us gives false. The last alternative passes the current global
        // pair to matchesFsExtra72031, so any of its eight base tags together with extra
        // is_extra_72031 also counts. No AdConfigStore switch is applied, so the answer depends
        // only on the two tag fields.
        return ((StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_6807us", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6524", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_6807eu", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_6807jkc", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6523", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_6807lowcepm", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6525", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_6807other", AbtestConfig.isExtraAbtest))
                || matchesFsExtra72031(AbtestConfig.isBaseAbtest, AbtestConfig.isExtraAbtest);
    }

    public static boolean hasRvSelection() {
        // Same structure as hasFsSelection on the rv fields. rv6425 matches with rv_extra_6807us
        // or rv_extra_6807jkc, and rv6406 matches only with rv_extra_6807lowecpm. The final
        // alternative defers to matchesRvExtra72031 with the current rv pair, and no business
        // switch is read.
        return ((StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_6807us", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6524", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_6807eu", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_6807jkc", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6406", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_6807lowecpm", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6526", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_6807other", AbtestConfig.rvExtraAbtest))
                || matchesRvExtra72031(AbtestConfig.rvBaseAbtest, AbtestConfig.rvExtraAbtest);
    }

    // ==================== 定向开关：72010 / 72110 / 72210（需业务开关） ====================

    public static boolean hasFsExtra72010() {
        // The seven tag pairs are evaluated first and the result is ANDed with
        // isBusinessOpen72010(), so Java's short-circuit && reads the AdConfigStore switch only
        // when some pair matched. For example, base fs6525 with extra is_extra_72010ru matches a
        // pair and the method returns whatever the switch holds. Base fs6525 with extra
        // is_extra_72010us matches nothing and returns false without touching the store. fs71006
        // is paired with both the us and the auca extras.
        return (((StringUtils.isEqual("fs71006", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72010us", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6524", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72010eu", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72010jkc", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs71008", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72010lowecpm", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6525", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72010ru", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs71006", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72010auca", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6525", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72010other", AbtestConfig.isExtraAbtest))) && isBusinessOpen72010();
    }

    public static boolean hasFsExtra72110() {
        // Same shape as hasFsExtra72010, but with its own base-to-extra pairs and gated by
        // isBusinessOpen72110. The jkc extra pairs with fs71002 here, whereas the 72010 list pairs
        // it with fs6425, so the same extra suffix can need a different base in each family.
        return (((StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72110us", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6524", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72110eu", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs71002", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72110jkc", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs71103", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72110lowecpm", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6525", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72110ru", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72110auca", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6525", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72110other", AbtestConfig.isExtraAbtest))) && isBusinessOpen72110();
    }

    public static boolean hasFsExtra72210() {
        // Gated by isBusinessOpen72210, which is read only after a pair matched. fs6425 pairs with
        // three extras here (us, jkc, auca) and fs6525 with two (ru, other), so for those bases
        // the extra tag alone selects the tag result. For example, base fs6425 with
        // is_extra_72210ru gives false, because ru is paired only with fs6525.
        return (((StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72210us", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6524", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72210eu", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72210jkc", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6523", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72210lowecpm", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6525", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72210ru", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72210auca", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6525", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_72210other", AbtestConfig.isExtraAbtest))) && isBusinessOpen72210();
    }

    public static boolean hasRvExtra72010() {
        // Rv counterpart of hasFsExtra72010, gated by the same is_open_business_72010 switch.
        // rv6425 serves the us and auca extras, and rv6526 serves ru and other. A base such as
        // rv71003 matches only with rv_extra_72010jkc.
        return (((StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72010us", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6524", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72010eu", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv71003", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72010jkc", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv71008", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72010lowecpm", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6526", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72010ru", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72010auca", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6526", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72010other", AbtestConfig.rvExtraAbtest))) && isBusinessOpen72010();
    }

    public static boolean matchesFsExtra72031(String base, String extra) {
        // Every alternative uses the same extra, so this reduces to: extra equals is_extra_72031
        // and base is one of eight fs tags. It takes its tags as parameters, and hasFsSelection
        // feeds it the global fs pair. No business switch applies. The same eight base tags
        // appear, in the same order, in hasFsExtra74002, so the two checks accept the same bases
        // and differ only in the extra value.
        return ((StringUtils.isEqual("fs71006", base)) && StringUtils.isEqual("is_extra_72031", extra))
                || ((StringUtils.isEqual("fs6524", base)) && StringUtils.isEqual("is_extra_72031", extra))
                || ((StringUtils.isEqual("fs6425", base)) && StringUtils.isEqual("is_extra_72031", extra))
                || ((StringUtils.isEqual("fs71008", base)) && StringUtils.isEqual("is_extra_72031", extra))
                || ((StringUtils.isEqual("fs71002", base)) && StringUtils.isEqual("is_extra_72031", extra))
                || ((StringUtils.isEqual("fs71103", base)) && StringUtils.isEqual("is_extra_72031", extra))
                || ((StringUtils.isEqual("fs6525", base)) && StringUtils.isEqual("is_extra_72031", extra))
                || ((StringUtils.isEqual("fs6523", base)) && StringUtils.isEqual("is_extra_72031", extra));
    }

    public static boolean matchesRvExtra72031(String base, String extra) {
        // Extra must be rv_extra_72031, and base must equal one of the listed rv tags. The base
        // list is the same sequence used by hasRvExtra74002, so a base accepted here is also
        // accepted there when the extra is rv_extra_74002. hasRvSelection calls this with the
        // global rv pair.
        return ((StringUtils.isEqual("rv6425", base)) && StringUtils.isEqual("rv_extra_72031", extra))
                || ((StringUtils.isEqual("rv6524", base)) && StringUtils.isEqual("rv_extra_72031", extra))
                || ((StringUtils.isEqual("rv71003", base)) && StringUtils.isEqual("rv_extra_72031", extra))
                || ((StringUtils.isEqual("rv71008", base)) && StringUtils.isEqual("rv_extra_72031", extra))
                || ((StringUtils.isEqual("rv6526", base)) && StringUtils.isEqual("rv_extra_72031", extra))
                || ((StringUtils.isEqual("rv71002", base)) && StringUtils.isEqual("rv_extra_72031", extra))
                || ((StringUtils.isEqual("rv71008", base)) && StringUtils.isEqual("rv_extra_72031", extra))
                || ((StringUtils.isEqual("rv6823", base)) && StringUtils.isEqual("rv_extra_72031", extra))
                || ((StringUtils.isEqual("rv6825", base)) && StringUtils.isEqual("rv_extra_72031", extra));
    }

    public static boolean hasRvExtra72110() {
        // rv71008 serves three of the seven pairs (lowecpm, ru, other), so for that base the extra
        // tag alone picks the tag result, which is then ANDed with isBusinessOpen72110. For
        // example, base rv71008 with rv_extra_72110eu gives false, because eu is paired only with
        // rv6524.
        return (((StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72110us", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6524", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72110eu", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv71002", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72110jkc", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv71008", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72110lowecpm", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv71008", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72110ru", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72110auca", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv71008", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72110other", AbtestConfig.rvExtraAbtest))) && isBusinessOpen72110();
    }

    public static boolean hasRvExtra72210() {
        // Gated by isBusinessOpen72210. rv6425 pairs with us, jkc and auca, rv6825 with ru and
        // other, and rv6823 only with lowecpm. Base rv6823 with rv_extra_72210ru therefore gives
        // false even while the switch is on.
        return (((StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72210us", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6524", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72210eu", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72210jkc", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6823", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72210lowecpm", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6825", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72210ru", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72210auca", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6825", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_72210other", AbtestConfig.rvExtraAbtest))) && isBusinessOpen72210();
    }

    // ==================== 定向开关：74002 ====================

    public static boolean hasFsExtra74002() {
        // Extra must be is_extra_74002, and base may be any of eight fs tags. Unlike the 72010,
        // 72110 and 72210 checks there is no AdConfigStore gate, and unlike matchesFsExtra72031 it
        // reads the global fields rather than parameters.
        return ((StringUtils.isEqual("fs71006", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_74002", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6524", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_74002", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_74002", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs71008", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_74002", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs71002", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_74002", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs71103", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_74002", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6525", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_74002", AbtestConfig.isExtraAbtest))
                || ((StringUtils.isEqual("fs6523", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_74002", AbtestConfig.isExtraAbtest));
    }

    public static boolean hasRvExtra74002() {
        // Rv counterpart of hasFsExtra74002: extra must be rv_extra_74002 with a base from the
        // same list as matchesRvExtra72031. The current rv fields are read directly, and no
        // business switch is applied.
        return ((StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_74002", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6524", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_74002", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv71003", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_74002", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv71008", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_74002", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6526", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_74002", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv71002", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_74002", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv71008", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_74002", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6823", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_74002", AbtestConfig.rvExtraAbtest))
                || ((StringUtils.isEqual("rv6825", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_74002", AbtestConfig.rvExtraAbtest));
    }

    // ==================== 单一分组判定 ====================

    public static boolean hasRvExtra77003() {
        // Both tags must match. A user whose extra is rv_extra_77003 but whose base is anything
        // other than rv77003 gets false.
        return StringUtils.isEqual("rv77003", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_77003", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasRvExtra77005() {
        // Same two-tag rule with rv77005 and rv_extra_77005; one matching tag is not enough.
        return StringUtils.isEqual("rv77005", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_77005", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasRv77046() {
        // Compares only the base tag and never reads rvExtraAbtest, so any extra value passes once
        // the base is rv77046.
        return StringUtils.isEqual("rv77046", AbtestConfig.rvBaseAbtest);
    }

    public static boolean hasFsExtra77003() {
        // Fs form of hasRvExtra77003: it reads isBaseAbtest and isExtraAbtest and needs both tags
        // to match.
        return StringUtils.isEqual("fs77003", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_77003", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasFsExtra77005() {
        // Needs base fs77005 and extra is_extra_77005 together.
        return StringUtils.isEqual("fs77005", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_77005", AbtestConfig.isExtraAbtest);
    }

    public static boolean isBaDemo(String rvExtra) {
        // Compares the argument rather than an AbtestConfig field, so the caller decides which tag
        // value is tested. The comparison is exact, so a value differing only in letter case is
        // not treated as equal unless StringUtils.isEqual does so itself.
        return StringUtils.isEqual("baDemo", rvExtra);
    }

    public static boolean hasRvExtra77108() {
        // Base must be rv77008. hasRvExtra77208 uses the same base and differs only in the extra,
        // so base rv77008 with rv_extra_77208 makes this method false and hasRvExtra77208 true.
        return StringUtils.isEqual("rv77008", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_77108", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasRvExtra77110() {
        // Base must be rv77010, which is shared with hasRvExtra77210. The extra tag alone
        // separates the two.
        return StringUtils.isEqual("rv77010", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_77110", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasRvExtra77208() {
        // Shares base rv77008 with hasRvExtra77108. Both cannot be true at once, because the extra
        // field holds one value.
        return StringUtils.isEqual("rv77008", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_77208", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasRvExtra77210() {
        // Needs base rv77010 and extra rv_extra_77210.
        return StringUtils.isEqual("rv77010", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_77210", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasRvExtra82003() {
        // Only the extra tag is compared, and rvBaseAbtest is never read. The result is true for
        // any base as long as rvExtraAbtest equals rv_extra_82003.
        return StringUtils.isEqual("rv_extra_82003", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasRvExtra82006() {
        // Extra-only check like hasRvExtra82003; the base tag does not take part.
        return StringUtils.isEqual("rv_extra_82006", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasFsExtra77108() {
        // Base must be fs77008 and extra is_extra_77108. That base is also in the inFsGroup71006
        // list, so a user passing this check passes that group check too.
        return StringUtils.isEqual("fs77008", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_77108", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasRvExtra82009() {
        // Extra-only check on rvExtraAbtest.
        return StringUtils.isEqual("rv_extra_82009", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasFsExtra77110() {
        // Needs base fs77010 with extra is_extra_77110. The same base serves hasFsExtra77210,
        // where the extra decides which one is true.
        return StringUtils.isEqual("fs77010", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_77110", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasRvExtra82012() {
        // True for any rv base once rvExtraAbtest equals rv_extra_82012.
        return StringUtils.isEqual("rv_extra_82012", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasFsExtra77208() {
        // Shares base fs77008 with hasFsExtra77108 and differs only in expecting is_extra_77208.
        return StringUtils.isEqual("fs77008", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_77208", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasRvExtra82019() {
        // Extra-only rv check; base ignored.
        return StringUtils.isEqual("rv_extra_82019", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasFsExtra77210() {
        // Needs base fs77010 with extra is_extra_77210.
        return StringUtils.isEqual("fs77010", AbtestConfig.isBaseAbtest) && StringUtils.isEqual("is_extra_77210", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasRvExtra82022() {
        // Extra-only rv check; base ignored.
        return StringUtils.isEqual("rv_extra_82022", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasRvExtra82103() {
        // Extra-only rv check; base ignored.
        return StringUtils.isEqual("rv_extra_82103", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasRvExtra82106() {
        return StringUtils.isEqual("rv_extra_82106", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasRvExtra82109() {
        return StringUtils.isEqual("rv_extra_82109", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasRvExtra82119() {
        return StringUtils.isEqual("rv_extra_82119", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasRvExtra82122() {
        return StringUtils.isEqual("rv_extra_82122", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasRvExtra85008() {
        // Extra-only rv check. Like the other single-tag rv checks, it returns true for one exact
        // extra value and false for all others.
        return StringUtils.isEqual("rv_extra_85008", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasFsExtra82003() {
        // Fs side of the extra-only checks: reads isExtraAbtest alone and ignores isBaseAbtest.
        // hasRvExtra82003 tests the rv field independently, so the two can differ for the same
        // user.
        return StringUtils.isEqual("is_extra_82003", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasRvExtra85019() {
        return StringUtils.isEqual("rv_extra_85019", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasFsExtra82006() {
        // Extra-only fs check on isExtraAbtest.
        return StringUtils.isEqual("is_extra_82006", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasRvExtra85020() {
        return StringUtils.isEqual("rv_extra_85020", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasFsExtra82009() {
        return StringUtils.isEqual("is_extra_82009", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasRvExtra86003() {
        // Extra-only rv check on rvExtraAbtest.
        return StringUtils.isEqual("rv_extra_86003", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasFsExtra82012() {
        // Extra-only fs check on isExtraAbtest.
        return StringUtils.isEqual("is_extra_82012", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasRvExtra86004() {
        return StringUtils.isEqual("rv_extra_86004", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasFsExtra82019() {
        return StringUtils.isEqual("is_extra_82019", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasRvExtra86008() {
        return StringUtils.isEqual("rv_extra_86008", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasFsExtra82022() {
        return StringUtils.isEqual("is_extra_82022", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasRvExtra86108() {
        return StringUtils.isEqual("rv_extra_86108", AbtestConfig.rvExtraAbtest);
    }

    public static boolean hasFsExtra82103() {
        return StringUtils.isEqual("is_extra_82103", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasFsExtra85008() {
        // Extra-only fs check. As with the rest of this run, the base tag plays no part.
        return StringUtils.isEqual("is_extra_85008", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasFsExtra82106() {
        return StringUtils.isEqual("is_extra_82106", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasFsExtra85019() {
        return StringUtils.isEqual("is_extra_85019", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasFsExtra82119() {
        return StringUtils.isEqual("is_extra_82119", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasFsExtra85020() {
        return StringUtils.isEqual("is_extra_85020", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasFsExtra82122() {
        return StringUtils.isEqual("is_extra_82122", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasFsExtra86003() {
        // Extra-only fs check on isExtraAbtest.
        return StringUtils.isEqual("is_extra_86003", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasFsExtra86004() {
        return StringUtils.isEqual("is_extra_86004", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasFsExtra86008() {
        return StringUtils.isEqual("is_extra_86008", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasFsExtra86108() {
        // Extra-only fs check on isExtraAbtest.
        return StringUtils.isEqual("is_extra_86108", AbtestConfig.isExtraAbtest);
    }

    public static boolean hasFs77046() {
        // Base-only fs check; isExtraAbtest is not read. fs77046 is also accepted by
        // inFsGroup77007 and inFsGroup77034, so a true here implies true from those group checks
        // when they are given the same base.
        return StringUtils.isEqual("fs77046", AbtestConfig.isBaseAbtest);
    }

    public static boolean hasFs71027() {
        // Reads DelayCheckConfig.interstitialDelayBaseAbEach rather than AbtestConfig, so it is
        // driven by a separate tag value. AbtestConfig.isBaseAbtest equal to fs71027 has no effect
        // on this result.
        return StringUtils.isEqual("fs71027", DelayCheckConfig.interstitialDelayBaseAbEach);
    }

    public static boolean hasRv71027() {
        // Rv counterpart reading DelayCheckConfig.rewardDelayBaseAbEach. It is independent of
        // AbtestConfig.rvBaseAbtest.
        return StringUtils.isEqual("rv71027", DelayCheckConfig.rewardDelayBaseAbEach);
    }

    // ==================== 定向开关：6829 / 73003 ====================

    public static boolean hasRvExtra() {
        // && binds tighter than ||, so this is four base-and-extra pairs, all with extra
        // rv_extra_6829, plus a final test on the base alone. Base rv73003 gives true with any
        // extra. Base rv6425 with rv_extra_6829 gives true, but rv6425 with any other extra gives
        // false.
        return (StringUtils.isEqual("rv6425", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_6829", AbtestConfig.rvExtraAbtest)
                || (StringUtils.isEqual("rv6524", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_6829", AbtestConfig.rvExtraAbtest)
                || (StringUtils.isEqual("rv6406", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_6829", AbtestConfig.rvExtraAbtest)
                || (StringUtils.isEqual("rv6526", AbtestConfig.rvBaseAbtest)) && StringUtils.isEqual("rv_extra_6829", AbtestConfig.rvExtraAbtest)
                || StringUtils.isEqual("rv73003", AbtestConfig.rvBaseAbtest);
    }

    public static boolean hasFsExtra() {
        // Same precedence as hasRvExtra: four fs bases need extra is_extra_6829, while base
        // fs73003 qualifies on its own whatever isExtraAbtest holds.
        return (StringUtils.isEqual("fs6425", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_6829", AbtestConfig.isExtraAbtest)
                || (StringUtils.isEqual("fs6524", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_6829", AbtestConfig.isExtraAbtest)
                || (StringUtils.isEqual("fs6523", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_6829", AbtestConfig.isExtraAbtest)
                || (StringUtils.isEqual("fs6525", AbtestConfig.isBaseAbtest)) && StringUtils.isEqual("is_extra_6829", AbtestConfig.isExtraAbtest)
                || StringUtils.isEqual("fs73003", AbtestConfig.isBaseAbtest);
    }

    public static boolean hasFsExtra82109() {
        // Extra-only fs check on isExtraAbtest.
        return StringUtils.isEqual("is_extra_82109", AbtestConfig.isExtraAbtest);
    }

    // ==================== 基础分组集合命中（任一分组相等即命中） ====================

    public static boolean inFsGroup77007(String base) {
        // True when base equals any listed literal. The extra tag and the AbtestConfig fields are
        // not read, so the caller decides which value is tested. Memberships overlap across the
        // group checks: fs77037 is accepted here and by inFsGroup71006, inFsGroup77034 and
        // inFsGroup77037, whereas fs6425 is accepted only by inFsGroup71006. Every tag in
        // inFsGroup77034 is also in this list, so true from that check implies true here.
        return StringUtils.isEqual("fs77007", base) || StringUtils.isEqual("fs86013", base) || StringUtils.isEqual("fs86011", base) || StringUtils.isEqual("fs86010", base)
                || StringUtils.isEqual("fs86005", base) || StringUtils.isEqual("fs86009", base) || StringUtils.isEqual("fs85013", base) || StringUtils.isEqual("fs86007", base)
                || StringUtils.isEqual("fs77004", base) || StringUtils.isEqual("fs77028", base) || StringUtils.isEqual("fs77029", base) || StringUtils.isEqual("fs77046", base)
                || StringUtils.isEqual("fs77037", base) || StringUtils.isEqual("fs86014", base) || StringUtils.isEqual("fs85013", base) || StringUtils.isEqual("fs77040", base)
                || StringUtils.isEqual("fs77024", base) || StringUtils.isEqual("fs77034", base) || StringUtils.isEqual("fs77032", base) || StringUtils.isEqual("fs77033", base)
                || StringUtils.isEqual("fs77038", base) || StringUtils.isEqual("fs77039", base) || StringUtils.isEqual("fs77041", base) || StringUtils.isEqual("fs77042", base)
                || StringUtils.isEqual("fs77043", base) || StringUtils.isEqual("fs77022", base) || StringUtils.isEqual("fs77044", base) || StringUtils.isEqual("fs77023", base)
                || StringUtils.isEqual("fs77035", base) || StringUtils.isEqual("fs77036", base) || StringUtils.isEqual("fs77045", base) || StringUtils.isEqual("fs77031", base)
                || StringUtils.isEqual("fs78020", base) || StringUtils.isEqual("fs78024", base) || StringUtils.isEqual("fs78016", base) || StringUtils.isEqual("fs78017", base)
                || StringUtils.isEqual("fs78018", base) || StringUtils.isEqual("fs78011", base) || StringUtils.isEqual("fs78014", base) || StringUtils.isEqual("fs78025", base)
                || StringUtils.isEqual("fs78004", base) || StringUtils.isEqual("fs78005", base) || StringUtils.isEqual("fs78003", base) || StringUtils.isEqual("fs81008", base)
                || StringUtils.isEqual("fs81013", base) || StringUtils.isEqual("fs81019", base) || StringUtils.isEqual("fs81006", base) || StringUtils.isEqual("fs81007", base)
                || StringUtils.isEqual("fs81015", base) || StringUtils.isEqual("fs81016", base) || StringUtils.isEqual("fs81014", base) || StringUtils.isEqual("fs81011", base)
                || StringUtils.isEqual("fs81010", base) || StringUtils.isEqual("fs81009", base) || StringUtils.isEqual("fs81012", base) || StringUtils.isEqual("fs81017", base)
                || StringUtils.isEqual("fs82025", base) || StringUtils.isEqual("fs82125", base) || StringUtils.isEqual("fs85003", base) || StringUtils.isEqual("fs85004", base)
                || StringUtils.isEqual("fs85016", base) || StringUtils.isEqual("fs85011", base) || StringUtils.isEqual("fs85012", base) || StringUtils.isEqual("fs85009", base)
                || StringUtils.isEqual("fs85018us", base) || StringUtils.isEqual("fs85006", base) || StringUtils.isEqual("fs85007", base) || StringUtils.isEqual("fs85015", base)
                || StringUtils.isEqual("fs85023", base) || StringUtils.isEqual("fs85005", base) || StringUtils.isEqual("fs85024", base) || StringUtils.isEqual("fs85025us", base)
                || StringUtils.isEqual("fs85010us", base) || StringUtils.isEqual("fs85014", base) || StringUtils.isEqual("fs85017", base) || StringUtils.isEqual("fs85026us", base)
                || StringUtils.isEqual("fs86012", base) || StringUtils.isEqual("fs86017", base) || StringUtils.isEqual("fs86020", base) || StringUtils.isEqual("fs86015", base)
                || StringUtils.isEqual("fs86016", base) || StringUtils.isEqual("fs86019", base) || StringUtils.isEqual("fs86006", base);
    }

    public static boolean inFsGroup71006(String base) {
        // Includes the base tags used by the fs pair checks (fs6425, fs6524, fs6523, fs6525,
        // fs71006, fs71008, fs71002, fs71103), so any base that can satisfy matchesFsExtra72031 or
        // hasFsExtra74002 also passes here. It also holds fs77008 and fs77010, the bases of the
        // 77108/77110/77208/77210 checks. fs77004, accepted by inFsGroup77007, is not in this
        // list.
        return StringUtils.isEqual("fs71006", base) || StringUtils.isEqual("fs86013", base) || StringUtils.isEqual("fs86011", base) || StringUtils.isEqual("fs86010", base)
                || StringUtils.isEqual("fs86009", base) || StringUtils.isEqual("fs85013", base) || StringUtils.isEqual("fs86007", base) || StringUtils.isEqual("fs6524", base)
                || StringUtils.isEqual("fs6425", base) || StringUtils.isEqual("fs71008", base) || StringUtils.isEqual("fs71002", base) || StringUtils.isEqual("fs71103", base)
                || StringUtils.isEqual("fs6525", base) || StringUtils.isEqual("fs6523", base) || StringUtils.isEqual("fs74009", base) || StringUtils.isEqual("fs74010", base)
                || StringUtils.isEqual("fs86014", base) || StringUtils.isEqual("fs85013", base) || StringUtils.isEqual("fs75027", base) || StringUtils.isEqual("fs77008", base)
                || StringUtils.isEqual("fs77009", base) || StringUtils.isEqual("fs77010", base) || StringUtils.isEqual("fs77037", base) || StringUtils.isEqual("fs77040", base)
                || StringUtils.isEqual("fs77038", base) || StringUtils.isEqual("fs77039", base) || StringUtils.isEqual("fs77041", base) || StringUtils.isEqual("fs77042", base)
                || StringUtils.isEqual("fs77043", base) || StringUtils.isEqual("fs77044", base) || StringUtils.isEqual("fs77036", base) || StringUtils.isEqual("fs78020", base)
                || StringUtils.isEqual("fs78018", base) || StringUtils.isEqual("fs78024", base) || StringUtils.isEqual("fs78003", base) || StringUtils.isEqual("fs78025", base)
                || StringUtils.isEqual("fs81013", base) || StringUtils.isEqual("fs81006", base) || StringUtils.isEqual("fs81007", base) || StringUtils.isEqual("fs81015", base)
                || StringUtils.isEqual("fs81016", base) || StringUtils.isEqual("fs81014", base) || StringUtils.isEqual("fs81009", base) || StringUtils.isEqual("fs85003", base)
                || StringUtils.isEqual("fs85004", base) || StringUtils.isEqual("fs85016", base) || StringUtils.isEqual("fs85011", base) || StringUtils.isEqual("fs85012", base)
                || StringUtils.isEqual("fs85009", base) || StringUtils.isEqual("fs85018us", base) || StringUtils.isEqual("fs85006", base) || StringUtils.isEqual("fs85007", base)
                || StringUtils.isEqual("fs85015", base) || StringUtils.isEqual("fs85023", base) || StringUtils.isEqual("fs85005", base) || StringUtils.isEqual("fs85024", base)
                || StringUtils.isEqual("fs85025us", base) || StringUtils.isEqual("fs85010us", base) || StringUtils.isEqual("fs85014", base) || StringUtils.isEqual("fs85017", base)
                || StringUtils.isEqual("fs85026us", base) || StringUtils.isEqual("fs86012", base) || StringUtils.isEqual("fs86017", base) || StringUtils.isEqual("fs86020", base)
                || StringUtils.isEqual("fs86015", base) || StringUtils.isEqual("fs86016", base) || StringUtils.isEqual("fs86019", base);
    }

    public static boolean inFsGroup77034(String base) {
        // Holds only 77-series fs tags, twenty-one of them, with no 78, 81, 85 or 86 tags. For
        // example, fs78020 passes inFsGroup77007 but fails here.
        return StringUtils.isEqual("fs77034", base) || StringUtils.isEqual("fs77028", base) || StringUtils.isEqual("fs77029", base) || StringUtils.isEqual("fs77046", base)
                || StringUtils.isEqual("fs77037", base) || StringUtils.isEqual("fs77040", base) || StringUtils.isEqual("fs77024", base) || StringUtils.isEqual("fs77032", base)
                || StringUtils.isEqual("fs77033", base) || StringUtils.isEqual("fs77038", base) || StringUtils.isEqual("fs77039", base) || StringUtils.isEqual("fs77041", base)
                || StringUtils.isEqual("fs77042", base) || StringUtils.isEqual("fs77043", base) || StringUtils.isEqual("fs77022", base) || StringUtils.isEqual("fs77044", base)
                || StringUtils.isEqual("fs77035", base) || StringUtils.isEqual("fs77023", base) || StringUtils.isEqual("fs77036", base) || StringUtils.isEqual("fs77045", base)
                || StringUtils.isEqual("fs77031", base);
    }

    public static boolean inFsGroup77037(String base) {
        // fs81020 is accepted here but not by inFsGroup77007 or inFsGroup71006. fs77034 is not in
        // this list, so inFsGroup77034 returns true for that value while this check returns false.
        return StringUtils.isEqual("fs77037", base) || StringUtils.isEqual("fs86013", base) || StringUtils.isEqual("fs86011", base) || StringUtils.isEqual("fs86010", base)
                || StringUtils.isEqual("fs86005", base) || StringUtils.isEqual("fs86009", base) || StringUtils.isEqual("fs85013", base) || StringUtils.isEqual("fs86007", base)
                || StringUtils.isEqual("fs77040", base) || StringUtils.isEqual("fs77041", base) || StringUtils.isEqual("fs77038", base) || StringUtils.isEqual("fs77039", base)
                || StringUtils.isEqual("fs77042", base) || StringUtils.isEqual("fs77043", base) || StringUtils.isEqual("fs77044", base) || StringUtils.isEqual("fs77036", base)
                || StringUtils.isEqual("fs86014", base) || StringUtils.isEqual("fs85013", base) || StringUtils.isEqual("fs77045", base) || StringUtils.isEqual("fs78016", base)
                || StringUtils.isEqual("fs78017", base) || StringUtils.isEqual("fs81008", base) || StringUtils.isEqual("fs81013", base) || StringUtils.isEqual("fs81015", base)
                || StringUtils.isEqual("fs81020", base) || StringUtils.isEqual("fs81019", base) || StringUtils.isEqual("fs81006", base) || StringUtils.isEqual("fs81007", base)
                || StringUtils.isEqual("fs81010", base) || StringUtils.isEqual("fs81011", base) || StringUtils.isEqual("fs81016", base) || StringUtils.isEqual("fs81014", base)
                || StringUtils.isEqual("fs81012", base) || StringUtils.isEqual("fs81017", base) || StringUtils.isEqual("fs81009", base) || StringUtils.isEqual("fs82025", base)
                || StringUtils.isEqual("fs82125", base) || StringUtils.isEqual("fs85003", base) || StringUtils.isEqual("fs85004", base) || StringUtils.isEqual("fs85016", base)
                || StringUtils.isEqual("fs85011", base) || StringUtils.isEqual("fs85012", base) || StringUtils.isEqual("fs85009", base) || StringUtils.isEqual("fs85018us", base)
                || StringUtils.isEqual("fs85006", base) || StringUtils.isEqual("fs85007", base) || StringUtils.isEqual("fs85015", base) || StringUtils.isEqual("fs85023", base)
                || StringUtils.isEqual("fs85005", base) || StringUtils.isEqual("fs85024", base) || StringUtils.isEqual("fs85025us", base) || StringUtils.isEqual("fs85010us", base)
                || StringUtils.isEqual("fs85014", base) || StringUtils.isEqual("fs85017", base) || StringUtils.isEqual("fs85026us", base) || StringUtils.isEqual("fs86012", base)
                || StringUtils.isEqual("fs86017", base) || StringUtils.isEqual("fs86020", base) || StringUtils.isEqual("fs86015", base) || StringUtils.isEqual("fs86016", base)
                || StringUtils.isEqual("fs86019", base) || StringUtils.isEqual("fs86006", base);
    }

    public static boolean inRvGroup77007(String base) {
        // Rv-prefixed group check on the argument alone. Every tag accepted by inRvGroup77034 is
        // also in this list, so true from that check implies true here for the same base.
        return StringUtils.isEqual("rv77007", base) || StringUtils.isEqual("rv86013", base) || StringUtils.isEqual("rv86011", base) || StringUtils.isEqual("rv86010", base)
                || StringUtils.isEqual("rv86005", base) || StringUtils.isEqual("rv86009", base) || StringUtils.isEqual("rv85013", base) || StringUtils.isEqual("rv86007", base)
                || StringUtils.isEqual("rv77004", base) || StringUtils.isEqual("rv77028", base) || StringUtils.isEqual("rv77029", base) || StringUtils.isEqual("rv77046", base)
                || StringUtils.isEqual("rv77037", base) || StringUtils.isEqual("rv77040", base) || StringUtils.isEqual("rv86014", base) || StringUtils.isEqual("rv85013", base)
                || StringUtils.isEqual("rv77024", base) || StringUtils.isEqual("rv77034", base) || StringUtils.isEqual("rv77032", base) || StringUtils.isEqual("rv77033", base)
                || StringUtils.isEqual("rv77038", base) || StringUtils.isEqual("rv77039", base) || StringUtils.isEqual("rv77041", base) || StringUtils.isEqual("rv77042", base)
                || StringUtils.isEqual("rv77043", base) || StringUtils.isEqual("rv77022", base) || StringUtils.isEqual("rv77044", base) || StringUtils.isEqual("rv77035", base)
                || StringUtils.isEqual("rv77023", base) || StringUtils.isEqual("rv77036", base) || StringUtils.isEqual("rv77045", base) || StringUtils.isEqual("rv77031", base)
                || StringUtils.isEqual("rv78020", base) || StringUtils.isEqual("rv78024", base) || StringUtils.isEqual("rv78016", base) || StringUtils.isEqual("rv78017", base)
                || StringUtils.isEqual("rv78011", base) || StringUtils.isEqual("rv78018", base) || StringUtils.isEqual("rv78014", base) || StringUtils.isEqual("rv78025", base)
                || StringUtils.isEqual("rv78004", base) || StringUtils.isEqual("rv78005", base) || StringUtils.isEqual("rv78003", base) || StringUtils.isEqual("rv81008", base)
                || StringUtils.isEqual("rv81013", base) || StringUtils.isEqual("rv81019", base) || StringUtils.isEqual("rv81006", base) || StringUtils.isEqual("rv81007", base)
                || StringUtils.isEqual("rv81015", base) || StringUtils.isEqual("rv81016", base) || StringUtils.isEqual("rv81014", base) || StringUtils.isEqual("rv81011", base)
                || StringUtils.isEqual("rv81010", base) || StringUtils.isEqual("rv81009", base) || StringUtils.isEqual("rv81012", base) || StringUtils.isEqual("rv81017", base)
                || StringUtils.isEqual("rv82025", base) || StringUtils.isEqual("rv82125", base) || StringUtils.isEqual("rv85003", base) || StringUtils.isEqual("rv85004", base)
                || StringUtils.isEqual("rv85016", base) || StringUtils.isEqual("rv85011", base) || StringUtils.isEqual("rv85012", base) || StringUtils.isEqual("rv85009", base)
                || StringUtils.isEqual("rv85018us", base) || StringUtils.isEqual("rv85006", base) || StringUtils.isEqual("rv85007", base) || StringUtils.isEqual("rv85015", base)
                || StringUtils.isEqual("rv85023", base) || StringUtils.isEqual("rv85005", base) || StringUtils.isEqual("rv85024", base) || StringUtils.isEqual("rv85025us", base)
                || StringUtils.isEqual("rv85010us", base) || StringUtils.isEqual("rv85014", base) || StringUtils.isEqual("rv85017", base) || StringUtils.isEqual("rv85026us", base)
                || StringUtils.isEqual("rv86012", base) || StringUtils.isEqual("rv86017", base) || StringUtils.isEqual("rv86006", base) || StringUtils.isEqual("rv86020", base)
                || StringUtils.isEqual("rv86015", base) || StringUtils.isEqual("rv86016", base) || StringUtils.isEqual("rv86019", base);
    }

    public static boolean inRvGroup6425(String base) {
        // Covers the bases used by the rv pair checks (rv6425, rv6524, rv71003, rv71008, rv6526,
        // rv71002, rv6823, rv6825), so any base that can satisfy matchesRvExtra72031 or
        // hasRvExtra74002 passes here. rv6406, which appears in matchesRvPair, hasRvSelection and
        // hasRvExtra, is not in this list, so inRvGroup6425("rv6406") is false.
        return StringUtils.isEqual("rv6425", base) || StringUtils.isEqual("rv86013", base) || StringUtils.isEqual("rv86011", base) || StringUtils.isEqual("rv86010", base)
                || StringUtils.isEqual("rv86009", base) || StringUtils.isEqual("rv85013", base) || StringUtils.isEqual("rv86007", base) || StringUtils.isEqual("rv6524", base)
                || StringUtils.isEqual("rv71003", base) || StringUtils.isEqual("rv71008", base) || StringUtils.isEqual("rv6526", base) || StringUtils.isEqual("rv71002", base)
                || StringUtils.isEqual("rv71008", base) || StringUtils.isEqual("rv86014", base) || StringUtils.isEqual("rv85013", base) || StringUtils.isEqual("rv6823", base)
                || StringUtils.isEqual("rv6825", base) || StringUtils.isEqual("rv74009", base) || StringUtils.isEqual("rv74010", base) || StringUtils.isEqual("rv75027", base)
                || StringUtils.isEqual("rv77008", base) || StringUtils.isEqual("rv77009", base) || StringUtils.isEqual("rv77010", base) || StringUtils.isEqual("rv77037", base)
                || StringUtils.isEqual("rv77040", base) || StringUtils.isEqual("rv77038", base) || StringUtils.isEqual("rv77039", base) || StringUtils.isEqual("rv77041", base)
                || StringUtils.isEqual("rv77042", base) || StringUtils.isEqual("rv77043", base) || StringUtils.isEqual("rv77044", base) || StringUtils.isEqual("rv77036", base)
                || StringUtils.isEqual("rv78020", base) || StringUtils.isEqual("rv78018", base) || StringUtils.isEqual("rv78003", base) || StringUtils.isEqual("rv78024", base)
                || StringUtils.isEqual("rv78025", base) || StringUtils.isEqual("rv81013", base) || StringUtils.isEqual("rv81006", base) || StringUtils.isEqual("rv81007", base)
                || StringUtils.isEqual("rv81015", base) || StringUtils.isEqual("rv81016", base) || StringUtils.isEqual("rv81014", base) || StringUtils.isEqual("rv81009", base)
                || StringUtils.isEqual("rv85003", base) || StringUtils.isEqual("rv85004", base) || StringUtils.isEqual("rv85016", base) || StringUtils.isEqual("rv85011", base)
                || StringUtils.isEqual("rv85012", base) || StringUtils.isEqual("rv85009", base) || StringUtils.isEqual("rv85018us", base) || StringUtils.isEqual("rv85006", base)
                || StringUtils.isEqual("rv85007", base) || StringUtils.isEqual("rv85015", base) || StringUtils.isEqual("rv85023", base) || StringUtils.isEqual("rv85005", base)
                || StringUtils.isEqual("rv85024", base) || StringUtils.isEqual("rv85025us", base) || StringUtils.isEqual("rv85010us", base) || StringUtils.isEqual("rv85014", base)
                || StringUtils.isEqual("rv85017", base) || StringUtils.isEqual("rv85026us", base) || StringUtils.isEqual("rv86012", base) || StringUtils.isEqual("rv86017", base)
                || StringUtils.isEqual("rv86020", base) || StringUtils.isEqual("rv86015", base) || StringUtils.isEqual("rv86016", base) || StringUtils.isEqual("rv86019", base);
    }

    public static boolean inRvGroup77034(String base) {
        // Besides twenty-one rv77 tags it also takes ten rv78 tags, unlike inFsGroup77034, which
        // stops at the 77 series. For example, rv78020 passes here, while fs78020 fails
        // inFsGroup77034.
        return StringUtils.isEqual("rv77034", base) || StringUtils.isEqual("rv77028", base) || StringUtils.isEqual("rv77029", base) || StringUtils.isEqual("rv77046", base)
                || StringUtils.isEqual("rv77037", base) || StringUtils.isEqual("rv77040", base) || StringUtils.isEqual("rv77024", base) || StringUtils.isEqual("rv77032", base)
                || StringUtils.isEqual("rv77033", base) || StringUtils.isEqual("rv77038", base) || StringUtils.isEqual("rv77039", base) || StringUtils.isEqual("rv77041", base)
                || StringUtils.isEqual("rv77042", base) || StringUtils.isEqual("rv77043", base) || StringUtils.isEqual("rv77022", base) || StringUtils.isEqual("rv77044", base)
                || StringUtils.isEqual("rv77035", base) || StringUtils.isEqual("rv77023", base) || StringUtils.isEqual("rv77036", base) || StringUtils.isEqual("rv77045", base)
                || StringUtils.isEqual("rv77031", base) || StringUtils.isEqual("rv78020", base) || StringUtils.isEqual("rv78024", base) || StringUtils.isEqual("rv78016", base)
                || StringUtils.isEqual("rv78017", base) || StringUtils.isEqual("rv78011", base) || StringUtils.isEqual("rv78018", base) || StringUtils.isEqual("rv78014", base)
                || StringUtils.isEqual("rv78025", base) || StringUtils.isEqual("rv78004", base) || StringUtils.isEqual("rv78005", base);
    }

    public static boolean inRvGroup77037(String base) {
        // rv81020 is accepted here but by neither inRvGroup77007 nor inRvGroup6425. rv77034 is
        // absent from this list, so inRvGroup77034 and this check disagree for that value.
        return StringUtils.isEqual("rv77037", base) || StringUtils.isEqual("rv86013", base) || StringUtils.isEqual("rv86011", base) || StringUtils.isEqual("rv86010", base)
                || StringUtils.isEqual("rv86005", base) || StringUtils.isEqual("rv86009", base) || StringUtils.isEqual("rv85013", base) || StringUtils.isEqual("rv86007", base)
                || StringUtils.isEqual("rv77044", base) || StringUtils.isEqual("rv77040", base) || StringUtils.isEqual("rv77041", base) || StringUtils.isEqual("rv77038", base)
                || StringUtils.isEqual("rv77039", base) || StringUtils.isEqual("rv77042", base) || StringUtils.isEqual("rv77043", base) || StringUtils.isEqual("rv86014", base)
                || StringUtils.isEqual("rv85013", base) || StringUtils.isEqual("rv77036", base) || StringUtils.isEqual("rv77045", base) || StringUtils.isEqual("rv78016", base)
                || StringUtils.isEqual("rv78017", base) || StringUtils.isEqual("rv81008", base) || StringUtils.isEqual("rv81013", base) || StringUtils.isEqual("rv81015", base)
                || StringUtils.isEqual("rv81020", base) || StringUtils.isEqual("rv81019", base) || StringUtils.isEqual("rv81006", base) || StringUtils.isEqual("rv81007", base)
                || StringUtils.isEqual("rv81010", base) || StringUtils.isEqual("rv81011", base) || StringUtils.isEqual("rv81016", base) || StringUtils.isEqual("rv81014", base)
                || StringUtils.isEqual("rv81012", base) || StringUtils.isEqual("rv81017", base) || StringUtils.isEqual("rv81009", base) || StringUtils.isEqual("rv82025", base)
                || StringUtils.isEqual("rv82125", base) || StringUtils.isEqual("rv85003", base) || StringUtils.isEqual("rv85004", base) || StringUtils.isEqual("rv85016", base)
                || StringUtils.isEqual("rv85011", base) || StringUtils.isEqual("rv85012", base) || StringUtils.isEqual("rv85009", base) || StringUtils.isEqual("rv85018us", base)
                || StringUtils.isEqual("rv85006", base) || StringUtils.isEqual("rv85007", base) || StringUtils.isEqual("rv85015", base) || StringUtils.isEqual("rv85023", base)
                || StringUtils.isEqual("rv85005", base) || StringUtils.isEqual("rv85024", base) || StringUtils.isEqual("rv85025us", base) || StringUtils.isEqual("rv85010us", base)
                || StringUtils.isEqual("rv85014", base) || StringUtils.isEqual("rv85017", base) || StringUtils.isEqual("rv85026us", base) || StringUtils.isEqual("rv86012", base)
                || StringUtils.isEqual("rv86017", base) || StringUtils.isEqual("rv86020", base) || StringUtils.isEqual("rv86015", base) || StringUtils.isEqual("rv86016", base)
                || StringUtils.isEqual("rv86019", base) || StringUtils.isEqual("rv86006", base);
    }

    // ==================== 按做法命名的分组 ====================
    // The interstitial manager branches on these corridor plans by what they do; the tree holds no
    // base or extra tag for them, so no user is in any of them and each check answers false.

    public static boolean useStepFloorCorridor() {
        // Reads neither AbtestConfig nor AdConfigStore, so changing remote tags or switches leaves
        // its answer unchanged.
        return false;
    }

    public static boolean useStepFloorCeilingCorridor() {
        // Has no inputs, so callers branching on it always take the same path.
        return false;
    }

    public static boolean isFixedCorridorPlan() {
        // Like the other corridor-plan checks, it ignores every tag field and store switch.
        return false;
    }

    public static boolean isFixedCorridorPlanV2() {
        return false;
    }

    public static boolean isFixedCorridorPlanV3() {
        return false;
    }

    public static boolean isFailStepCorridorPlan() {
        return false;
    }

    public static boolean isInterCorridorPlan() {
        // Has no inputs, so callers branching on it always take the same path.
        return false;
    }

    public static boolean isBidderCorridorPlan() {
        // Has no inputs and reads no shared state, so remote tags and switches do not affect its
        // answer.
        return false;
    }

    public static boolean isBidderCorridorFallbackPlan() {
        return false;
    }

    public static boolean isMinFloorCorridorPlan() {
        return false;
    }

    public static boolean isFloorRatioCorridorPlan() {
        return false;
    }

    public static boolean isRequestCountCorridorPlan() {
        // Reads no tag or switch, like the other corridor-plan checks.
        return false;
    }
}
