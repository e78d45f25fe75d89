/*
 * Turns a server JSON object into static on/off switches. parseStrategyJson runs eleven setters in
 * a fixed order. Each setter looks for one key; when the key is present, it sets its flag to
 * whether the value reads "1" and, when on, appends the key to a shared list.
 * DynamicConfigModelSdk exposes the flags and DynamicConfigReportHelper reports the list, so both
 * only mean something after parsing. A missing key leaves its flag at its previous value, which is
 * false on first use.
 */
package com.zaldetec.juggle.ad.almax.business.works;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 解析sdk的原始json如果有下列字段，则开启功能
 */
public class DynamicConfigStrategyParseSdk {
    /**
     * Written here only by setRvOnePaAdunitBycaec355811e05cdd578 and read through
     * DynamicConfigModelSdk.isSetRvOnePaAdunitBycaec355811e05cdd578.
     */
    public static boolean isAllowSetRvOnePaAdunitBycaec355811e05cdd578;

    /**
     * The call order fixes the order of keys in sDynamicAllowConfigList, starting with the base
     * line and then bidder. Each setter catches its own exceptions, so one bad value does not stop
     * the rest. A null manager makes every has call throw inside its setter and leaves all flags
     * untouched. Calling this again re-evaluates present keys and appends enabled keys again,
     * since nothing here clears the list.
     */
    public static void parseStrategyJson(JSONObject manager) {
        try {
            //新基线
            setNewBaseLineSdk(manager);
            setLoadBidderSdk(manager);
            setInterstitialOneOrnAdunit(manager);
            setRvOnePaAdunit(manager);
            setChangeADUnitdAfterDay7Case2(manager);
            setInterstitailOneOrnAdunitByf95b3e11b6796c41(manager);
            setInterstitailOrnAdunitBycae9f14ac117903d(manager);
            setInterstitailOneOrnAdunitBy318751cf4db840b4(manager);
            setInterstitailOrnAdunitBy9086d2987c5e20ff(manager);
            setRvOnePaAdunitBy41b02a5baac82d68(manager);
            setRvOnePaAdunitBycaec355811e05cdd578(manager);
        } catch (Exception ignored) {

        }
    }

    /**
     * Maps "is_set_load_bidder_sdk" to isLoadBidder. An absent key returns before any write, so
     * the flag keeps its prior value and no entry is added. A present key always overwrites it, so
     * "0" turns an earlier true back to false.
     */
    private static void setLoadBidderSdk(JSONObject manager) {
        //是否开启 is_set_load_bidder_sdk
        boolean isAllow = false;
        try {
            if (!manager.has("is_set_load_bidder_sdk")) {
                return;
            }
            String value = manager.getString("is_set_load_bidder_sdk");
            // The comparison is on text: "1" enables, while "0", "true" or "2" leave the switch
            // off.
            isAllow = StringUtils.equals("1", value);
            isLoadBidder = isAllow;
            //保存到配置成功的list中
            //如果这个功能对应的开关的是否成功的key不一样，则在这里改一下
            addListByAllowConfig(isAllow, "is_set_load_bidder_sdk");
        } catch (Exception ignored) {
        }

    }


    /**
     * Maps "is_set_new_base_line_sdk" to isAllowNewBaseLine; it runs first, so its key leads the
     * list when enabled.
     */
    private static void setNewBaseLineSdk(JSONObject manager) {
        //是否开启 isAllowNewBaseLine
        boolean isAllow = false;
        try {
            if (!manager.has("is_set_new_base_line_sdk")) {
                return;
            }
            String value = manager.getString("is_set_new_base_line_sdk");
            isAllow = StringUtils.equals("1", value);
            isAllowNewBaseLine = isAllow;
            //保存到配置成功的list中
            //如果这个功能对应的开关的是否成功的key不一样，则在这里改一下
            addListByAllowConfig(isAllow, "is_set_new_base_line_sdk");
        } catch (Exception ignored) {
        }

    }

