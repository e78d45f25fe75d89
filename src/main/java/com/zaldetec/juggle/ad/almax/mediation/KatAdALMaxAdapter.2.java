package com.zaldetec.juggle.ad.almax.mediation;

import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

/**
 * Every member shown here is static and takes no object state. Each one answers whether the
 * current A/B label is in a fixed list. The labels are matched whole, so related groups must each
 * be listed in full.
 */
public class KatAdALMaxAdapter implements BAdBaseInterface {

    /**
     * Returns true when abTest exactly equals one of the labels below. There is no prefix or
     * pattern matching. For example, "bx4902us" and "bx4902us_bx4908" are separate entries, and
     * listing one does not cover the other. Any label not listed, including one that differs only
     * in case or suffix, gives false.
     */
    public static boolean isAutoLoadOnClosed(String abTest) {
        // The argument order of StringUtils.equals differs on some lines below, which only matters
        // if that comparison is not symmetric. One label appears twice, and removing either copy
        // leaves the result the same. Every label in isBiddingNotAutoLoadOnClosed and
        // isBiddingNotAutoLoadOnClosedByInter is also in this list. When a label is removed here,
        // check those two methods as well.
        return StringUtils.equals(abTest, "bx3910_bx4906")
                || StringUtils.equals(abTest, "bx4406_bx4906")
                || StringUtils.equals(abTest, "bx4110_bx4906")
                || StringUtils.equals(abTest, "bx3803_bx4906")
                || StringUtils.equals(abTest, "bx4902us")
                || StringUtils.equals(abTest, "bx4902other")
                || StringUtils.equals(abTest, "bx4903us")
                || StringUtils.equals(abTest, "bx4903other")
                || StringUtils.equals(abTest, "bx4904us")
                || StringUtils.equals(abTest, "bx4904nous")
                || StringUtils.equals(abTest, "bx4902us_bx4908")
                || StringUtils.equals(abTest, "bx4902other_bx4908")
                || StringUtils.equals(abTest, "bx4908other")
                || StringUtils.equals(abTest, "bx4907us")
                || StringUtils.equals(abTest, "bx4907other")
                || StringUtils.equals(abTest, "bx4909us")
                || StringUtils.equals(abTest, "bx4909other")
                || StringUtils.equals(abTest, "bx4968_bx4966")
                || StringUtils.equals(abTest, "bx4968_bx4966_bx5025")
                || StringUtils.equals(abTest, "bx4902us_bx5026")
                || StringUtils.equals(abTest, "bx4902other_bx5026")
                || StringUtils.equals(abTest, "bx4902us_bx5027")
                || StringUtils.equals(abTest, "bx4902other_bx5027")
                || StringUtils.equals(abTest, "bx4902us_bx5028")
                || StringUtils.equals(abTest, "bx4902other_bx5028")
                || StringUtils.equals(abTest, "bx4966_bx5023")
                || StringUtils.equals(abTest, "bx5022us")
                || StringUtils.equals(abTest, "bx5022other")
                || StringUtils.equals(abTest, "bx5024us")
                || StringUtils.equals(abTest, "bx5024other")
                || StringUtils.equals(abTest, "bx5024us_bx5029")
                || StringUtils.equals(abTest, "bx5024other_bx5029")

                || StringUtils.equals(abTest, "bx5102useu")
                || StringUtils.equals(abTest, "bx5102other")
                || StringUtils.equals(abTest, "bx5104us")
                || StringUtils.equals(abTest, "bx5103us")
                || StringUtils.equals(abTest, "bx5103other")

                || StringUtils.equals(abTest, "bx5202useu")
                || StringUtils.equals(abTest, "bx5202other")
                || StringUtils.equals(abTest, "bx5203useu")
                || StringUtils.equals(abTest, "bx5203other")
                || StringUtils.equals(abTest, "bx5204useu")
                || StringUtils.equals(abTest, "bx5204other")
                || StringUtils.equals(abTest, "bx5205useu")
                || StringUtils.equals(abTest, "bx5205other")
                || StringUtils.equals(abTest, "bx5208useu")
                || StringUtils.equals(abTest, "bx5208other")
                || StringUtils.equals(abTest, "bx5209useu")
                || StringUtils.equals(abTest, "bx5209other")
                || StringUtils.equals(abTest, "bx5206useu")
                || StringUtils.equals(abTest, "bx5206other")
                || StringUtils.equals(abTest, "bx5310useu")
                || StringUtils.equals(abTest, "bx5310other")
                || StringUtils.equals(abTest, "bx5311useu")
                || StringUtils.equals(abTest, "bx5311other")
                || StringUtils.equals(abTest, "bx5406other")
                || StringUtils.equals(abTest, "bx5407other")
                || StringUtils.equals(abTest, "bx5312useu")
                || StringUtils.equals(abTest, "bx5312other")
                || StringUtils.equals(abTest, "bx5313useu")
                || StringUtils.equals(abTest, "bx5313other")
                || StringUtils.equals(abTest, "bx5314useu")
                || StringUtils.equals(abTest, "bx5314other")
                || StringUtils.equals(abTest, "bx5315useu")
                || StringUtils.equals(abTest, "bx5315other")
                || StringUtils.equals(abTest, "bx5207useu")
                || StringUtils.equals(abTest, "bx5207other")
                || StringUtils.equals(abTest, "bx203201in")
                || StringUtils.equals(abTest, "bx5302useu")
                || StringUtils.equals(abTest, "bx5302other")
                || StringUtils.equals("bx5304useu", abTest)
                || StringUtils.equals("bx5304other", abTest)
                || StringUtils.equals("bx5305useu", abTest)
                || StringUtils.equals("bx5305other", abTest)
                || StringUtils.equals("bx5422useu", abTest)
                || StringUtils.equals("bx5422other", abTest)
                || StringUtils.equals("bx5523", abTest)
                || StringUtils.equals("bx5524", abTest)

                || StringUtils.equals("bx5423useu", abTest)
                || StringUtils.equals("bx5423other", abTest)
                || StringUtils.equals("bx5308useu", abTest)
                || StringUtils.equals("bx5308other", abTest)
                || StringUtils.equals("bx5306useu", abTest)
                || StringUtils.equals("bx5306other", abTest)
                || StringUtils.equals(abTest, "bx5301other")
                || StringUtils.equals(abTest, "bx5301useu")
                || StringUtils.equals(abTest, "bx5301jkc")
                || StringUtils.equals(abTest, "bx5316other")

                || StringUtils.equals(abTest, "bx5316useu")
                || StringUtils.equals(abTest, "bx5316jkc")
                || StringUtils.equals(abTest, "bx5303other")
                || StringUtils.equals(abTest, "bx5303useu")
                || StringUtils.equals(abTest, "bx5303jkc")
                || StringUtils.equals(abTest, "bx5307other")
                || StringUtils.equals(abTest, "bx5307useu")
                || StringUtils.equals(abTest, "bx5307jkc")
                || StringUtils.equals(abTest, "bx5309other")
                || StringUtils.equals(abTest, "bx5309useu")
                || StringUtils.equals(abTest, "bx5309jkc")
                || StringUtils.equals(abTest, "bx5401")
                || StringUtils.equals(abTest, "bx5505")

                || StringUtils.equals(abTest, "bx5301useu_5351useu")
                || StringUtils.equals(abTest, "bx5301jkc_5351jkc")
                || StringUtils.equals(abTest, "bx5301other_5351other")

                || StringUtils.equals(abTest, "bx5301useu_5352useu")
                || StringUtils.equals(abTest, "bx5301jkc_5352jkc")
                || StringUtils.equals(abTest, "bx5301other_5352other")

                || StringUtils.equals(abTest, "bx5301useu_5353useu")
                || StringUtils.equals(abTest, "bx5301jkc_5353jkc")
                || StringUtils.equals(abTest, "bx5301other_5353other")

                || StringUtils.equals(abTest, "bx5408")
                || StringUtils.equals(abTest, "bx5402")
                || StringUtils.equals(abTest, "bx5403")
                || StringUtils.equals(abTest, "bx5405")

                || StringUtils.equals(abTest, "bx5424")
                || StringUtils.equals(abTest, "bx5425")
                || StringUtils.equals(abTest, "bx5426")

                || StringUtils.equals(abTest, "bx5501jkc")
                || StringUtils.equals(abTest, "bx5501other")
                || StringUtils.equals(abTest, "bx5401_5502")
                || StringUtils.equals(abTest, "bx5401_5525")

                || StringUtils.equals(abTest, "bx5502jkc")
                || StringUtils.equals(abTest, "bx5525jkc")
                || StringUtils.equals(abTest, "bx5502other")
                || StringUtils.equals(abTest, "bx5525other")

                || StringUtils.equals(abTest, "bx5503")
                || StringUtils.equals(abTest, "bx5504")

                || StringUtils.equals(abTest, "bx5506useu")
                || StringUtils.equals(abTest, "bx5506jkc")
                || StringUtils.equals(abTest, "bx5506other")

                || StringUtils.equals(abTest, "bx5508")

                || StringUtils.equals(abTest, "bx5529")
                || StringUtils.equals(abTest, "bx5522useu")
                || StringUtils.equals(abTest, "bx5522jkc")
                || StringUtils.equals(abTest, "bx5522other")

                || StringUtils.equals(abTest, "bx5526")
                || StringUtils.equals(abTest, "bx5527")
                || StringUtils.equals(abTest, "bx5528")

                || StringUtils.equals(abTest, "bx203703")
                || StringUtils.equals(abTest, "bx5701us")
                || StringUtils.equals(abTest, "bx5701eu")
                || StringUtils.equals(abTest, "bx5701jkc")
                || StringUtils.equals(abTest, "bx5701other")

                || StringUtils.equals(abTest, "bx5602us")
                || StringUtils.equals(abTest, "bx5602eu")
                || StringUtils.equals(abTest, "bx5602jkc")
                || StringUtils.equals(abTest, "bx5602other")

                || StringUtils.equals(abTest, "bx5603us")
                || StringUtils.equals(abTest, "bx5603eu")
                || StringUtils.equals(abTest, "bx5603jkc")
                || StringUtils.equals(abTest, "bx5603other")

                || StringUtils.equals(abTest, "bx5604us")
                || StringUtils.equals(abTest, "bx5604eu")
                || StringUtils.equals(abTest, "bx5604jkc")
                || StringUtils.equals(abTest, "bx5604other")
                || StringUtils.equals(abTest, "bx5905t3f4")
                || StringUtils.equals(abTest, "bx5903t3f4")

                || StringUtils.equals(abTest, "bx5622us")
                || StringUtils.equals(abTest, "bx5622eu")
                || StringUtils.equals(abTest, "bx5622jkc")
                || StringUtils.equals(abTest, "bx5622other")

                || StringUtils.equals(abTest, "bx5623us")
                || StringUtils.equals(abTest, "bx5623eu")
                || StringUtils.equals(abTest, "bx5623jkc")
                || StringUtils.equals(abTest, "bx5623other")

                || StringUtils.equals(abTest, "bx6001other")

                || StringUtils.equals(abTest, "bx6002uejkc")
                || StringUtils.equals(abTest, "bx6003uejkc")

                || StringUtils.equals(abTest, "bx6002other")
                || StringUtils.equals(abTest, "bx6003other")

                || StringUtils.equals(abTest, "bx6010us")
                || StringUtils.equals(abTest, "bx6010eu")
                || StringUtils.equals(abTest, "bx6010jkc")
                || StringUtils.equals(abTest, "bx6010other")

                || StringUtils.equals(abTest, "bx6005us")
                || StringUtils.equals(abTest, "bx6005eu")
                || StringUtils.equals(abTest, "bx6005jkc")
                || StringUtils.equals(abTest, "bx6005other")

                || StringUtils.equals(abTest, "bx6008us")
                || StringUtils.equals(abTest, "bx6008eu")
                || StringUtils.equals(abTest, "bx6008jkc")
                || StringUtils.equals(abTest, "bx6008other")

                || StringUtils.equals(abTest, "bx6004us")
                || StringUtils.equals(abTest, "bx6004eu")
                || StringUtils.equals(abTest, "bx6004jkc")
                || StringUtils.equals(abTest, "bx6004other")
                || StringUtils.equals(abTest, "bx6006")
                || StringUtils.equals(abTest, "bx6006other")
                || StringUtils.equals(abTest, "bx6007")
                || StringUtils.equals(abTest, "bx6007other")
                || StringUtils.equals(abTest, "bx6009net")

                || StringUtils.equals(abTest, "bx6024us")
                || StringUtils.equals(abTest, "bx6024eu")
                || StringUtils.equals(abTest, "bx6024jkc")
                || StringUtils.equals(abTest, "bx6024other")
                || StringUtils.equals(abTest, "bx6025")
                || StringUtils.equals(abTest, "bx6026")
                || StringUtils.equals(abTest, "bx6022")
                || StringUtils.equals(abTest, "bx6023")

                || StringUtils.equals(abTest, "bx6022other")
                || StringUtils.equals(abTest, "bx6023other")

                || StringUtils.equals(abTest, "bx6027us")
                || StringUtils.equals(abTest, "bx6027eu")
                || StringUtils.equals(abTest, "bx6027jkc")
                || StringUtils.equals(abTest, "bx6027other")

                || StringUtils.equals(abTest, "bx6101us")
                || StringUtils.equals(abTest, "bx9965us")
                || StringUtils.equals(abTest, "bx9963us")
                || StringUtils.equals(abTest, "bx6101other")
                || StringUtils.equals(abTest, "bx6306ru")
                || StringUtils.equals(abTest, "bx6101jkc")

                || StringUtils.equals(abTest, "bx6102us")
                || StringUtils.equals(abTest, "bx6102other")

                || StringUtils.equals(abTest, "bx6105us")
                || StringUtils.equals(abTest, "bx6105other")

                || StringUtils.equals(abTest, "bx6128other")

                || StringUtils.equals(abTest, "bx6124us")
                || StringUtils.equals(abTest, "bx6124eujkc")
                || StringUtils.equals(abTest, "bx6124other")

                || StringUtils.equals(abTest, "bx6125us")
                || StringUtils.equals(abTest, "bx6125eujkc")
                || StringUtils.equals(abTest, "bx6125other")

                || StringUtils.equals(abTest, "bx6124lowecpm")

                || StringUtils.equals(abTest, "bx6125lowecpm")

                || StringUtils.equals(abTest, "bx6132us")
                || StringUtils.equals(abTest, "bx6132eu")
                || StringUtils.equals(abTest, "bx6132jkc")
                || StringUtils.equals(abTest, "bx6132other")

                || StringUtils.equals(abTest, "bx6133us")
                || StringUtils.equals(abTest, "bx6133eu")
                || StringUtils.equals(abTest, "bx6133jkc")
                || StringUtils.equals(abTest, "bx6133other")

                || StringUtils.equals(abTest, "bx5933t3f4")
                || StringUtils.equals(abTest, "bx5935t3f4")
                || StringUtils.equals(abTest, "bx5936t3f4")
                || StringUtils.equals(abTest, "bx5937t3f4")

                || StringUtils.equals(abTest, "bx5951t3f3")
                || StringUtils.equals(abTest, "bx5951br")

                || StringUtils.equals(abTest, "bx5954t3f4")
                || StringUtils.equals(abTest, "bx5955t3f4")
                || StringUtils.equals(abTest, "bx5955t3f4")

                || StringUtils.equals(abTest, "bx6202us")
                || StringUtils.equals(abTest, "bx6202other")
                || StringUtils.equals(abTest, "bx6203us")
                || StringUtils.equals(abTest, "bx6203other")
                || StringUtils.equals(abTest, "bx6206us")
                || StringUtils.equals(abTest, "bx6206other")

                || StringUtils.equals(abTest, "bx6221eu")
                || StringUtils.equals(abTest, "bx6221jkc")
                || StringUtils.equals(abTest, "bx6401jkc")
                || StringUtils.equals(abTest, "bx6221lowecpm")
                || StringUtils.equals(abTest, "bx6204lowecpm")
                || StringUtils.equals(abTest, "bx6205lowecpm")

                || StringUtils.equals(abTest, "bx6223us")
                || StringUtils.equals(abTest, "bx6223eji")
                || StringUtils.equals(abTest, "bx6223other")

                || StringUtils.equals(abTest, "bx5952t3f3")
                || StringUtils.equals(abTest, "bx5952br")
                || StringUtils.equals(abTest, "bx5953in")
                || StringUtils.equals(abTest, "bx5953mx")
                || StringUtils.equals(abTest, "bx5953id")
                || StringUtils.equals(abTest, "bx5953br")

                || StringUtils.equals(abTest, "bx5956t3f4")
                || StringUtils.equals(abTest, "bx6405")
                || StringUtils.equals(abTest, "bx6505")

                || StringUtils.equals(abTest, "bx5957t3f4")
                || StringUtils.equals(abTest, "bx6406")

                || StringUtils.equals(abTest, "bx5961in")
                || StringUtils.equals(abTest, "bx5961id")
                || StringUtils.equals(abTest, "bx5961br")

                || StringUtils.equals(abTest, "bx6306phmxbr")
                || StringUtils.equals(abTest, "bx6402us")
                || StringUtils.equals(abTest, "bx6402jkc")
                || StringUtils.equals(abTest, "bx6402t8fh")
                || StringUtils.equals(abTest, "bx6402other")

                || StringUtils.equals(abTest, "bx6407")
                || StringUtils.equals(abTest, "bx6426")
                || StringUtils.equals(abTest, "bx6428us")
                || StringUtils.equals(abTest, "bx6428eu")
                || StringUtils.equals(abTest, "bx6425")
                || StringUtils.equals(abTest, "bx6427us")
                || StringUtils.equals(abTest, "bx6427eu")
                || StringUtils.equals(abTest, "bx6507")
                || StringUtils.equals(abTest, "bx6502")
                || StringUtils.equals(abTest, "bx6503");
    }

