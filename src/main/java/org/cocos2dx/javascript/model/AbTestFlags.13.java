package org.cocos2dx.javascript.model;

import ad.dispatch.AdController;
import ads.manager.AdConfigPrefs;
import ads.floor.AdPlacementRules;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import org.cocos2dx.javascript.AppActivity;

/**
 * Static predicates that map the current A/B group name to feature branches. Every check is an
 * exact whole-string match through StringUtils.isSame, so there is no prefix or family matching:
 * "bx4111us" does not satisfy the "bx4111" check, and each new variant must be listed explicitly.
 * Apart from isBx5701Group and isAbTestMultiLocalGroup, the methods read AppActivity.abtest at
 * call time, so results follow any later reassignment of that field. One group name can satisfy
 * several predicates, so callers that test them in sequence take whichever branch they check
 * first.
 */
public class AbTestFlags {
    public static boolean enabled = true;

    /** bx5701 A/B 测试组判断 */
    public static boolean isBx5701Group(String test) {
        // Compares the argument rather than AppActivity.abtest, so the caller picks which group
        // value is tested. This list includes "bx5701other", but isMiscAbGroup lists only the us,
        // eu and jkc variants of bx5701. For "bx5701other" the two methods therefore disagree.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(test, "bx5701us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(test, "bx5701eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(test, "bx5701jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(test, "bx5701other");
    }

