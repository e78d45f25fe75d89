/*
 * Sorts the device into a performance tier at startup and turns advertising, banner, interstitial,
 * analytics and attribution features on or off to match. checkConfigB reads total RAM (rounded to
 * one decimal and cached in MMKV), the Android API level, Build.MODEL and a stored ANR counter,
 * then walks an ordered chain of checks and writes the results into static fields of AppActivity,
 * DemokApplication, StartUp2Trace and VSPUtils. The first matching rule wins. It then calls
 * checkBeforeInit, which applies ANR-count and free-memory overrides and may rename the tier,
 * before the final tier string goes to the APM manager as a user tag. Those static flags are
 * shared state, so this must run before any code that reads them.
 */
package org.cocos2dx.javascript.model;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import androidx.startup.StartUp2Trace;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.DeviceUtils;
import org.cocos2dx.javascript.apm.AthenaApmManager;
import org.cocos2dx.javascript.datatester.PerformanceHelper;
import org.cocos2dx.javascript.datatester.talnetix.Perf61th1Helper;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckConfigHelper {
    /**
     * Model names matched against Build.MODEL with List.contains, so the match is exact and
     * case-sensitive. Together with lowLess2Device this puts a device into the "lowless" tier in
     * every memory band above 1.1 GB. That happens only when no earlier rule, such as the
     * API-level, deviceMoreANR or lowDeviceHighCost checks, has matched first.
     */
    static final List<String> lowLessDevice = Arrays.asList(
            "Lenovo TB-7306F",
            "M8L",
            "F-41A",
            "TECNO BD4i",
            "TW102",
            "6102H",
            "Moto G (5S)",
            "TECNO BD4a",
            "Moto G (5) Plus",
            "6165H",
            "TECNO BD4h",
            "G312",
            "vivo 1606",
            "Moto G (4)",
            "Infinix X6511E",
            "TA-1032",
            "22071212AG",
            "220733SL",
            "TECNO BD4j",
            "Infinix X6512",
            "Nokia G11",
            "moto g play (2021)",
            "AGS-L03",
            "TECNO LC7",
            "vivo 1610",
            "B140DL",
            "moto g play (XT2093DL)",
            "220733SI",
            "SO-02K",
            "801SO",
            "moto g(8) play",
            "TECNO KG5h",
            "TA-1038",
            "vivo 1801",
            "W_C800",
            "100011886A",
            "SM-G800F",
            "B3-A40",
            "GM 5 Plus d",
            "EA1002",
            "SM-G900W8",
            "ASUS_X00HD",
            "Scepter8",
            "Z982",
            "F-02H",
            "TECNO KF6",
            "Infinix HOT 4",
            "U705AA",
            "LG-V521",
            "Lenovo K33b36",
            "P028",
            "Z42",
            "M760",
            "A55",
            "Silver Max Pro",
            "9024O",
            "XT1710-02",
            "Nokia 2 V Tella",
            "Lenovo TB-8506X",
            "S7-SH",
            "TURKCELL T70",
            "TECNO KB7j",
            "100044018G",
            "Lenovo TB-8506F",
            "REVVLPLUS C3701A",
            "LGLS755",
            "100092980",
            "Power Armor 14",
            "LAVA Z3 UP 2",
            "F8331",
            "SM-J327V",
            "I3113",
            "Nokia 3.1 C",
            "Infinix X626",
            "X7",
            "HTC Desire 12",
            "SM-G800H",
            "ASUS_X008D",
            "P13_Blue_Plus_2022",
            "I4113",
            "K10",
            "SM-G900T",
            "K87CA",
            "MO-01J",
            "KT107",
            "V22",
            "P00C",
            "SM-A500M",
            "vivo 1719",
            "ASUS_X008DC",
            "Lenovo TB-X304F",
            "TA-1028",
            "A502DL",
            "901FJ",
            "U693CL",
            "Infinix X571",
            "100003561",
            "COVET_PRO_LITE",
            "Venus E3",
            "LG-K200",
            "Infinix X559C",
            "SM-G901F",
            "Nokia C2 Tennen",
            "Venus e5",
            "SAMSUNG-SM-T337A",
            "X5-LG",
            "BG2-U01",
            "GM 5 Plus",
            "P00L",
            "Z22",
            "MAX5",
            "SM-T377T",
            "SM-N9208",
            "Nexus 5X",
            "SM-J500FN",
            "TECNO CA7",
            "Sunshine_T1_Elite",
            "SUGAR T10",
            "P024",
            "Lenovo TB-8505XS",
            "J5",
            "SOV35",
            "HUAWEI CAN-L01",
            "A55 Pro",
            "moto g play - 2023",
            "SM-N910F",
            "S31",
            "SM-G925T",
            "801LV",
            "SO-04H",
            "SM-A700F",
            "SM-G5700",
            "SM-A300FU"
    );

    /**
     * Always tested together with lowLessDevice through ||, so an entry here has exactly the same
     * effect as one in the first list.
     */
    static final List<String> lowLess2Device = Arrays.asList(
            "SKY B63",
            "MEIZU M6",
            "Note_4CAM",
            "Infinix HOT 4 Pro",
            "SL104D",
            "Elite P55Max",
            "MAGNO C2",
            "TECNO CX Air",
            "VNT_Tab8",
            "NITRO N62",
            "STAR5",
            "X55",
            "9024W",
            "HN2-M16Q",
            "PX12",
            "P63L",
            "Digit Glory1",
            "DVK87 Orion 8 Tab",
            "F8332",
            "Mi-4c",
            "Olax Prime 12",
            "Lenovo TB-X606XA",
            "Intel Braswell Chromebook",
            "DIGIT INFINITY",
            "Hisense F24",
            "P1_AMATEUR",
            "Wildfire E star",
            "Vodafone Pro 4G",
            "Logicom La Tab 129",
            "SH-04H",
            "NEO 5",
            "EUT110-11A",
            "N155DL",
            "KYV42",
            "Samsung Chromebook 3",
            "MT-1011QR",
            "Acer Chromebook R13 (CB5-312T)",
            "5516D",
            "TECNO P904",
            "KL9878AE",
            "Dslide_1021",
            "M4 SS4458-R",
            "NOVA 6.5",
            "T10Pro",
            "HT8WB1RBK02",
            "X63",
            "M22",
            "IRIS",
            "V23",
            "N9560",
            "Doro 8035",
            "QMobile Evok Power",
            "P9",
            "GT-N8000",
            "Ocean_9",
            "TA-10-232",
            "KYV44_u2",
            "LG-M257",
            "V9X",
            "SO-05G",
            "GA7133",
            "MAX_2_Ultra",
            "VZH",
            "S9_ultra",
            "M118",
            "LM-K735",
            "MAX3",
            "E0119",
            "H1",
            "BLADE V8",
            "QT2108KB",
            "i15_ultra",
            "12 Pro Max",
            "A5Pro",
            "SH-L02",
            "Max80 Plus",
            "i14proMax",
            "S16",
            "MBOX",
            "GIONEE F205",
            "A503DL",
            "Z-T10",
            "M790",
            "SATURN",
            "Vi_Note",
            "KL628_HL",
            "F8X",
            "A7Pro",
            "M27",
            "Z965",
            "M730",
            "TECNO WX4 Pro",
            "9097",
            "meanIT X4",
            "You L",
            "H96 PRO+",
            "P852X",
            "PAD-7-V6",
            "Swift 2",
            "SM-T530",
            "TabletEXO Wave i101H",
            "Aries_8in",
            "ASUS Chromebook Flip C302",
            "C11",
            "itel A42 Plus",
            "La_Tab_128",
            "NID-7022",
            "ART1",
            "HT8WB1RBK03",
            "V10A",
            "RCT6876Q22N",
            "Micromax Q4310",
            "Diamond 2",
            "Mione Q11",
            "8CY",
            "M4 SS4453-R",
            "MP21",
            "MBXse8717",
            "C30 Pro",
            "Nokia C300",
            "V1",
            "K960",
            "TPM4G_E108",
            "KL9878A_EEA",
            "ZC551KL",
            "SOT31",
            "Q88D_FUFEN_EEA",
            "NOTE12 PLUS",
            "D68S",
            "Y60",
            "Tab S8 5G",
            "V2s_GL",
            "i7_ultra",
            "CT201",
            "1804",
            "SMB-H8009",
            "V10X",
            "C81W_EEA",
            "A08",
            "Micromax Bharat 5 Plus",
            "SM-J727A",
            "Azupik",
            "M002K-2",
            "8076_EEA",
            "pixel 2 xl",
            "HUAWEI MLA-L01",
            "Welwitcha-J60",
            "Masstel Tab10 Edu",
            "SK5502",
            "SH-02H",
            "3207",
            "SMART_W20X",
            "Tab 14Pro Max",
            "Note2_PLUS",
            "eSTAR BEAUTY 3 HD Quad core",
            "Model T1",
            "Archos T101 HD",
            "S8001",
            "B85",
            "Note4_Plus",
            "ELUGA Ray 550",
            "HEAVEN 10.1",
            "MID7399_WW",
            "Dbook112_EEA",
            "MT-750QR",
            "C-700",
            "TAB-001",
            "SHIELD Tablet K1",
            "Z104",
            "X96mini_RP",
            "i13 pro Max",
            "AT701U",
            "ASUS_Z01BDC",
            "KAAN_A1",
            "S119",
            "prime5",
            "TK80",
            "TAB 7 PRO",
            "TEO10S",
            "SC-813",
            "M121",
            "TBQG1031"
    );


    /**
     * Consulted only inside the "lowless" branch of the memory bands above 2.1 GB, where a match
     * also turns ads off. An entry therefore changes behaviour only when the model is also in
     * lowLessDevice or lowLess2Device.
     */
    static final List<String> lowLess3Device = Arrays.asList(
            "6102H",
            "6165H",
            "A55",
            "A55 Pro",
            "ASUS_X008D",
            "ASUS_X00HD",
            "C30 Pro",
            "F-02H",
            "F8332",
            "F8X",
            "GM 5 Plus",
            "GM 5 Plus d",
            "HT8WB1RBK02",
            "HTC Desire 12",
            "Infinix X571",
            "Infinix X626",
            "LAVA Z3 UP 2",
            "Lenovo TB-8506X",
            "M118",
            "M121",
            "M22",
            "M27",
            "M730",
            "M760",
            "MEIZU M6",
            "Moto G (4)",
            "MP21",
            "NOTE12 PLUS",
            "P00L",
            "P13_Blue_Plus_2022",
            "P9",
            "Redmi 4X",
            "S9_ultra",
            "Silver Max Pro",
            "SO-04H",
            "SO-05G",
            "SOT31",
            "Tab 14Pro Max",
            "TECNO BD4i",
            "TECNO BD4j",
            "TECNO CA7",
            "TECNO LC7",
            "V2s_GL",
            "vivo 1719",
            "VNT_Tab8",
            "W_C800",
            "Z42"
    );
    /**
     * Checked after the two lowless lists in every memory band, so a model present in both a
     * lowless list and this one is tagged "lowless", not "lowmore".
     */
    static final List<String> lowMoreDevice = Arrays.asList(
            "220333QPG",
            "Star 5",
            "Nitro 8",
            "Infinix X627",
            "SHV40",
            "TA-1021",
            "SL101AE",
            "A201KC",
            "704SH",
            "KYV43",
            "SH-01K",
            "N152DL",
            "Stratus_C5_Elite",
            "EC1002",
            "Redmi 4A",
            "SHV48",
            "vivo 1724",
            "TECNO KG5",
            "TECNO KF6j",
            "Schok Volt SV55",
            "Moto G (5S) Plus",
            "SH-02M",
            "Infinix X665B",
            "moto g(6)",
            "Infinix X657B",
            "moto e(7)",
            "SM-A022M",
            "moto g pure",
            "moto e(7) power",
            "TECNO KG5j",
            "Redmi 7",
            "Redmi 5A",
            "Infinix X6511B",
            "LS1542QWN",
            "vivo 1606",
            "LM-K410",
            "motorola one",
            "TECNO BD4",
            "moto e5 play",
            "MRD-LX3",
            "SM-J700F",
            "Redmi 5",
            "220733SH",
            "itel A661L",
            "TECNO PR651",
            "Infinix PR652B",
            "TECNO KG5h",
            "moto e5",
            "Lenovo TB-X306F",
            "TECNO KC8",
            "itel A551L",
            "220743FI",
            "SM-J700M",
            "LM-X120",
            "Redmi 4X",
            "Redmi Note 5A",
            "Moto G (5)",
            "Moto E (4) Plus",
            "TECNO PR651H",
            "Lenovo TB-X306X",
            "Pixel 4 XL",
            "itel S661L",
            "220733SPI",
            "moto e5 plus",
            "Redmi 4",
            "Lenovo TB-X505F",
            "vivo 1817",
            "Lenovo TB-8505F",
            "Lenovo TB-8505X",
            "Nokia 1.4",
            "9137W",
            "A509DL",
            "Moto E (4)",
            "AMN-LX3",
            "LYA-AL00",
            "KYV47",
            "DRA-LX2",
            "TECNO KF6",
            "ASUS_X00RD",
            "ACK2326",
            "Lenovo TB-8505FS",
            "CPH2477",
            "CPH2471",
            "CPH2269",
            "vivo 1906",
            "V2026",
            "vivo 1904",
            "CPH2387",
            "CPH2127",
            "TECNO BF7"
    );

    /**
     * Plays the same role for the "lowmore" branch that lowLess3Device plays for "lowless": above
     * 2.1 GB it turns ads off, but only for models that already matched lowMoreDevice.
     */
    static final List<String> lowMoreDevice2 = Arrays.asList(
            "220333QPG",
            "220733SH",
            "220733SPI",
            "220743FI",
            "Infinix X627",
            "Infinix X657B",
            "Infinix X665B",
            "Lenovo TB-8505X",
            "Lenovo TB-X306X",
            "Nokia 1.4",
            "Redmi 4",
            "Redmi 4A",
            "Redmi 4X",
            "Redmi 5A",
            "Schok Volt SV55",
            "Star 5",
            "TECNO BD4",
            "TECNO BF7",
            "TECNO KF6j",
            "vivo 1724"
    );

    /**
     * Checked right after the API-level test and before any memory band, so a listed model with
     * more than 1.1 GB and API 24+ gets "line8" with every feature disabled, whatever its RAM. A
     * repeated entry is harmless because only membership is tested.
     */
    static final List<String> deviceMoreANR = Arrays.asList(
            "Nokia G10",
            "100011886",
            "Nokia G20",
            "Nokia 2.4",
            "Nokia 2.3",
            "Nokia 3.4",
            "Nokia 7.2",
            "Nokia 3.2",
            "G300",
            "TECNO BD2p",
            "Nokia 6.2",
            "Nokia C100",
            "Nokia C10",
            "Nokia 4.2",
            "U316AT",
            "Nokia C1 2nd Edition",
            "EC211002",
            "Nokia 3.4",
            "F-02L",
            "W-K610-EEA",
            "W-K610-OPE",
            "U616AT",
            "Alpha",
            "Alpha 950",
            "Scepter 8 Tablet",
            "RCT6K03W13",
            "K87CC",
            "TYD-108H",
            "F-03H",
            "PSP7550DUO",
            "ES-MAX10",
            "M653",
            "Lenovo TB2-X30L",
            "XT1585",
            "RCT6A03W13E",
            "Nexus 5",
            "Z558VL",
            "Stratus_C5",
            "Elite J55US",
            "NX589J",
            "TEENO",
            "RC555L",
            "SO-02G",
            "SHV32",
            "N5502L",
            "U325AC",
            "TB-X704A",
            "Vestel_5000_2gb",
            "HUAWEI KII-L21",
            "TURKCELL T80",
            "Lenovo P1a41",
            "Alcatel_5098O",
            "GATA30812",
            "iQT800",
            "Nokia 5.1",
            "F-04H",
            "Lenovo TB2-X30F",
            "F-05J",
            "Moto X Play",
            "E6633",
            "VIA F30 Plus",
            "ASUS_Z010D",
            "SM-S903VL",
            "ASUS_Z01BDB",
            "KIW-L21",
            "LT C1400",
            "Gtel Infinity 9",
            "Hisense F23",
            "DS-CL1",
            "C21 Pro",
            "X2",
            "Nexus 7",
            "SH-02J",
            "SOV32",
            "Infinix X603",
            "Mione Q10",
            "SM-T330NU",
            "EC211003",
            "A0001",
            "F-04J",
            "C80",
            "i13 Pro Max",
            "WP18",
            "X1030X",
            "9008A",
            "i14 Pro Max",
            "STV100-4",
            "K7",
            "Moto C Plus",
            "TECNO BD2d",
            "100011885",
            "Wiko U614AS",
            "SO-01J",
            "TECNO BE6",
            "Lenovo TB-X103F",
            "Nokia 2.2",
            "HPP-L55B",
            "Nokia 3.1",
            "Core-X3",
            "Lenovo TB-X104F",
            "Star 4",
            "U705AC",
            "TA-1020",
            "100071485",
            "TECNO BD3",
            "Moto G Play",
            "Wiko U316AT",
            "100071483",
            "TMRVL4G",
            "TECNO BE6j",
            "Nokia C2 2nd Edition",
            "Lenovo TB-7305X",
            "itel S661W",
            "itel P552W",
            "itel A631W",
            "itel P551W",
            "A60",
            "itel A662L",
            "moto g(6) play",
            "SM-G530H",
            "TECNO B1c",
            "TECNO LC6",
            "VOG-TL00",
            "JSN-AL00a",
            "220733SG",
            "MAR-AL00",
            "220733SFG",
            "RMX3231",
            "vivo 2015",
            "V2217",
            "RMX2185"
    );

    /**
     * Models whose tier becomes "lowDeviceHighCost". checkBeforeInit handles this tag separately
     * when exactly one ANR has been recorded.
     */
    static final List<String> lowDeviceHighCost = Arrays.asList(
            "T602DL",
            "T603DL",
            "EA211002",
            "U318AA",
            "4188R",
            "ZTE Blade A3 2020",
            "4188C",
            "N1374DL",
            "U319AA",
            "WTCKT01",
            "moto e13",
            "U304AA",
            "Infinix X6515",
            "23026RN54G",
            "23021RAA2Y",
            "M2003J15SC",
            "RMX3830",
            "Redmi Note 8",
            "M2004J19C",
            "M2006C3LG"
    );

    /**
     * Used only in the 3.2–4.0 GB band, and only when isPreLoad() returns false. A preinstalled
     * copy on these models falls through to the API-level checks instead.
     */
    static final List<String> oppoLowDevice = Arrays.asList(
            "CPH2179",
            "CPH2185",
            "CPH2239",
            "CPH2273",
            "CPH2325",
            "PFTM20"
    );

    static final List<String> group1Device = Arrays.asList(
            "CPH2139"
            , "CPH2271"
            , "V2254"
            , "23028RN4DG"
            , "itel A665L"
            , "23028RNCAG"
            , "CPH2239"
            , "CPH2325"
            , "CPH2591"
    );

    /**
     * In the fallback branches of the 2.2–3.1 and 3.2–4.0 GB bands, a match turns banners off
     * before the API-level checks run. It does not change the tier string.
     */
    static final List<String> group2Device = Arrays.asList(
            "RMX3511"
            , "22126RN91Y"
            , "22120RN86G"
            , "23129RN51X"
            , "23053RN02Y"
            , "RMX3834"
            , "V2204"
            , "23124RA7EO"
            , "SM-A155F"
            , "TECNO BG6"
            , "Infinix X6525"
    );

    /**
     * Applied last, in checkBeforeInit, and only while ads are still enabled. A match turns ads
     * off and replaces the tier string with "highCrash".
     */
    static final List<String> highCrashDevice = Arrays.asList(
            "SM-J250F",
            "moto g(6)",
            "S42",
            "SM-T380",
            "SM-T810",
            "SM-T555",
            "SM-T815",
            "SM-T550",
            "LG-V530",
            "itel L6502"
    );

    /**
     * Matched only when the final tier is "normal". A match sets Perf61th1Helper.isABtest and
     * changes nothing else here.
     */
    static final List<String> highANR = Arrays.asList(
            "V2204",
            "itel A665L",
            "CPH2471",
            "CPH2269",
            "V2026",
            "V2254",
            "Infinix X6525B",
            "23028RN4DG",
            "23028RNCAG",
            "23026RN54G",
            "Infinix X688B"
    );
    /**
     * Read once when the class is initialised. Every list lookup compares against this exact
     * string.
     */
    static final String deviceModel = Build.MODEL;
    /**
     * API level, compared below against 24, 26, 28, 29 and the range 30–33.
     */
    static final int releaseCode = Build.VERSION.SDK_INT;


    public static boolean isCheckTest = false;

    /**
     * Returns the chosen tier string after both this method and checkBeforeInit have written their
     * flags. It needs a Context that can provide ActivityManager, because total and available
     * memory come from the system. Flags are only ever set to false or true-for-restriction here,
     * never re-enabled, so their defaults must be the permissive values before the first call.
     */
    public static String checkConfigB(Context context) {
        // Emptied first so a repeated call does not append a second "device:" keyword on top of
        // the previous one.
        AppActivity.keywordsList.clear();
        // Rounded to one decimal, so the band limits below act on values like 1.1, 2.1, 3.1 and
        // 4.0 rather than raw byte counts. The value is also published to DeviceUtils for other
        // readers.
        totalMemG = getTotalMemGCache(context);
        DeviceUtils.RAMTotalValueG = totalMemG;
        // Band up to 1.1 GB: the check is a spelled-out <=, and every feature and tracker is
        // switched off. This is the only branch that adds no keyword, so keywordsList stays empty.
        if (totalMemG < 1.1 || totalMemG == 1.1) {
            AppActivity.s_optimize_userwaynum = "lowram";
            AppActivity.isADShow = false;
            DemokApplication.isInitFireBase = false;
            DemokApplication.isInitAppsFlyer = false;
            AppActivity.isBannerShow = false;
            DemokApplication.isInitHSTrack = false;
            DemokApplication.isLowRAM = true;
            StartUp2Trace.setIsTakeover(true);
            StartUp2Trace.setIsTurnOffFirebase(true);
            VSPUtils.getInstance().setStartHsEvent(false);
        } else {
            // Everything below runs inside a try, so any Throwable from the list lookups or
            // VSPUtils reads ends in the "unset" tier. Flags already set before the throw keep
            // their values.
            try {
                // API below 24 (before Android 7.0) gets the same full shutdown as the lowest RAM
                // band, regardless of memory or model.
                if(releaseCode<24){
                    AppActivity.s_optimize_userwaynum = "lowos6";
                    AppActivity.keywordsList.add("device:lowos6");
                    AppActivity.isADShow = false;
                    DemokApplication.isInitFireBase = false;
                    DemokApplication.isInitAppsFlyer = false;
                    AppActivity.isBannerShow = false;
                    StartUp2Trace.setIsTakeover(true);
                    StartUp2Trace.setIsTurnOffFirebase(true);
                    DemokApplication.isInitHSTrack = false;
                    VSPUtils.getInstance().setStartHsEvent(false);
                }else if(deviceMoreANR.contains(deviceModel)){
                    AppActivity.s_optimize_userwaynum = "line8";
                    AppActivity.isADShow = false;
                    DemokApplication.isInitFireBase = false;
                    DemokApplication.isInitAppsFlyer = false;
                    AppActivity.isBannerShow = false;
                    StartUp2Trace.setIsTakeover(true);
                    StartUp2Trace.setIsTurnOffFirebase(true);
                    DemokApplication.isInitHSTrack = false;
                    VSPUtils.getInstance().setStartHsEvent(false);
                }else if(lowDeviceHighCost.contains(deviceModel)){
                    AppActivity.s_optimize_userwaynum = "lowDeviceHighCost";
                    AppActivity.isBannerShow = false;
                    if(totalMemG<2.1||totalMemG==2.1) {
                        AppActivity.isADShow = false;
                        DemokApplication.isInitFireBase = false;
                        DemokApplication.isInitAppsFlyer = false;
                        StartUp2Trace.setIsTakeover(true);
                        StartUp2Trace.setIsTurnOffFirebase(true);
                        DemokApplication.isInitHSTrack = false;
                        VSPUtils.getInstance().setStartHsEvent(false);
                    }
                }else if(totalMemG < 2.1 || totalMemG == 2.1) {
                    if (lowLessDevice.contains(deviceModel) || lowLess2Device.contains(deviceModel) ) { //(lowless)
                        AppActivity.s_optimize_userwaynum = "lowless";
                        AppActivity.keywordsList.add("device:lowless");
                        AppActivity.isBannerShow = false;
                        AppActivity.isADShow = false;
                        StartUp2Trace.setIsTakeover(true);
                        DemokApplication.isInitFireBase = false;
                        DemokApplication.isInitAppsFlyer = false;
                        StartUp2Trace.setIsTurnOffFirebase(true);
                        DemokApplication.isInitHSTrack = false;
                    } else if (lowMoreDevice.contains(deviceModel)) { //(lowmore)
                        AppActivity.s_optimize_userwaynum = "lowmore";
                        AppActivity.keywordsList.add("device:lowmore");
                        AppActivity.isBannerShow = false;
                        AppActivity.isADShow = false;
                        DemokApplication.isInitFireBase = false;
                        DemokApplication.isInitAppsFlyer = false;
                        StartUp2Trace.setIsTakeover(true);
                        StartUp2Trace.setIsTurnOffFirebase(true);
                        DemokApplication.isInitHSTrack = false;
                    } else {
                        // Stored ANR counter, defaulting to 0 when never written. The three
                        // branches below split on 0, 1 and anything else.
                        int def = VSPUtils.getInstance().getInt("anr_times",0);
                        if (def==0){
                            AppActivity.s_optimize_userwaynum = "ram1_2";
                            AppActivity.keywordsList.add("device:ram1_2_a22");
                            AppActivity.isBannerShow = false;
                            // Interstitials are disabled only on API 30 through 33; other API
                            // levels in this band keep them.
                            if(releaseCode==30||releaseCode==31||releaseCode==32||releaseCode==33) {
                                AppActivity.isInsertShow = false;
                            }
                        }else if (def==1){
                            DemokApplication.isInitFireBase = false;
                            AppActivity.s_optimize_userwaynum = "lowram1_2_a1";
                            AppActivity.keywordsList.add("device:lowram1_2_a1");
                            AppActivity.isBannerShow = false;
                            AppActivity.isADShow = false;
                            DemokApplication.isInitAppsFlyer = false;
                            StartUp2Trace.setIsTakeover(true);
                            StartUp2Trace.setIsTurnOffFirebase(true);
                            DemokApplication.isInitHSTrack = false;
                            VSPUtils.getInstance().setStartHsEvent(false);
                        }else {
                            AppActivity.s_optimize_userwaynum = "lowram1_2_a2";
                            AppActivity.keywordsList.add("device:lowram1_2_a1");
                        }
                    }
                } else if (totalMemG < 3.1 || totalMemG == 3.1) {
                    if (lowLessDevice.contains(deviceModel) || lowLess2Device.contains(deviceModel)) { //(lowless)

                        AppActivity.s_optimize_userwaynum = "lowless";
                        AppActivity.keywordsList.add("device:lowless");
                        AppActivity.isBannerShow = false;
                        if (lowLess3Device.contains(deviceModel)) {
                            AppActivity.isADShow = false;
                        }

                    } else if (lowMoreDevice.contains(deviceModel)) { //(lowmore)

                        AppActivity.s_optimize_userwaynum = "lowmore";
                        AppActivity.keywordsList.add("device:lowmore");
                        AppActivity.isBannerShow = false;
                        if (lowMoreDevice2.contains(deviceModel)) {
                            AppActivity.isADShow = false;
                        }


                    } else {
                        // Independent of the API-level chain that follows, so a group2Device model
                        // still gets its tier from that chain.
                        if (group2Device.contains(deviceModel)) {
                            AppActivity.isBannerShow = false;
                        }
                        // API 24–25, 26–27 and 28 each get their own tier with banners off. Only
                        // API 29+ reaches the ANR-counter split.
                        if (releaseCode < 26) {
                            AppActivity.s_optimize_userwaynum = "lowos7ram2_3";
                            AppActivity.keywordsList.add("device:lowos7ram2_3");
                            AppActivity.isBannerShow = false;
                        } else if (releaseCode < 28) {
                            AppActivity.s_optimize_userwaynum = "lowos8ram2_3";
                            AppActivity.keywordsList.add("device:lowos8ram2_3");
                            AppActivity.isBannerShow = false;
                        } else if (releaseCode < 29) {
                            AppActivity.isBannerShow = false;
                            AppActivity.s_optimize_userwaynum = "lowos9ram2_3";
                            AppActivity.keywordsList.add("device:lowos9ram2_3");


                        } else {
                            // Same counter as the lower band. Here a count of 1 only turns off
                            // banners and the HS tracking, leaving ads and the other trackers on.
                            int def = VSPUtils.getInstance().getInt("anr_times",0);
                            if (def==0){
                                AppActivity.s_optimize_userwaynum = "normal";
                                AppActivity.keywordsList.add("device:normal");
                            }else if (def==1){
                                AppActivity.s_optimize_userwaynum = "lowram2_3_a1";
                                AppActivity.keywordsList.add("device:lowram2_3_a1");
                                AppActivity.isBannerShow = false;
                                DemokApplication.isInitHSTrack = false;
                                VSPUtils.getInstance().setStartHsEvent(false);
                            }else {
                                AppActivity.s_optimize_userwaynum = "lowram2_3_a2";
                                AppActivity.keywordsList.add("device:lowram2_3_a1");

                            }
                        }

                    }

                } else if (totalMemG < 4.0 || totalMemG == 4.0) {
                    if (lowLessDevice.contains(deviceModel) || lowLess2Device.contains(deviceModel)) { //(lowless)

                        AppActivity.s_optimize_userwaynum = "lowless";
                        AppActivity.keywordsList.add("device:lowless");
                        AppActivity.isBannerShow = false;
                        if (lowLess3Device.contains(deviceModel)) {
                            AppActivity.isADShow = false;
                        }

                    } else if (lowMoreDevice.contains(deviceModel)) { //(lowmore)

                        AppActivity.s_optimize_userwaynum = "lowmore";
                        AppActivity.keywordsList.add("device:lowmore");
                        AppActivity.isBannerShow = false;
                        if (lowMoreDevice2.contains(deviceModel)) {
                            AppActivity.isADShow = false;
                        }


                    } else {
                        if (group2Device.contains(deviceModel)) {
                            AppActivity.isBannerShow = false;
                        }
                        // isPreLoad() is only evaluated when the model is in oppoLowDevice,
                        // because && short-circuits.
                        if (oppoLowDevice.contains(deviceModel)&&!isPreLoad()) {
                            AppActivity.s_optimize_userwaynum = "lowosoppo3_4";
                            AppActivity.keywordsList.add("device:lowosoppo3_4");
                            AppActivity.isBannerShow = false;
                        } else if (releaseCode < 26) {
                            AppActivity.s_optimize_userwaynum = "lowos7ram3_4";
                            AppActivity.keywordsList.add("device:lowos7ram3_4");
                        } else if (releaseCode < 28) {
                            AppActivity.s_optimize_userwaynum = "lowos8ram3_4";
                            AppActivity.keywordsList.add("device:lowos8ram3_4");
                        } else {
                            AppActivity.s_optimize_userwaynum = "normal";
                            AppActivity.keywordsList.add("device:normal");
                        }
                    }

                } else {//ram >4
                    if (lowLessDevice.contains(deviceModel) || lowLess2Device.contains(deviceModel)) { //(lowless)
                        AppActivity.s_optimize_userwaynum = "lowless";
                        AppActivity.keywordsList.add("device:lowless");
                        AppActivity.isBannerShow = false;
                        if (lowLess3Device.contains(deviceModel)) {
                            AppActivity.isADShow = false;
                        }
                    } else if (lowMoreDevice.contains(deviceModel)) { //(lowmore)
                        AppActivity.s_optimize_userwaynum = "lowmore";
                        AppActivity.keywordsList.add("device:lowmore");
                        AppActivity.isBannerShow = false;
                        if (lowMoreDevice2.contains(deviceModel)) {
                            AppActivity.isADShow = false;
                        }
                    } else {
                        AppActivity.s_optimize_userwaynum = "normal";
                        AppActivity.keywordsList.add("device:normal");
                    }
                }
            } catch (Throwable e) {
                AppActivity.s_optimize_userwaynum = "unset";
                AppActivity.keywordsList.add("device:unset");
                JSONObject object = new JSONObject();
                try {
                    object.put("s_catch_msg", e.getMessage());
                    object.put("s_stage", "check_opt_error");
                    object.put("s_catch_code", "2290");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch",object);
                } catch (JSONException ex) {

                }
            }
        }
        // Must run after the tier is chosen and before the APM tag is set, because it reads the
        // tier, can rewrite it to "highCrash", and can turn off further features. Its boolean
        // result is not used here.
        checkBeforeInit(context);
        AthenaApmManager.getInstance().setUserTag(AppActivity.s_optimize_userwaynum);
        // Returns the tier after checkBeforeInit's overrides, so callers may see "highCrash" even
        // though no branch above assigns it.
        return AppActivity.s_optimize_userwaynum;
    }

    /**
     * Applies runtime overrides on top of the tier in AppActivity.s_optimize_userwaynum and writes
     * AppActivity.running_status. It returns false when the ANR count exceeds the stored limit or
     * available memory is under 0.3 GB; those paths skip the crash-list and A/B checks at the end.
     * Otherwise it returns true. It relies on checkConfigB having set the tier first, and re-reads
     * anr_times itself.
     */
    public static Boolean checkBeforeInit(Context context) {
        int def = 0;
        try{
            // A failed read leaves the count at 0, which passes every ANR check below.
            def = VSPUtils.getInstance().getInt("anr_times",0);
        }catch (Exception e){

        }
        if(StringUtils.equals(AppActivity.s_optimize_userwaynum,"lowDeviceHighCost")){
            // Exactly one ANR on this tier disables banners, interstitials and two trackers but
            // does not return, so the memory checks still run. Because this is tested first, a
            // count of 1 takes this path even if interceptAdAnrTimes is set to 0.
            if(def==1){
                AppActivity.isBannerShow = false;
                DemokApplication.isInitFireBase = false;
                DemokApplication.isInitAppsFlyer = false;
                AppActivity.isInsertShow = false;
                AppActivity.running_status = "runanr_more_low_1";
                PerformanceHelper.isLowDeviceANR1 = true;
            }else if(def> VSPUtils.getInstance().getInt("interceptAdAnrTimes",1)){
                AppActivity.isADShow = false;
                DemokApplication.isInitFireBase = false;
                DemokApplication.isInitAppsFlyer = false;
                AppActivity.running_status = "runanr_more_2_a2";
                DemokApplication.isInitHSTrack = false;
                StartUp2Trace.setIsTakeover(true);
                StartUp2Trace.setIsTurnOffFirebase(true);
                return false;
            }
        }else{
            // For every other tier, the same limit applies. For example, with the default limit of
            // 1, a count of 2 disables ads and trackers and returns false.
            if(def > VSPUtils.getInstance().getInt("interceptAdAnrTimes",1)){
                AppActivity.isADShow = false;
                DemokApplication.isInitFireBase = false;
                DemokApplication.isInitAppsFlyer = false;
                AppActivity.running_status = "runanr_more_2";
                DemokApplication.isInitHSTrack = false;
                StartUp2Trace.setIsTakeover(true);
                StartUp2Trace.setIsTurnOffFirebase(true);
                return false;
            }
        }
        // Available memory is queried fresh on every call, not cached, and converted from bytes to
        // GiB. It is stored without rounding.
        availMemG = getRAMAvailValue(context)/1024.0/1024.0/1024.0;
        // Under 0.3 GiB of free memory, ads and trackers are turned off and the method returns
        // before the crash-list and A/B checks.
        if(availMemG<0.3){
            AppActivity.isADShow = false;
            DemokApplication.isInitFireBase = false;
            AppActivity.running_status = "runram_300";
            DemokApplication.isInitAppsFlyer = false;
            DemokApplication.isInitHSTrack = false;
            StartUp2Trace.setIsTakeover(true);
            StartUp2Trace.setIsTurnOffFirebase(true);
            return false;
        }else if(availMemG<0.4&& DeviceUtils.getCPU()<5){
            AppActivity.isADShow = false;
            DemokApplication.isInitFireBase = false;
            AppActivity.running_status = "runram_400_cpu4";
            DemokApplication.isInitAppsFlyer = false;
            DemokApplication.isInitHSTrack = false;
            StartUp2Trace.setIsTakeover(true);
            StartUp2Trace.setIsTurnOffFirebase(true);
        }
        // Skipped whenever an earlier rule already disabled ads, so the "highCrash" tier appears
        // only on devices that would otherwise have shown ads.
        if(AppActivity.isADShow&&highCrashDevice.contains(deviceModel)){
            AppActivity.isADShow = false;
            AppActivity.s_optimize_userwaynum = "highCrash";
        }

        // Runs after the "highCrash" rename, so a model on both lists never sets the A/B flag.
        if(StringUtils.equals("normal",AppActivity.s_optimize_userwaynum)&&highANR.contains(deviceModel)){
            Perf61th1Helper.isABtest = true;
        }
        return true;
    }


    /**
     * Rounds half up to one decimal: 3.74 gives 37.4, rounded to 37, then 3.7; 3.75 gives 37.5,
     * rounded to 38, then 3.8.
     */
    public static double formatNumber(double num) {
        return Math.round(num  * 10)/10.0;
    }
    /**
     * Rounded total RAM in GiB from the last checkConfigB call; 0 until that call runs.
     */
    public static double totalMemG = 0;

    /**
     * Raw total RAM in bytes, with 0 meaning not yet fetched. If the system ever reports 0, every
     * call queries ActivityManager again.
     */
    static long totalMem = 0;
    /**
     * Free RAM in GiB as measured by the most recent checkBeforeInit call.
     */
    public static double availMemG = 0;
    public static long getRAMTotalValue(Context context){

        // The system query runs only on the first successful call; later calls return the cached
        // byte count, even with a different Context.
        if(totalMem==0) {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(mi);
            totalMem = mi.totalMem;
        }
        return totalMem;
    }

    /**
     * Unlike total memory, this is not cached, because free memory changes between calls.
     */
    public static long getRAMAvailValue(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mi);
        return mi.availMem;
    }

    public static double getTotalMemGCache(Context context){
        double totalMemG = 0;
        // A stored value of 0 (or nothing stored) means no cache, so the system is asked below.
        totalMemG = VSPUtils.getInstance().getMMKV().getFloat("total_mem_G",0);
        // The value comes back from a float, and converting a float such as 3.7f to double gives
        // about 3.70000005. Rounding again restores 3.7 for the exact-equality band checks in
        // checkConfigB.
        if(totalMemG>0){
            return formatNumber(totalMemG);
        }
        long ramTotal = getRAMTotalValue(context);
        // Bytes to GiB, then rounded; for example, 3,221,225,472 bytes becomes exactly 3.0.
        totalMemG = formatNumber(ramTotal/1024.0/1024.0/1024.0);
        // cached for 30 days (in seconds)
        VSPUtils.getInstance().getMMKV().putFloat("total_mem_G",(float) totalMemG, 2592000);
        return totalMemG;
    }

    /**
     * Caches only a positive answer. A false result is recomputed on every call, so a media source
     * written later can still turn it true.
     */
    static boolean isPreload = false;

    // True when the install's media source is one of the preinstall channels
    public static boolean isPreLoad(){
        // Once any call has found a match, later calls return true without reading storage again.
        if(isPreload){
            return true;
        }
        boolean ret = false;
        // Entries are joined with '#' but the test below is a plain substring search. A stored
        // source that equals any whole entry, or any fragment of this text, counts as a match.
        String preLoadSource = "appshot_int#coolpadzhf_int#hihonor_int#lenovotabpai4p_int#ztepai_int#ztesw_int#onedigitalturbine_int#oppo_int#vivopreload_int#xiaomipreload_int#aura_int#oppopaipreinstall_int#shalltrypai_int#vivootapreload_int#xiaomipai_int#digitalturbine_int#";
        String source = VSPUtils.getInstance().getString("media_source","");
        // An empty or missing media source returns false without touching the cache.
        if(StringUtils.isNotEmpty(source)){
           ret= preLoadSource.contains(source);
           isPreload = ret;
        }
        return  ret;
    }
}