    /**
     * Unlike the other checks, this one takes no parameter. It reads the label and the country
     * from VSPUtils each time it is called, so the result follows whatever is stored there at the
     * moment of the call.
     */
    public static boolean isBX5307RU() {
        String abTest = VSPUtils.getInstance().getAbTest();
        // Only the three bx5307 groups go on to the country check. Every other label returns false
        // without reading the country value.
        if (StringUtils.equals(abTest, "bx5307useu")
                || StringUtils.equals(abTest, "bx5307jkc")
                || StringUtils.equals(abTest, "bx5307other")) {
            // The default "" can never match "RU", so a device with no stored country value is
            // treated as outside the group.
            String country = VSPUtils.getInstance().getString("hs_country_code_value", "");
            // Calling equalsIgnoreCase on the literal means a null country gives false rather than
            // throwing. The comparison ignores case, so a stored "ru" or "Ru" also counts.
            if ("RU".equalsIgnoreCase(country)) {
                return true;
            }
        }
        // This is reached both for labels outside the bx5307 groups and for bx5307 groups whose
        // country is not "RU".
        return false;
    }

    /**
     * Like isBX5307RU, this reads the label from VSPUtils rather than taking it as a parameter.
     * The three labels match the bx5525 entries in isAutoLoadOnClosed. Adding a new bx5525 variant
     * there does not change this result unless it is added here too.
     */
    public static boolean isBX5525(){
        String abTest = VSPUtils.getInstance().getAbTest();
        if (StringUtils.equals(abTest, "bx5401_5525")
                || StringUtils.equals(abTest, "bx5525jkc")
                || StringUtils.equals(abTest, "bx5525other")) {
            return true;
        }
        return false;
    }