    /** 全局 A/B 测试组判断 */
    public static boolean isBx4804OrBx6405Group() {
        // The two bx4903 entries count only while AdController.isAdEnabled() returns false. For
        // those names the result can change during a session without abtest changing. The other
        // entries depend on the name alone. Because || and && short-circuit, isAdEnabled() is
        // called only when abtest is one of the two bx4903 names.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4804other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6405")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6505")
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4903us") && !AdController.isAdEnabled())
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4903other") && !AdController.isAdEnabled())
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5956t3f4")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5961in")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5981in");
    }

    /** 全局 A/B 测试组判断 */
    public static boolean isSpecialAbGroup() {
        // Membership is decided entirely by the three AdPlacementRules checks, all given the same
        // AppActivity.abtest value. Evaluation stops at the first one that returns true, so a
        // later check is not called once an earlier one matches.
        return AdPlacementRules.isBx6603Allowed(AppActivity.abtest)
                || AdPlacementRules.isBx6609Allowed(AppActivity.abtest)
                || AdPlacementRules.isBx6610Allowed(AppActivity.abtest);
    }

    /** 额外 A/B 测试组判断：bx5732xx_bx5737xx 等 */
    public static boolean isBx5732ExtraBx5737Group() {
        // Each branch needs three fields to agree on the same suffix: abtest,
        // AbtestConfig.isBaseAbtest and AbtestConfig.isExtraAbtest. For example, abtest "bx5732us"
        // with isBaseAbtest "bx5732us" and isExtraAbtest "is_extra_bx5737us" matches. The same
        // pair with "is_extra_bx5737eu" does not. abtest "bx5732us" alone, or with a different
        // base value, is always false here.
        return (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732us")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732us")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5737us"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732eu")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732eu")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5737eu"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732jkc")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732jkc")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5737jkc"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732lowecpm")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732lowecpm")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5737lowecpm"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732other")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732other")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5737other"));
    }

    /** 全局 A/B 测试组判断 */
    public static boolean isBx4111Group() {
        // Only the exact name "bx4111" qualifies, with no regional or other suffix variants.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4111");
    }

    /**
     * 其他 A/B 测试组合并判断（含 bx53xx、bx60xx、bx62xx、bx59xx、bx6402 等）。
     */
    public static boolean isMiscAbGroup() {
        // This is a plain OR over exact names. The Javadoc groups them by family, but only the
        // literal strings below count. Order does not change the result. The one exception is that
        // AdConfigStore.globalFlagB is read only when abtest is "bx5424" or "bx5425". Those two
        // names qualify only while globalFlagB is false; every other name qualifies regardless of
        // flags. Names in this list can also satisfy other predicates, such as "bx5701us" for
        // isBx5701Group.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx3910_bx5023")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6602lowecpm")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6608lowecpm")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6507")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6425")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6601")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6306phmxbr")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4406_bx5023")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4110_bx5023")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5204useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5204other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx4966_bx5023")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5302useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5302other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5304useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5304other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5315useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5315other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5305useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5305other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5422useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5422other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5423useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5423other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5523")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5524")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5308useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5308other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5306useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5306other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5303other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5303useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5303jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5307other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5307useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5307jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5309other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5309useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5309jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5401")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5401_5502")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5401_5525")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5505")
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5424") && !AdConfigStore.globalFlagB)
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5425") && !AdConfigStore.globalFlagB)
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301useu_5351useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301jkc_5351jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301other_5351other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301useu_5352useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301jkc_5352jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301other_5352other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301useu_5353useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301jkc_5353jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5301other_5353other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5408")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5402")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5405")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5426")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5501jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5502jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5525jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5506useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5506jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5508")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5522useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5522jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5529")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5526")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5527")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5528")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5701us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5701eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5701jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5602us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5602eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5602jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5603us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5603eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5603jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5604us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5604eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5604jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5622us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5622eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5622jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5623us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5623eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5623jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6010us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6010eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6010jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6002uejkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6003uejkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6005us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6005eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6005jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6008us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6008eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6008jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6004us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6004eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6004jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6006")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6006other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6007")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6007other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6009net")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6024us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6024eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6024jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6025")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6026")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6027us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6027eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6027jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6101other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6306ru")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6101jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6102us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6102other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6124other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6125other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6132us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6132eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6132jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5935t3f4")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5951t3f3")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5981mx")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5952t3f3")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5953in")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5953mx")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5953id")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5961id")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5981id")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6221eu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6221jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6401jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6221lowecpm")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6206us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6206other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6204lowecpm")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6205lowecpm")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6223us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6223eji")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6223other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6402us")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6402jkc")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6402t8fh")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx6402other");
    }

    /** bx9958 低 eCPM 组 */
    public static boolean isBx9958LowEcpmGroup() {
        // Matches only the single name "bx9958lowecpm". Other bx9958 variants are false.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx9958lowecpm");
    }

    /** 额外 A/B 测试组判断：bx5732xx_bx5738xx 等 */
    public static boolean isBx5732ExtraBx5738Group() {
        // Same structure as isBx5732ExtraBx5737Group, but the extra flag must name bx5738 instead
        // of bx5737. isExtraAbtest holds one value at a time, so a given state can satisfy at most
        // one of these two methods. Both still need abtest and isBaseAbtest to carry the same
        // bx5732 suffix.
        return (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732us")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732us")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5738us"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732eu")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732eu")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5738eu"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732jkc")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732jkc")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5738jkc"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732lowecpm")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732lowecpm")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5738lowecpm"))
                || (com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5732other")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isBaseAbtest, "bx5732other")
                && com.zaldetec.juggle.common.utils.StringUtils.isSame(AbtestConfig.isExtraAbtest, "is_extra_bx5738other"));
    }

    /** 本地多组 A/B 测试组判断：bx203201in、bx203202in */
    public static boolean isAbTestMultiLocalGroup() {
        // This value comes from AdConfigPrefs, not AppActivity.abtest, so the result is
        // independent of the global group used everywhere else in this class. It is read once, so
        // both comparisons below test the same value even if the stored setting changes during the
        // call.
        String multiLocal = AdConfigPrefs.getAbtestMultiLocal();
        new StringBuilder().append("abtestMultiLocal:").append(multiLocal);
        // Only these two exact local names qualify. Any other stored value returns false.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(multiLocal, "bx203201in")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(multiLocal, "bx203202in");
    }

    /** bx5316 测试组 */
    public static boolean isBx5316Group() {
        // Only the three listed suffixes qualify. A bare "bx5316" or another regional suffix does
        // not match. None of these names appears in isMiscAbGroup, so the two predicates never
        // overlap.
        return com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5316other")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5316useu")
                || com.zaldetec.juggle.common.utils.StringUtils.isSame(AppActivity.abtest, "bx5316jkc");
    }
}