    /**
     * Maps the key of the same suffix to isAllowSetRvOnePaAdunitBycaec355811e05cdd578; it runs
     * last in parseStrategyJson.
     */
    private static void setRvOnePaAdunitBycaec355811e05cdd578(JSONObject manager) {
        //是否开启 is_set_rv_onepa_adunit_by_caec355811e05cdd578
        boolean isAllow = false;
        try {
            if (!manager.has("is_set_rv_onepa_adunit_by_caec355811e05cdd578")) {
                return;
            }
            String value = manager.getString("is_set_rv_onepa_adunit_by_caec355811e05cdd578");
            isAllow = StringUtils.equals("1", value);
            isAllowSetRvOnePaAdunitBycaec355811e05cdd578 = isAllow;
            //保存到配置成功的list中
            //如果这个功能对应的开关的是否成功的key不一样，则在这里改一下
            addListByAllowConfig(isAllow, "is_set_rv_onepa_adunit_by_caec355811e05cdd578");
        } catch (Exception ignored) {
        }

    }


    /**
     * Maps the key of the same suffix to isAllowSetRvOnePaAdunitBy41b02a5baac82d68, with the same
     * absent-key and "1" rules as the other setters.
     */
    private static void setRvOnePaAdunitBy41b02a5baac82d68(JSONObject manager) {
        //是否开启 is_set_rv_onepa_adunit_by_41b02a5baac82d68
        boolean isAllow = false;
        try {
            if (!manager.has("is_set_rv_onepa_adunit_by_41b02a5baac82d68")) {
                return;
            }
            String value = manager.getString("is_set_rv_onepa_adunit_by_41b02a5baac82d68");
            isAllow = StringUtils.equals("1", value);
            isAllowSetRvOnePaAdunitBy41b02a5baac82d68 = isAllow;
            //保存到配置成功的list中
            //如果这个功能对应的开关的是否成功的key不一样，则在这里改一下
            addListByAllowConfig(isAllow, "is_set_rv_onepa_adunit_by_41b02a5baac82d68");
        } catch (Exception ignored) {
        }

    }


    /**
     * Maps the key of the same suffix to isAllowSetInterstitailOneOrnAdunitBy318751cf4db840b4; the
     * key keeps the "interstitail" spelling used by the field.
     */
    private static void setInterstitailOneOrnAdunitBy318751cf4db840b4(JSONObject manager) {
        //是否开启 is_set_interstitail_oneorn_adunit_by_318751cf4db840b4
        boolean isAllow = false;
        try {
            if (!manager.has("is_set_interstitail_oneorn_adunit_by_318751cf4db840b4")) {
                return;
            }
            String value = manager.getString("is_set_interstitail_oneorn_adunit_by_318751cf4db840b4");
            isAllow = StringUtils.equals("1", value);
            isAllowSetInterstitailOneOrnAdunitBy318751cf4db840b4 = isAllow;
            //保存到配置成功的list中
            //如果这个功能对应的开关的是否成功的key不一样，则在这里改一下
            addListByAllowConfig(isAllow, "is_set_interstitail_oneorn_adunit_by_318751cf4db840b4");
        } catch (Exception ignored) {
        }

    }


    /**
     * Maps the key of the same suffix to isAllowSetInterstitailOrnAdunitBycae9f14ac117903d.
     */
    private static void setInterstitailOrnAdunitBycae9f14ac117903d(JSONObject manager) {
        //是否开启 is_set_interstitail_orn_adunit_by_cae9f14ac117903d
        boolean isAllow = false;
        try {
            if (!manager.has("is_set_interstitail_orn_adunit_by_cae9f14ac117903d")) {
                return;
            }
            String value = manager.getString("is_set_interstitail_orn_adunit_by_cae9f14ac117903d");
            isAllow = StringUtils.equals("1", value);
            isAllowSetInterstitailOrnAdunitBycae9f14ac117903d = isAllow;
            //保存到配置成功的list中
            //如果这个功能对应的开关的是否成功的key不一样，则在这里改一下
            addListByAllowConfig(isAllow, "is_set_interstitail_orn_adunit_by_cae9f14ac117903d");
        } catch (Exception ignored) {
        }

    }