    /**
     * Every label in this list is also accepted by isAutoLoadOnClosed, so this selects a subset of
     * those groups. It has no labels in common with isBiddingNotAutoLoadOnClosedByInter. A label
     * meant to be in both subsets would need to be added to each list separately.
     */
    public static boolean isBiddingNotAutoLoadOnClosed(String abTest) {
        // Java binds && tighter than ||. Only "bx4903us" and "bx4903other" are therefore combined
        // with isStartWifi5G4G(), and every other label matches on its own. Because of
        // short-circuit evaluation, isStartWifi5G4G() runs only when abTest is one of those two
        // labels. For bx4903us, the result is true only when that call also returns true. Wrapping
        // more terms in brackets, or moving the && to another line, would change which groups
        // depend on the network check.
        return StringUtils.equals(abTest, "bx4902other")
                || StringUtils.equals(abTest, "bx4902us")
                || StringUtils.equals(abTest, "bx4903us") && isStartWifi5G4G()
                || StringUtils.equals(abTest, "bx4903other") && isStartWifi5G4G()
                || StringUtils.equals(abTest, "bx4904us")
                || StringUtils.equals(abTest, "bx4904nous")
                || StringUtils.equals(abTest, "bx4902us_bx4908")
                || StringUtils.equals(abTest, "bx4902other_bx4908")
                || StringUtils.equals(abTest, "bx4908other")
                || StringUtils.equals(abTest, "bx4907us")
                || StringUtils.equals(abTest, "bx3910_bx4906")
                || StringUtils.equals(abTest, "bx4907other")
                || StringUtils.equals(abTest, "bx4909us")
                || StringUtils.equals(abTest, "bx4909other")
                || StringUtils.equals(abTest, "bx4968_bx4966")
                || StringUtils.equals(abTest, "bx4968_bx4966_bx5025")
                || StringUtils.equals(abTest, "bx4902us_bx5026")
                || StringUtils.equals(abTest, "bx4902other_bx5026")
                || StringUtils.equals(abTest, "bx4902us_bx5027")
                || StringUtils.equals(abTest, "bx4902other_bx5027")
                || StringUtils.equals(abTest, "bx4902us_bx5028")
                || StringUtils.equals(abTest, "bx4902other_bx5028")
                || StringUtils.equals(abTest, "bx5022us")
                || StringUtils.equals(abTest, "bx5024us")
                || StringUtils.equals(abTest, "bx5024us_bx5029")

                || StringUtils.equals(abTest, "bx5102useu")
                || StringUtils.equals(abTest, "bx5102other")

                || StringUtils.equals(abTest, "bx5104us")
                || StringUtils.equals(abTest, "bx5103us")

                || StringUtils.equals(abTest, "bx5202useu")
                || StringUtils.equals(abTest, "bx5202other")
                || StringUtils.equals(abTest, "bx5203useu")
                || StringUtils.equals(abTest, "bx5203other")
                || StringUtils.equals(abTest, "bx5205useu")
                || StringUtils.equals(abTest, "bx5205other")
                || StringUtils.equals(abTest, "bx5208useu")
                || StringUtils.equals(abTest, "bx5208other")
                || StringUtils.equals(abTest, "bx5209useu")
                || StringUtils.equals(abTest, "bx5209other")
                || StringUtils.equals(abTest, "bx5206useu")
                || StringUtils.equals(abTest, "bx5206other")
                || StringUtils.equals(abTest, "bx5310useu")
                || StringUtils.equals(abTest, "bx5310other")
                || StringUtils.equals(abTest, "bx5311useu")
                || StringUtils.equals(abTest, "bx5311other")
                || StringUtils.equals(abTest, "bx5406other")
                || StringUtils.equals(abTest, "bx5407other")
                || StringUtils.equals(abTest, "bx5312useu")
                || StringUtils.equals(abTest, "bx5312other")
                || StringUtils.equals(abTest, "bx5313useu")
                || StringUtils.equals(abTest, "bx5313other")
                || StringUtils.equals(abTest, "bx5314useu")
                || StringUtils.equals(abTest, "bx5314other")
                || StringUtils.equals(abTest, "bx5207useu")
                || StringUtils.equals(abTest, "bx5207other")
                || StringUtils.equals(abTest, "bx203201in")
                || StringUtils.equals(abTest, "bx5403")
                || StringUtils.equals(abTest, "bx5503")
                || StringUtils.equals(abTest, "bx5504");
    }


