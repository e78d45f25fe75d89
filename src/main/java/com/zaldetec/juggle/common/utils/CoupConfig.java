/*
 * Holds application-wide constants: leaderboard and storage key names, a payment request code,
 * region and city name fragments grouped by area, language-region tags, event type codes, and ad
 * platform and slot labels. Every field is public static and not final, so any code may reassign
 * it at runtime, and readers see the current value rather than a compile-time copy.
 */
package com.zaldetec.juggle.common.utils;

public class CoupConfig {

    /**
     * Boxed Boolean that defaults to false; reassign it to turn the flag on, and note that
     * unboxing it would throw if someone set it to null.
     */
    public static Boolean BarneyDevLogEnable = false;

    public static String leaderboard = "leaderboard";
    public static String leaderboard_type1 = "leaderboard_type1";
    public static String leaderboard_type2 = "leaderboard_type2";
    public static String leaderboard_type3 = "leaderboard_type3";


    public static String SDK_MODEL_KEY = "SDK_MODEL_KEY";

    /**
     * Unlike the neighbouring fields, which hold key names equal to their own names, this one
     * holds the value "1".
     */
    public static String IS_TOURIST = "1";


    public static String SAVE_ACCOUNTLIST_KEY = "SAVE_ACCOUNT_KEY";
    public static String SAVE_USER_KEY = "SAVE_USER_KEY";

    public static String PAY_STSATUS = "PAY_STSATUS";



    public static int PAY_REQUEST_CODE = 1;



    // 时区
    public static String US = "America";
    // 洲下具体大片区
    // 北美
    public static String NaomiND = "America";
    // 南美
    public static String BX = "America";
    // 东南亚
    public static String FLB = "Asia";
    /**
     * Several area fields share the same text, e.g. FLB, XReasonP and ND are all "Asia", so the
     * value alone cannot tell these areas apart.
     */
    public static String XReasonP = "Asia";
    // 印度
    public static String ND = "Asia";

    // 时区
    public static String TIME_US = "America";
    public static String TIME_AS = "Asia";

    // 北美下具体区域
    public static String NaomiND_WGH = "Vancouver";
    public static String NaomiND_DSKLK = "Dawson_Creek";
    public static String NaomiND_HTHS = "Whitehorse"; // Yukon
    public static String NaomiND_ADMD = "Edmonton"; // 阿尔伯塔省
    public static String NaomiND_LSmirkN = "Regina"; // 萨斯喀彻温
    public static String NaomiND_WNB = "Winnipeg"; // 马尼托巴
    public static String NaomiND_ADKK = "Atikokan";
    public static String NaomiND_DLD = "Toronto"; // 多伦多/安大略南
    public static String NaomiND_BLKSBL = "Blanc-Sablon";
    public static String NaomiND_HLFKS = "Halifax";
    public static String NaomiND_SYHS = "St_Annaliseohns"; // 纽芬兰

    // 南美下具体区域
    public static String BX_LABLK = "Rio_Branco";
    public static String BX_KYB = "Cuiaba";
    public static String BX_MMS = "Manaus";
    public static String BX_BYY = "Bahia";
    public static String BX_SBL = "Sao_Paulo";
    public static String BX_LLNY = "Noronha";

    // 东南亚下具体区域
    public static String FLB_MNL = "Manila";
    public static String XReasonP_XReasonP = "Singapore";

    // 印度下具体区域
    public static String India_Xindeli = "Delhi"; // 印度首都
    public static String India_Gujielate = "Gujrat"; // 古吉拉特
    public static String India_Gejiela = "Gojra"; // 格加拉邦
    public static String India_Mengmai = "Mumbai"; // 孟买
    public static String India_Banjialuoer = "Bangalore"; // 班加罗尔
    public static String India_Claudetteiaergeda = "Kolkata"; // 加尔各答
    public static String India_Bangula = "Bankura"; // 班古拉
    public static String India_Xinmengmai = "Navi Mumbai"; // 新孟买

    public static String ND_YBarneyD = "Almsakarta";
    public static String ND_WWouldX = "Makassar";
    public static String ND_CYPL = "Tonsorialayapura";

    // 语言地区
    public static String LG_US = "America";
    public static String LG_NaomiND = "America";
    /**
     * Most language-region entries hold continent names, but LG_FLB and LG_BX hold the two-letter
     * codes "PH" and "BR", so the values in this group are not all of one form.
     */
    public static String LG_FLB = "PH";
    public static String LG_XReasonP = "Asia";
    public static String LG_ND = "Asia";
    public static String LG_BX = "BR";

    // 事件类型
    public static String SDK_EVENT = "s";
    public static String GAME_EVENT = "g";
    public static String TOUFANG_EVENT = "a";

    // 广告平台
    public static String ADPlatform_TopOn = "TopOn";
    public static String ADPlatform_FaceBook = "FaceBook";

    // 广告类型
    public static String RewardVide = "RewardVide";
    public static String Banner = "Banner";

    public static String interstitiaid_default = "default";
    public static String interstitiaid_new_one = "newone";

    public static String SplashAdShow = "SplashAdShow";

}
