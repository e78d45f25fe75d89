package org.cocos2dx.javascript.model;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.cocos2dx.javascript.AppActivity;

/**
 * A/B-test flag checks against {@code AppActivity.abtest}.
 */
public class AbTestFlags {

    /**
     * Decides whether ads may run for the current A/B group in AppActivity.abtest. It returns true
     * when isAdGroupEnabled() or isAdGroupFallbackEnabled() is true. Otherwise it returns the
     * result of isAdAbTestActive(), but only when abtest equals one of the listed group names; any
     * other value gives false.
     */
    public static boolean isAdAllowedByAbTest() {
        // This flag is read before the fallback. Because && short-circuits,
        // isAdGroupFallbackEnabled() is called only when groupEnabled is false.
        boolean groupEnabled = isAdGroupEnabled();
        // The name list applies only when neither the group flag nor the fallback flag is set.
        // With either flag set, control skips to the unconditional true at the end and abtest is
        // never compared.
        if (!groupEnabled && !isAdGroupFallbackEnabled()) {
            // Only the experiment groups listed below qualify, and only while isAdAbTestActive() holds.
            if (StringUtils.isEqual(AppActivity.abtest, "bx5202useu")) return isAdAbTestActive();
            // A match returns straight away with isAdAbTestActive(). A listed group whose test is
            // inactive therefore yields false and does not fall through to later entries.
            if (StringUtils.isEqual(AppActivity.abtest, "bx5202other")) return isAdAbTestActive();
            // Every entry returns the same call, so the order of entries does not change the
            // result. The first match ends the method, and a duplicate entry would never be
            // reached.
            if (StringUtils.isEqual(AppActivity.abtest, "bx6723")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6725")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6702")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6722")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6606lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6605lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6602lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6604lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6608lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6507")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6425")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6601")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6306phmxbr")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5203useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5203other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5205useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5205other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5204useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5204other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5209useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5209other")) return isAdAbTestActive();
            // Longer names that share a prefix with another entry, such as the "_"-joined names
            // further down, are written out in full as separate entries.
            if (StringUtils.isEqual(AppActivity.abtest, "bx203102")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203103")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203504")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203104c15")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203104other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203202in")) return isAdAbTestActive();

            // The blank-line blocks only group entries visually. Moving an entry from one block to
            // another leaves behavior unchanged, since every branch returns isAdAbTestActive().
            if (StringUtils.isEqual(AppActivity.abtest, "bx5302useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5302other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5304useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5304other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5315useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5315other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5305useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5305other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5422useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5422other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5423useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5423other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5523")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5524")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5308useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5308other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5306useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5306other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5316other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5316useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5316jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5303other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5303useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5303jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5307other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5307useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5307jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5309other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5309useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5309jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5401")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5505")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5424")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5425")) return isAdAbTestActive();
            // Each joined name is checked as one whole string. The entries for its parts, such as
            // "bx5301useu", are separate lines and are kept in addition to it.
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301useu_5351useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5351jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301other_5351other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301useu_5352useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5352jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301other_5352other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301useu_5353useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5353jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5301other_5353other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5408")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5402")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5405")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5403")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5426")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx5501jkc")) return isAdAbTestActive();
            // Joined names in this block follow the same rule: the whole string is one entry,
            // independent of the single-part entries around it.
            if (StringUtils.isEqual(AppActivity.abtest, "bx5401_5502")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5401_5525")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5502jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5525jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5503")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5504")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5506useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5506jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5508")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5522useu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5522jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5529")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5526")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5527")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5528")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx203502")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203503")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203505")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203702")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203703")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203704")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx5701us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5701eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5701jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5704")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5705")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5702")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5703")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx5602us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5602eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5602jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5603us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5603eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5603jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5604us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5604eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5604jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5905t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5622us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5622eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5622jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5623us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5623eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5623jkc")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx5722")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5723")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5724")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5725")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx203802")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203804")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203805")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203806")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203803")) return isAdAbTestActive();
            // This joined entry sits next to its parts, "bx203805" and "bx203806". Each of the
            // three is a separate comparison.
            if (StringUtils.isEqual(AppActivity.abtest, "bx203805_203806")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203902")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203903")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203904")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203906")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx203907")) return isAdAbTestActive();
            // As above, the joined entry and its two parts are three independent entries.
            if (StringUtils.isEqual(AppActivity.abtest, "bx203903_203904")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204002")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204003")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204104")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx6010us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6010eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6010jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6002uejkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6003uejkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6005us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6005eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6005jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6008us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6008eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6008jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6004us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6004eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6004jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6006")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6006other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6007")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6007other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6009net")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6024us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6024eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6024jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6025")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6026")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6022")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6023")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6027us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6027eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6027jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6101us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9965us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9963us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6101other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6306ru")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6101jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6102us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6102other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6105us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6105other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6128other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6124us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6124eujkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6124other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6125us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6125eujkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6125other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6132us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6132eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6132jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6133us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6133eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6133jkc")) return isAdAbTestActive();

            if (StringUtils.isEqual(AppActivity.abtest, "bx5936t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5935t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5937t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5951t3f3")) return isAdAbTestActive();
            // Names that differ only in their suffix, such as the "mx", "br", "in" and "id"
            // variants of one number, are distinct entries. Each one must be listed for that exact
            // value to qualify.
            if (StringUtils.isEqual(AppActivity.abtest, "bx5981mx")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5951br")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5981br")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5954t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5955t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6221eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6221jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6401jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6221lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6206us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6206other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6202us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6202other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6203us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6203other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6204lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6205lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6223us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6223eji")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6223other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5952t3f3")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5952br")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5953in")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5953mx")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5953id")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5953br")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5956t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6405")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6505")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204106")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5957t3f4")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6406")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9959other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9959lowecpm_thirteen")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9959jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9959us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9958uscaau")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9958eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9958jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9958other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204107")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5961in")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5981in")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5961id")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5981id")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5961br")) return isAdAbTestActive();
            // This entry extends "bx5981br" with extra characters. It is a separate name and must
            // stay listed if that value should qualify.
            if (StringUtils.isEqual(AppActivity.abtest, "bx5981brnotwifi")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5732us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5732eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5732jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx5732other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6407")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6426")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6402us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6402jkc")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6402t8fh")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6402other")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6428us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6428eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6427us")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6427eu")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204202")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204203")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204102")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204103")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6502")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6503")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6522")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6523")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx9958lowecpm")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204205")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx204207")) return isAdAbTestActive();
            if (StringUtils.isEqual(AppActivity.abtest, "bx6705")) return isAdAbTestActive();
            // The entries are compared one after another, so a value matching nothing is compared
            // against every entry before the method returns false. To make a new group qualify,
            // add an entry above the final return false.
            if (StringUtils.isEqual(AppActivity.abtest, "bx204202_204207")) return isAdAbTestActive();

            // No listed name matched. The result is false, and isAdAbTestActive() is not called on
            // this path.
            return false;
        }

        boolean adEnabled = AdFlags.adEnabled;
        // Reached only when groupEnabled or isAdGroupFallbackEnabled() is true. The result is true
        // whatever abtest holds and without consulting isAdAbTestActive().
        return true;
    }

}