    /**
     * This is a separate list from isBiddingNotAutoLoadOnClosed. None of its labels appear there,
     * and every one appears in isAutoLoadOnClosed. Most are the "other" variants of their groups.
     * For example, "bx5501other" is listed here but "bx5501jkc" is not, so the sibling variants of
     * a group fall outside this method. Matching is exact and whole-string, as in the other
     * checks.
     */
    public static boolean isBiddingNotAutoLoadOnClosedByInter(String abTest) {
        // Inter
        return StringUtils.equals(abTest, "bx5501other")
                || StringUtils.equals(abTest, "bx5502other")
                || StringUtils.equals(abTest, "bx5506other")
                || StringUtils.equals(abTest, "bx5522other")
                || StringUtils.equals(abTest, "bx5525other")
                || StringUtils.equals(abTest, "bx5701other")
                || StringUtils.equals(abTest, "bx5602other")
                || StringUtils.equals(abTest, "bx5603other")
                || StringUtils.equals(abTest, "bx5604other")
                || StringUtils.equals(abTest, "bx5903t3f4")
                || StringUtils.equals(abTest, "bx5622other")
                || StringUtils.equals(abTest, "bx5623other")
                || StringUtils.equals(abTest, "bx6002other")
                || StringUtils.equals(abTest, "bx6003other")
                || StringUtils.equals(abTest, "bx6001other")
                || StringUtils.equals(abTest, "bx6010other")
                || StringUtils.equals(abTest, "bx6005other")
                || StringUtils.equals(abTest, "bx6008other")
                || StringUtils.equals(abTest, "bx6004other")
                || StringUtils.equals(abTest, "bx6024other")
                || StringUtils.equals(abTest, "bx6022other")
                || StringUtils.equals(abTest, "bx6023other")
                || StringUtils.equals(abTest, "bx6027other")
                || StringUtils.equals(abTest, "bx6124lowecpm")
                || StringUtils.equals(abTest, "bx6125lowecpm")
                || StringUtils.equals(abTest, "bx6132other")
                || StringUtils.equals(abTest, "bx6133other")
                || StringUtils.equals(abTest, "bx5933t3f4");
    }

}