    /**
     * Maps the key of the same suffix to isAllowSetInterstitailOneOrnAdunitByf95b3e11b6796c41; it
     * is the first of the suffixed setters to run.
     */
    private static void setInterstitailOneOrnAdunitByf95b3e11b6796c41(JSONObject manager) {
        //是否开启 is_set_interstitail_oneorn_adunit_by_f95b3e11b6796c41
        boolean isAllow = false;
        try {
            if (!manager.has("is_set_interstitail_oneorn_adunit_by_f95b3e11b6796c41")) {
                return;
            }
            String value = manager.getString("is_set_interstitail_oneorn_adunit_by_f95b3e11b6796c41");
            isAllow = StringUtils.equals("1", value);
            isAllowSetInterstitailOneOrnAdunitByf95b3e11b6796c41 = isAllow;
            //保存到配置成功的list中
            //如果这个功能对应的开关的是否成功的key不一样，则在这里改一下
            addListByAllowConfig(isAllow, "is_set_interstitail_oneorn_adunit_by_f95b3e11b6796c41");
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps the key of the same suffix to isAllowSetInterstitailOrnAdunitBy9086d2987c5e20ff.
     */
    private static void setInterstitailOrnAdunitBy9086d2987c5e20ff(JSONObject manager) {
        //是否开启 is_set_interstitail_orn_adunit_by_9086d2987c5e20ff
        boolean isAllow = false;
        try {
            if (!manager.has("is_set_interstitail_orn_adunit_by_9086d2987c5e20ff")) {
                return;
            }
            String value = manager.getString("is_set_interstitail_orn_adunit_by_9086d2987c5e20ff");
            isAllow = StringUtils.equals("1", value);
            isAllowSetInterstitailOrnAdunitBy9086d2987c5e20ff = isAllow;
            //保存到配置成功的list中
            //如果这个功能对应的开关的是否成功的key不一样，则在这里改一下
            addListByAllowConfig(isAllow, "is_set_interstitail_orn_adunit_by_9086d2987c5e20ff");
        } catch (Exception ignored) {
        }

    }

    /**
     * Maps "is_set_change_adunitd_after_day7_case2" to isAllowChangeADUnitdAfterDay7Case2.
     */
    private static void setChangeADUnitdAfterDay7Case2(JSONObject manager) {
        //是否开启 isAllowChangeADUnitdAfterDay7Case2
        boolean isAllow = false;
        try {
            if (!manager.has("is_set_change_adunitd_after_day7_case2")) {
                return;
            }
            String value = manager.getString("is_set_change_adunitd_after_day7_case2");
            isAllow = StringUtils.equals("1", value);
            isAllowChangeADUnitdAfterDay7Case2 = isAllow;
            //保存到配置成功的list中
            //如果这个功能对应的开关的是否成功的key不一样，则在这里改一下
            addListByAllowConfig(isAllow, "is_set_change_adunitd_after_day7_case2");
        } catch (Exception ignored) {
        }

    }

    /**
     * Maps "is_set_rv_onepa_adunit_sdk" to isAllowSetRvOnePaAdunit.
     */
    private static void setRvOnePaAdunit(JSONObject manager) {
        //是否开启 isAllowSetRvOnePaAdunit
        boolean isAllow = false;
        try {
            if (!manager.has("is_set_rv_onepa_adunit_sdk")) {
                return;
            }
            String value = manager.getString("is_set_rv_onepa_adunit_sdk");
            isAllow = StringUtils.equals("1", value);
            isAllowSetRvOnePaAdunit = isAllow;
            //保存到配置成功的list中
            //如果这个功能对应的开关的是否成功的key不一样，则在这里改一下
            addListByAllowConfig(isAllow, "is_set_rv_onepa_adunit_sdk");
        } catch (Exception ignored) {
        }

    }

    /**
     * Maps "is_set_interstitial_one_orn_adunit_sdk" to isAllowInterstitialSetOneOrnAdunit; the key
     * spells "interstitial" correctly, unlike the suffixed keys.
     */
    private static void setInterstitialOneOrnAdunit(JSONObject manager) {
        //是否开启 isAllowInterstitialSetOneOrnAdunit
        boolean isAllow = false;
        try {
            if (!manager.has("is_set_interstitial_one_orn_adunit_sdk")) {
                return;
            }
            String value = manager.getString("is_set_interstitial_one_orn_adunit_sdk");
            isAllow = StringUtils.equals("1", value);
            isAllowInterstitialSetOneOrnAdunit = isAllow;

            //保存到配置成功的list中
            //如果这个功能对应的开关的是否成功的key不一样，则在这里改一下
            addListByAllowConfig(isAllow, "is_set_interstitial_one_orn_adunit_sdk");
        } catch (Exception ignored) {
        }

    }

    //开启的功能开关
    public static boolean isAllowChangeADUnitdAfterDay7Case2;
    /**
     * These flags are public and mutable, default false, and within this class each is written
     * only by its matching setter.
     */
    public static boolean isAllowSetInterstitailOrnAdunitBy9086d2987c5e20ff;

    public static boolean isAllowSetInterstitailOrnAdunitBycae9f14ac117903d;
    public static boolean isAllowSetInterstitailOneOrnAdunitByf95b3e11b6796c41;

    public static boolean isAllowSetInterstitailOneOrnAdunitBy318751cf4db840b4;
    public static boolean isAllowSetRvOnePaAdunitBy41b02a5baac82d68;

    /**
     * Read through DynamicConfigModelSdk.isSetInterstitailOneOrnAdunit.
     */
    public static boolean isAllowInterstitialSetOneOrnAdunit;

    /**
     * 动态设置只用一个广告单元id
     */
    public static boolean isAllowSetRvOnePaAdunit;
    //新基线
    public static boolean isAllowNewBaseLine;
    //是否载入bidder
    public static boolean isLoadBidder;

    /**
     * Holds the keys of switches that were turned on, in the order the setters ran. It is shared
     * with callers through getDynamicAllowConfigList, and no access is synchronized.
     */
    private static List<String> sDynamicAllowConfigList = new ArrayList<>();

    /**
     * 配置成功的开关
     *
     * @param isAllow 是否成功
     * @param key     配置开关的key
     */
    protected static void addListByAllowConfig(boolean isAllow, String key) {
        // Records only enabled switches with a non-empty key; a false value adds nothing, so the
        // list shows what is on, not what was received.
        if (isAllow && !TextUtils.isEmpty(key)) {
            sDynamicAllowConfigList.add(key);
        }
    }

    public static List<String> getDynamicAllowConfigList() {
        // Returns the live list, not a copy, so a caller that adds or removes entries changes what
        // later reports see.
        return sDynamicAllowConfigList;
    }

    public static void printConfigSwitch() {
        // Lays out all eleven flags as name=value pairs in one line, e.g.
        // "DynamicConfigStrategyParseSdk{isAllowChangeADUnitdAfterDay7Case2=false, ...,
        // isAllowSetRvOnePaAdunit=true}".
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("DynamicConfigStrategyParseSdk{" +
                        "isAllowChangeADUnitdAfterDay7Case2=")
                .append(isAllowChangeADUnitdAfterDay7Case2)
                .append(", isAllowSetInterstitailOneOrnAdunitByf95b3e11b6796c41=")
                .append(isAllowSetInterstitailOneOrnAdunitByf95b3e11b6796c41)
                .append(", isAllowSetInterstitailOrnAdunitBycae9f14ac117903d=")
                .append(isAllowSetInterstitailOrnAdunitBycae9f14ac117903d)
                .append(", isAllowSetRvOnePaAdunitBycaec355811e05cdd578=")
                .append(isAllowSetRvOnePaAdunitBycaec355811e05cdd578)
                .append(", isAllowSetInterstitailOneOrnAdunitBy318751cf4db840b4=")
                .append(isAllowSetInterstitailOneOrnAdunitBy318751cf4db840b4)
                .append(", isAllowSetInterstitailOrnAdunitBy9086d2987c5e20ff=")
                .append(isAllowSetInterstitailOrnAdunitBy9086d2987c5e20ff)
                .append(", isAllowSetRvOnePaAdunitBy41b02a5baac82d68=")
                .append(isAllowSetRvOnePaAdunitBy41b02a5baac82d68)
                .append(", isAllowNewBaseLine=")
                .append(isAllowNewBaseLine)
                .append(", isLoadBidder=")
                .append(isLoadBidder)
                .append(", isAllowInterstitialSetOneOrnAdunit=")
                .append(isAllowInterstitialSetOneOrnAdunit)
                .append(", isAllowSetRvOnePaAdunit=")
                .append(isAllowSetRvOnePaAdunit)
                .append('}');

    }
}
