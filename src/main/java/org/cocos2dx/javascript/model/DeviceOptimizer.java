/*
 * Sorts the running device into a named performance tier from its rounded total RAM, OS level and
 * exact Build.MODEL, and switches off ad, banner, interstitial and startup-init flags held on
 * AppActivity, BlackSwanController, DemokApplication, StartUp2Trace and AdConfigStore to match.
 * checkDeviceLevel is the entry point: it classifies the device, then runs checkAnrLimits for
 * counter and free-memory checks, then disableAdsByConfig for the experiment override, reports the
 * resulting tag and returns it. The shared state is the tag AppActivity.s_optimize_userwaynum,
 * AppActivity.keywordsList and AppActivity.running_status, which later steps may overwrite, so the
 * call order decides which value wins. Total RAM is cached in memory and persisted through
 * AdConfigStore, while free RAM is read fresh on each check.
 */
package org.cocos2dx.javascript.model;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import androidx.startup.StartUp2Trace;
import androidx.startup.blackswan.BlackSwanController;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import abtest.AdInterceptHelper;
import abtest.ApmBlockAbHelper;
import app.abtest3.OptReporter;
import app.monitor.ReportClient;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.DeviceUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceOptimizer {

    /**
     * Captured once at class load. Lookups use List.contains, which is an exact, case-sensitive
     * equals, so "moto g(6)" and "Moto G (6)" count as different models.
     */
    static final String deviceModel = Build.MODEL;
    static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Together with excludedModelsB this forms the "lowless" set. Both lists are always checked
     * before lowMoreModels, so a model found in both sets, such as "vivo 1606" or "TECNO KG5h", is
     * tagged lowless.
     */
    static final List<String> excludedModelsA = Arrays.asList("Lenovo TB-7306F","M8L","F-41A","TECNO BD4i","TW102","6102H","Moto G (5S)","TECNO BD4a",
            "Moto G (5) Plus","6165H","TECNO BD4h","G312","vivo 1606","Moto G (4)","Infinix X6511E","TA-1032","22071212AG","220733SL","TECNO BD4j","Infinix X6512",
            "Nokia G11","moto g play (2021)","AGS-L03","TECNO LC7","vivo 1610","B140DL","moto g play (XT2093DL)","220733SI","SO-02K","801SO","moto g(8) play",
            "TECNO KG5h","TA-1038","vivo 1801","W_C800","100011886A","SM-G800F","B3-A40","GM 5 Plus d","EA1002","SM-G900W8","ASUS_X00HD","Scepter8","Z982","F-02H",
            "TECNO KF6","Infinix HOT 4","U705AA","LG-V521","Lenovo K33b36","P028","Z42","M760","A55","Silver Max Pro","9024O","XT1710-02","Nokia 2 V Tella",
            "Lenovo TB-8506X","S7-SH","TURKCELL T70","TECNO KB7j","100044018G","Lenovo TB-8506F","REVVLPLUS C3701A","LGLS755","100092980","Power Armor 14","LAVA Z3 UP 2",
            "F8331","SM-J327V","I3113","Nokia 3.1 C","Infinix X626","X7","HTC Desire 12","SM-G800H","ASUS_X008D","P13_Blue_Plus_2022","I4113","K10","SM-G900T",
            "K87CA","MO-01J","KT107","V22","P00C","SM-A500M","vivo 1719","ASUS_X008DC","Lenovo TB-X304F","TA-1028","A502DL","901FJ","U693CL","Infinix X571","100003561",
            "COVET_PRO_LITE","Venus E3","LG-K200","Infinix X559C","SM-G901F","Nokia C2 Tennen","Venus e5","SAMSUNG-SM-T337A","X5-LG","BG2-U01","GM 5 Plus","P00L",
            "Z22","MAX5","SM-T377T","SM-N9208","Nexus 5X","SM-J500FN","TECNO CA7","Sunshine_T1_Elite","SUGAR T10","P024","Lenovo TB-8505XS","J5","SOV35",
            "HUAWEI CAN-L01","A55 Pro","moto g play - 2023","SM-N910F","S31","SM-G925T","801LV","SO-04H","SM-A700F","SM-G5700","SM-A300FU");

    static final List<String> excludedModelsB = Arrays.asList("SKY B63","MEIZU M6","Note_4CAM","Infinix HOT 4 Pro","SL104D","Elite P55Max","MAGNO C2","TECNO CX Air",
            "VNT_Tab8","NITRO N62","STAR5","X55","9024W","HN2-M16Q","PX12","P63L","Digit Glory1","DVK87 Orion 8 Tab","F8332","Mi-4c","Olax Prime 12","Lenovo TB-X606XA",
            "Intel Braswell Chromebook","DIGIT INFINITY","Hisense F24","P1_AMATEUR","Wildfire E star","Vodafone Pro 4G","Logicom La Tab 129","SH-04H","NEO 5","EUT110-11A",
            "N155DL","KYV42","Samsung Chromebook 3","MT-1011QR","Acer Chromebook R13 (CB5-312T)","5516D","TECNO P904","KL9878AE","Dslide_1021","M4 SS4458-R","NOVA 6.5",
            "T10Pro","HT8WB1RBK02","X63","M22","IRIS","V23","N9560","Doro 8035","QMobile Evok Power","P9","GT-N8000","Ocean_9","TA-10-232","KYV44_u2","LG-M257","V9X","SO-05G",
            "GA7133","MAX_2_Ultra","VZH","S9_ultra","M118","LM-K735","MAX3","E0119","H1","BLADE V8","QT2108KB","i15_ultra","12 Pro Max","A5Pro","SH-L02","Max80 Plus",
            "i14proMax","S16","MBOX","GIONEE F205","A503DL","Z-T10","M790","SATURN","Vi_Note","KL628_HL","F8X","A7Pro","M27","Z965","M730","TECNO WX4 Pro","9097","meanIT X4",
            "You L","H96 PRO+","P852X","PAD-7-V6","Swift 2","SM-T530","TabletEXO Wave i101H","Aries_8in","ASUS Chromebook Flip C302","C11","itel A42 Plus","La_Tab_128",
            "NID-7022","ART1","HT8WB1RBK03","V10A","RCT6876Q22N","Micromax Q4310","Diamond 2","Mione Q11","8CY","M4 SS4453-R","MP21","MBXse8717","C30 Pro","Nokia C300",
            "V1","K960","TPM4G_E108","KL9878A_EEA","ZC551KL","SOT31","Q88D_FUFEN_EEA","NOTE12 PLUS","D68S","Y60","Tab S8 5G","V2s_GL","i7_ultra","CT201","1804","SMB-H8009",
            "V10X","C81W_EEA","A08","Micromax Bharat 5 Plus","SM-J727A","Azupik","M002K-2","8076_EEA","pixel 2 xl","HUAWEI MLA-L01","Welwitcha-J60","Masstel Tab10 Edu",
            "SK5502","SH-02H","3207","SMART_W20X","Tab 14Pro Max","Note2_PLUS","eSTAR BEAUTY 3 HD Quad core","Model T1","Archos T101 HD","S8001","B85","Note4_Plus",
            "ELUGA Ray 550","HEAVEN 10.1","MID7399_WW","Dbook112_EEA","MT-750QR","C-700","TAB-001","SHIELD Tablet K1","Z104","X96mini_RP","i13 pro Max","AT701U","ASUS_Z01BDC",
            "KAAN_A1","S119","prime5","TK80","TAB 7 PRO","TEO10S","SC-813","M121","TBQG1031");

    /**
     * Consulted only for lowless devices above 2.1 GB, to also turn off AppActivity.isADShow. For
     * example, "A55" is in excludedModelsA and here, so it loses ads, while "Lenovo TB-7306F" only
     * loses the banner.
     */
    static final List<String> lowlessAdModels = Arrays.asList("6102H","6165H","A55","A55 Pro","ASUS_X008D","ASUS_X00HD","C30 Pro","F-02H","F8332","F8X",
            "GM 5 Plus","GM 5 Plus d","HT8WB1RBK02","HTC Desire 12","Infinix X571","Infinix X626","LAVA Z3 UP 2","Lenovo TB-8506X","M118","M121","M22","M27",
            "M730","M760","MEIZU M6","Moto G (4)","MP21","NOTE12 PLUS","P00L","P13_Blue_Plus_2022","P9","Redmi 4X","S9_ultra","Silver Max Pro","SO-04H","SO-05G",
            "SOT31","Tab 14Pro Max","TECNO BD4i","TECNO BD4j","TECNO CA7","TECNO LC7","V2s_GL","vivo 1719","VNT_Tab8","W_C800","Z42");

    /**
     * The "lowmore" set, consulted only when the model is in neither lowless list.
     */
    static final List<String> lowMoreModels = Arrays.asList("220333QPG","Star 5","Nitro 8","Infinix X627","SHV40","TA-1021","SL101AE","A201KC","704SH","KYV43",
            "SH-01K","N152DL","Stratus_C5_Elite","EC1002","Redmi 4A","SHV48","vivo 1724","TECNO KG5","TECNO KF6j","Schok Volt SV55","Moto G (5S) Plus","SH-02M",
            "Infinix X665B","moto g(6)","Infinix X657B","moto e(7)","SM-A022M","moto g pure","moto e(7) power","TECNO KG5j","Redmi 7","Redmi 5A","Infinix X6511B",
            "LS1542QWN","vivo 1606","LM-K410","motorola one","TECNO BD4","moto e5 play","MRD-LX3","SM-J700F","Redmi 5","220733SH","itel A661L","TECNO PR651","Infinix PR652B",
            "TECNO KG5h","moto e5","Lenovo TB-X306F","TECNO KC8","itel A551L","220743FI","SM-J700M","LM-X120","Redmi 4X","Redmi Note 5A","Moto G (5)",
            "Moto E (4) Plus","TECNO PR651H","Lenovo TB-X306X","Pixel 4 XL","itel S661L","220733SPI","moto e5 plus","Redmi 4","Lenovo TB-X505F","vivo 1817",
            "Lenovo TB-8505F","Lenovo TB-8505X","Nokia 1.4","9137W","A509DL","Moto E (4)","AMN-LX3","LYA-AL00","KYV47","DRA-LX2","TECNO KF6","ASUS_X00RD",
            "ACK2326","Lenovo TB-8505FS","CPH2477","CPH2471","CPH2269","vivo 1906","V2026","vivo 1904","CPH2387","CPH2127","TECNO BF7");

    /**
     * Consulted only for lowmore devices above 2.1 GB, to also turn off AppActivity.isADShow.
     */
    static final List<String> lowMoreAdModels = Arrays.asList("220333QPG","220733SH","220733SPI","220743FI","Infinix X627","Infinix X657B","Infinix X665B",
            "Lenovo TB-8505X","Lenovo TB-X306X","Nokia 1.4","Redmi 4","Redmi 4A","Redmi 4X","Redmi 5A","Schok Volt SV55","Star 5","TECNO BD4",
            "TECNO BF7","TECNO KF6j","vivo 1724");

    /**
     * Checked before any RAM tier, so a listed model above 1.1 GB on SDK 24 or higher gets the
     * full shutdown whatever its memory size.
     */
    static final List<String> line8Models = Arrays.asList("Nokia G10","100011886","Nokia G20","Nokia 2.4","Nokia 2.3","Nokia 3.4","Nokia 7.2","Nokia 3.2",
            "G300","TECNO BD2p","Nokia 6.2","Nokia C100","Nokia C10","Nokia 4.2","U316AT","Nokia C1 2nd Edition","EC211002","Nokia 3.4","F-02L",
            "W-K610-EEA","W-K610-OPE","U616AT","Alpha","Alpha 950","Scepter 8 Tablet","RCT6K03W13","K87CC","TYD-108H","F-03H","PSP7550DUO",
            "ES-MAX10","M653","Lenovo TB2-X30L","XT1585","RCT6A03W13E","Nexus 5","Z558VL","Stratus_C5","Elite J55US","NX589J","TEENO",
            "RC555L","SO-02G","SHV32","N5502L","U325AC","TB-X704A","Vestel_5000_2gb","HUAWEI KII-L21","TURKCELL T80","Lenovo P1a41","Alcatel_5098O",
            "GATA30812","iQT800","Nokia 5.1","F-04H","Lenovo TB2-X30F","F-05J","Moto X Play","E6633","VIA F30 Plus","ASUS_Z010D",
            "SM-S903VL","ASUS_Z01BDB","KIW-L21","LT C1400","Gtel Infinity 9","Hisense F23","DS-CL1","C21 Pro","X2","Nexus 7","SH-02J","SOV32",
            "Infinix X603","Mione Q10","SM-T330NU","EC211003","A0001","F-04J","C80","i13 Pro Max","WP18","X1030X","9008A","i14 Pro Max",
            "STV100-4","K7","Moto C Plus","TECNO BD2d","100011885","Wiko U614AS","SO-01J","TECNO BE6","Lenovo TB-X103F","Nokia 2.2","HPP-L55B","Nokia 3.1",
            "Core-X3","Lenovo TB-X104F","Star 4","U705AC","TA-1020","100071485","TECNO BD3","Moto G Play","Wiko U316AT","100071483","TMRVL4G","TECNO BE6j",
            "Nokia C2 2nd Edition","Lenovo TB-7305X","itel S661W","itel P552W","itel A631W","itel P551W","A60","itel A662L","moto g(6) play",
            "SM-G530H","TECNO B1c","TECNO LC6","VOG-TL00","JSN-AL00a","220733SG","MAR-AL00","220733SFG","RMX3231","vivo 2015","V2217","RMX2185");

    /**
     * These models always lose the banner. They get the full shutdown only at 2.1 GB or below, and
     * checkAnrLimits handles them in its own branch through the "lowDeviceHighCost" tag.
     */
    static final List<String> lowDeviceHighCostModels = Arrays.asList("T602DL","T603DL","EA211002","U318AA","4188R","ZTE Blade A3 2020","4188C","N1374DL",
            "U319AA","WTCKT01","moto e13","U304AA","Infinix X6515","23026RN54G","23021RAA2Y","M2003J15SC","RMX3830","Redmi Note 8","M2004J19C","M2006C3LG");

    /**
     * Used only in the 3.1 to 4.0 GB tier, where a listed model is tagged lowosoppo3_4 unless
     * isPreinstallSource reports a match.
     */
    static final List<String> oppoCphModels = Arrays.asList("CPH2179","CPH2185","CPH2239","CPH2273","CPH2325","PFTM20");

    static final List<String> restrictedModelsI = Arrays.asList("CPH2139","CPH2271","V2254","23028RN4DG","itel A665L",
            "23028RNCAG","CPH2239","CPH2325","CPH2591");

    /**
     * Loses the banner only in the 2.1 to 4.0 GB tiers. This check runs before the SDK checks in
     * those tiers and on top of them.
     */
    static final List<String> bannerBlockedModels = Arrays.asList("RMX3511","22126RN91Y","22120RN86G","23129RN51X",
            "23053RN02Y","RMX3834","V2204","23124RA7EO","SM-A155F","TECNO BG6","Infinix X6525");

    /**
     * Applied in checkAnrLimits only while ads are still enabled. A match turns ads off and
     * rewrites the tag to "highCrash".
     */
    static final List<String> highCrashModels = Arrays.asList("SM-J250F","moto g(6)","S42","SM-T380","SM-T810",
            "SM-T555","SM-T815","SM-T550","LG-V530","itel L6502");

    /**
     * Applied in checkAnrLimits only to devices whose tag is still "normal" at that point.
     */
    static final List<String> localnetWorkModels = Arrays.asList("V2204","itel A665L","CPH2471","CPH2269","V2026",
            "V2254","Infinix X6525B","23028RN4DG","23028RNCAG","23026RN54G","Infinix X688B");

    static final List<String> extraRestrictedModels = Arrays.asList("itel A665L","Infinix X688B",
            "Infinix X6816","23028RN4DG","Infinix X6515","Infinix X6525B","23028RNCAG","CPH2271");

    public static boolean isDeviceChecked = false;

    /**
     * Zero means "not read yet". Once getTotalMemory stores the byte count, the value is never
     * refreshed for the life of the process.
     */
    static long totalMemCache = 0;

    /**
     * Set on each checkDeviceLevel call and mirrored into DeviceUtils.RAMTotalValueG.
     */
    public static double totalRamGb = 0.0;
    /**
     * Free RAM in GB, not rounded, recomputed each time checkAnrLimits gets past its counter
     * checks.
     */
    public static double availRamGb = 0.0;

    /**
     * Caches only a positive preinstall match. A negative result is looked up again on the next
     * call.
     */
    static boolean mediaSourceMatched = false;

    /**
     * Every branch only ever turns flags off, and sets takeover and Firebase shutdown on. Nothing
     * here turns them back on, so devices a branch leaves alone keep whatever values the flags had
     * before the call. The returned tag is read after checkAnrLimits, which can replace it with
     * "highCrash".
     */
    public static String checkDeviceLevel(Context context) {

        // Clearing first means each call leaves only this run's keywords. The lowram, line8 and
        // lowDeviceHighCost paths add no keyword at all.
        AppActivity.keywordsList.clear();
        // This read sits outside the try below, so a failure here propagates to the caller instead
        // of producing the "unset" tag.
        DeviceUtils.RAMTotalValueG = totalRamGb = getTotalMemoryGb(context);

        // Read as at most 1.1 GB. Values arrive rounded to one decimal, so a device reading 1.1
        // lands here and one reading 1.2 does not.
        if (totalRamGb < 1.1 || totalRamGb == 1.1) {
            AppActivity.s_optimize_userwaynum = "lowram";
            AppActivity.isADShow = false;
            BlackSwanController.isInitFireBase = false;
            BlackSwanController.isInitAppsFlyer = false;
            AppActivity.isBannerShow = false;
            DemokApplication.isFirstLaunch = false;
            DemokApplication.isLowRamMode = true;
            StartUp2Trace.setIsTakeover(true);
            StartUp2Trace.setIsTurnOffFirebase(true);
            // Besides clearing AppActivity.isBannerShow, this also records the banner as off in
            // AdConfigStore. Several milder tiers below clear only the AppActivity flag.
            AdConfigStore.getInstance().setBannerEnabled(false);
        } else {
            try {
                // SDK 24 is Android 7.0, so anything older gets the full shutdown before any model
                // list is consulted.
                if (sdkVersion < 24) {
                    AppActivity.keywordsList.add("device:lowos6");
                    AppActivity.s_optimize_userwaynum = "lowos6";
                    AppActivity.isADShow = false;
                    BlackSwanController.isInitFireBase = false;
                    BlackSwanController.isInitAppsFlyer = false;
                    AppActivity.isBannerShow = false;
                    StartUp2Trace.setIsTakeover(true);
                    StartUp2Trace.setIsTurnOffFirebase(true);
                    DemokApplication.isFirstLaunch = false;
                    AdConfigStore.getInstance().setBannerEnabled(false);
                } else if (line8Models.contains(deviceModel)) {
                    AppActivity.isADShow = false;
                    BlackSwanController.isInitFireBase = false;
                    BlackSwanController.isInitAppsFlyer = false;
                    AppActivity.isBannerShow = false;
                    AppActivity.s_optimize_userwaynum = "line8";
                    StartUp2Trace.setIsTakeover(true);
                    StartUp2Trace.setIsTurnOffFirebase(true);
                    DemokApplication.isFirstLaunch = false;
                    AdConfigStore.getInstance().setBannerEnabled(false);
                } else if (lowDeviceHighCostModels.contains(deviceModel)) {
                    AppActivity.isBannerShow = false;
                    AppActivity.s_optimize_userwaynum = "lowDeviceHighCost";
                    // Only the 2.1 GB and below part of this model list gets the full shutdown.
                    // Larger devices keep ads and keep only the banner turned off above.
                    if (totalRamGb < 2.1 || totalRamGb == 2.1) {
                        AppActivity.isADShow = false;
                        BlackSwanController.isInitFireBase = false;
                        BlackSwanController.isInitAppsFlyer = false;
                        AppActivity.isBannerShow = false;
                        DemokApplication.isFirstLaunch = false;
                        StartUp2Trace.setIsTakeover(true);
                        StartUp2Trace.setIsTurnOffFirebase(true);
                        AdConfigStore.getInstance().setBannerEnabled(false);
                    }
                } else if (totalRamGb < 2.1 || totalRamGb == 2.1) {
                    if (excludedModelsA.contains(deviceModel) || excludedModelsB.contains(deviceModel)) {
                        AppActivity.keywordsList.add("device:lowless");
                        AppActivity.s_optimize_userwaynum = "lowless";
                        AppActivity.isBannerShow = false;
                        AppActivity.isADShow = false;
                        StartUp2Trace.setIsTakeover(true);
                        BlackSwanController.isInitFireBase = false;
                        BlackSwanController.isInitAppsFlyer = false;
                        DemokApplication.isFirstLaunch = false;
                        StartUp2Trace.setIsTurnOffFirebase(true);
                    } else if (lowMoreModels.contains(deviceModel)) {
                        AppActivity.keywordsList.add("device:lowmore");
                        AppActivity.s_optimize_userwaynum = "lowmore";
                        AppActivity.isBannerShow = false;
                        AppActivity.isADShow = false;
                        BlackSwanController.isInitFireBase = false;
                        BlackSwanController.isInitAppsFlyer = false;
                        DemokApplication.isFirstLaunch = false;
                        StartUp2Trace.setIsTakeover(true);
                        StartUp2Trace.setIsTurnOffFirebase(true);
                    } else {
                        // The counter under "anr_times" defaults to 0 when absent. Because the
                        // read is inside the try, a failure here falls to the "unset" catch.
                        int interceptCount = AdConfigStore.getInstance().getIntConfig(
                                "anr_times", 0);

                        // A counter of 0 keeps ads and only drops the banner. A counter of 1 gets
                        // the full shutdown. Any other value, including 2 or more or a negative
                        // number, adds the same keyword as the count-1 case under a distinct tag
                        // and changes no flag here. Any further limit is left to checkAnrLimits.
                        if (interceptCount == 0) {
                            AppActivity.keywordsList.add("device:ram1_2_a22");
                            AppActivity.s_optimize_userwaynum = "ram1_2";
                            AppActivity.isBannerShow = false;
                            // Interstitials are turned off only on API levels 30 through 33. Other
                            // levels in this tier keep them.
                            if (sdkVersion == 30 || sdkVersion == 31 || sdkVersion == 32 || sdkVersion == 33) {
                                AppActivity.isInsertShow = false;
                            }
                        } else if (interceptCount == 1) {
                            AppActivity.keywordsList.add("device:lowram1_2_a1");
                            AppActivity.s_optimize_userwaynum = "lowram1_2_a1";
                            AppActivity.isADShow = false;
                            BlackSwanController.isInitFireBase = false;
                            BlackSwanController.isInitAppsFlyer = false;
                            AppActivity.isBannerShow = false;
                            DemokApplication.isFirstLaunch = false;
                            StartUp2Trace.setIsTakeover(true);
                            StartUp2Trace.setIsTurnOffFirebase(true);
                            AdConfigStore.getInstance().setBannerEnabled(false);
                        } else {
                            AppActivity.keywordsList.add("device:lowram1_2_a1");
                            AppActivity.s_optimize_userwaynum = "lowram1_2_a2";
                        }
                    }
                } else {
                    if (excludedModelsA.contains(deviceModel) || excludedModelsB.contains(deviceModel)) {
                        AppActivity.keywordsList.add("device:lowless");
                        AppActivity.s_optimize_userwaynum = "lowless";
                        AppActivity.isBannerShow = false;
                        if (lowlessAdModels.contains(deviceModel)) {
                            AppActivity.isADShow = false;
                        }
                    } else if (lowMoreModels.contains(deviceModel)) {
                        AppActivity.keywordsList.add("device:lowmore");
                        AppActivity.s_optimize_userwaynum = "lowmore";
                        AppActivity.isBannerShow = false;
                        if (lowMoreAdModels.contains(deviceModel)) {
                            AppActivity.isADShow = false;
                        }
                    } else if (totalRamGb < 3.1 || totalRamGb == 3.1) {

                        if (bannerBlockedModels.contains(deviceModel)) {
                            AppActivity.isBannerShow = false;
                        }
                        // The SDK cascade picks exactly one tag: below 26, then 26–27, then 28,
                        // then 29 and up. Only the 29-and-up case keeps the banner, and it then
                        // depends on the counter.
                        if (sdkVersion < 26) {
                            AppActivity.keywordsList.add("device:lowos7ram2_3");
                            AppActivity.s_optimize_userwaynum = "lowos7ram2_3";
                            AppActivity.isBannerShow = false;
                        } else if (sdkVersion < 28) {
                            AppActivity.keywordsList.add("device:lowos8ram2_3");
                            AppActivity.s_optimize_userwaynum = "lowos8ram2_3";
                            AppActivity.isBannerShow = false;
                        } else if (sdkVersion < 29) {
                            AppActivity.isBannerShow = false;
                            AppActivity.keywordsList.add("device:lowos9ram2_3");
                            AppActivity.s_optimize_userwaynum = "lowos9ram2_3";
                        } else {
                            int interceptAdType = AdConfigStore.getInstance().getIntConfig(
                                    "anr_times", 0);

                            // In this tier a counter of 1 drops only the banner and skips the
                            // first-launch flow. It does not touch ads or init flags, unlike the
                            // 1.1 to 2.1 GB tier.
                            if (interceptAdType == 0) {
                                AppActivity.keywordsList.add("device:normal");
                                AppActivity.s_optimize_userwaynum = "normal";
                            } else if (interceptAdType == 1) {
                                AppActivity.keywordsList.add("device:lowram2_3_a1");
                                AppActivity.s_optimize_userwaynum = "lowram2_3_a1";
                                AppActivity.isBannerShow = false;
                                DemokApplication.isFirstLaunch = false;
                                AdConfigStore.getInstance().setBannerEnabled(false);
                            } else {
                                AppActivity.keywordsList.add("device:lowram2_3_a1");
                                AppActivity.s_optimize_userwaynum = "lowram2_3_a2";
                            }
                        }
                    } else if (totalRamGb < 4.0 || totalRamGb == 4.0) {

                        if (bannerBlockedModels.contains(deviceModel)) {
                            AppActivity.isBannerShow = false;
                        }
                        // Checked before the SDK cascade, so a listed model is tagged lowosoppo3_4
                        // on any OS level. When isPreinstallSource matches, for example with media
                        // source "oppo_int", the model falls through to the SDK checks instead.
                        if (oppoCphModels.contains(deviceModel) && !isPreinstallSource()) {
                            AppActivity.keywordsList.add("device:lowosoppo3_4");
                            AppActivity.s_optimize_userwaynum = "lowosoppo3_4";
                            AppActivity.isBannerShow = false;
                        } else if (sdkVersion < 26) {
                            AppActivity.keywordsList.add("device:lowos7ram3_4");
                            AppActivity.s_optimize_userwaynum = "lowos7ram3_4";
                        } else if (sdkVersion < 28) {
                            AppActivity.keywordsList.add("device:lowos8ram3_4");
                            AppActivity.s_optimize_userwaynum = "lowos8ram3_4";
                        } else {
                            AppActivity.keywordsList.add("device:normal");
                            AppActivity.s_optimize_userwaynum = "normal";
                        }
                    } else {
                        AppActivity.keywordsList.add("device:normal");
                        AppActivity.s_optimize_userwaynum = "normal";
                    }
                }
            } catch (Throwable throwable) {
                AppActivity.keywordsList.add("device:unset");
                AppActivity.s_optimize_userwaynum = "unset";
                JSONObject js = new JSONObject();
                try {
                    js.put("s_catch_msg", throwable.getMessage());
                    js.put("s_stage", "check_opt_error");
                    js.put("s_catch_code", "2290");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", js);
                } catch (JSONException e) {
                }
            }
        }

        // The order matters because each step can overwrite the previous one's state.
        // checkAnrLimits may replace the tag with "highCrash" and set running_status, then
        // disableAdsByConfig may set running_status again. Its boolean result is ignored here, so
        // disableAdsByConfig runs even after an early return.
        checkAnrLimits(context);
        disableAdsByConfig();

        // Reports the tag after both follow-up checks, so the recorded value matches what is
        // returned.
        ReportClient.getInstance().recordError(AppActivity.s_optimize_userwaynum);

        return AppActivity.s_optimize_userwaynum;
    }

    /**
     * Fires only when the config number is exactly 1 and the helper reports eligibility. For
     * example, a config number of 2 makes checkAnrLimits skip its counter shutdown and also fails
     * this test, so ads stay on. Unlike the tier shutdowns, this leaves the banner flags
     * untouched.
     */
    private static void disableAdsByConfig() {
        if (ApmBlockAbHelper.getInstance().getConfigNum() == 1 &&
                ApmBlockAbHelper.getInstance().isEligible()) {
            AppActivity.isADShow = false;
            BlackSwanController.isInitFireBase = false;
            BlackSwanController.isInitAppsFlyer = false;
            AppActivity.running_status = "apm_block_2";
            DemokApplication.isFirstLaunch = false;
            StartUp2Trace.setIsTakeover(true);
            StartUp2Trace.setIsTurnOffFirebase(true);
        }
    }

    /**
     * Returns false when a counter or low-free-memory rule ends the checks early, and true
     * otherwise. The 400 MB CPU rule shuts down without returning early.
     */
    public static Boolean checkAnrLimits(Context context) {
        // Stays 0 if the config read throws, which makes both counter comparisons below fail.
        int interceptAdType = 0;
        try {
            interceptAdType = AdConfigStore.getInstance().getIntConfig(
                    "anr_times", 0);
        } catch (Exception ignored) {
        }

        if (StringUtils.isSame(AppActivity.s_optimize_userwaynum, "lowDeviceHighCost")) {
            // For lowDeviceHighCost devices, a counter of exactly 1 turns off banner, interstitial
            // and both init flags and sets OptReporter.flagged, but leaves AppActivity.isADShow as
            // it was.
            if (interceptAdType == 1) {
                AppActivity.isBannerShow = false;
                BlackSwanController.isInitFireBase = false;
                BlackSwanController.isInitAppsFlyer = false;
                AppActivity.isInsertShow = false;
                AppActivity.running_status = "runanr_more_low_1";
                OptReporter.flagged = true;
            } else if (interceptAdType > AdConfigStore.getInstance().getIntConfig(
                    "interceptAdAnrTimes", 1)) {
                AppActivity.running_status = "runanr_more_2_a2";
                // Any positive config number from ApmBlockAbHelper skips the shutdown but keeps
                // the running_status already set and still returns false.
                if (ApmBlockAbHelper.getInstance().getConfigNum() > 0) {
                    return false;
                }
                AppActivity.isADShow = false;
                BlackSwanController.isInitFireBase = false;
                BlackSwanController.isInitAppsFlyer = false;
                DemokApplication.isFirstLaunch = false;
                StartUp2Trace.setIsTakeover(true);
                StartUp2Trace.setIsTurnOffFirebase(true);
                return false;
            }
        } else {
            // For example, a counter of 3 against the default "interceptAdAnrTimes" of 1 gives 3 >
            // 1, so ads are shut off. A counter equal to the limit passes.
            if (interceptAdType > AdConfigStore.getInstance().getIntConfig(
                    "interceptAdAnrTimes", 1)) {
                AppActivity.running_status = "runanr_more_2";
                if (ApmBlockAbHelper.getInstance().getConfigNum() > 0) {
                    return false;
                }
                // An intercepted state from AdInterceptHelper also skips the shutdown. This exit
                // exists only for tags other than lowDeviceHighCost.
                if (AdInterceptHelper.getInstance().isAdIntercepted()) {
                    return false;
                }
                AppActivity.isADShow = false;
                BlackSwanController.isInitFireBase = false;
                BlackSwanController.isInitAppsFlyer = false;
                DemokApplication.isFirstLaunch = false;
                StartUp2Trace.setIsTakeover(true);
                StartUp2Trace.setIsTurnOffFirebase(true);
                return false;
            }
        }

        // availMem is in bytes and divided by 1024 three times. For example, 419,430,400 bytes
        // gives about 0.39 GB, which is under 0.4 but not under 0.3.
        availRamGb = getAvailMemory(context) / 1024.0 / 1024.0 / 1024.0;


        if (availRamGb < 0.3) {
            AppActivity.isADShow = false;
            BlackSwanController.isInitFireBase = false;
            AppActivity.running_status = "runram_300";
            BlackSwanController.isInitAppsFlyer = false;
            DemokApplication.isFirstLaunch = false;
            StartUp2Trace.setIsTakeover(true);
            StartUp2Trace.setIsTurnOffFirebase(true);
            return false;
        }

        // Applies only when free memory is below 0.4 GB and DeviceUtils.getCPU() returns less than
        // 5. With no return here, the high-crash and network checks below still run.
        if (availRamGb < 0.4 && DeviceUtils.getCPU() < 5) {
            AppActivity.isADShow = false;
            BlackSwanController.isInitFireBase = false;
            AppActivity.running_status = "runram_400_cpu4";
            BlackSwanController.isInitAppsFlyer = false;
            DemokApplication.isFirstLaunch = false;
            StartUp2Trace.setIsTakeover(true);
            StartUp2Trace.setIsTurnOffFirebase(true);
        }

        // Only runs while ads are still on, so "highCrash" replaces the tag only for devices that
        // every earlier rule left with ads enabled.
        if (AppActivity.isADShow) {
            if (highCrashModels.contains(deviceModel)) {
                AppActivity.isADShow = false;
                AppActivity.s_optimize_userwaynum = "highCrash";
            }
        }

        // Requires the tag to still be "normal" after the high-crash rewrite. The assigned value
        // is a '#'-separated, '#'-terminated list of mediation adapter names, with the flag below
        // marking it for use.
        if ("normal".equals(AppActivity.s_optimize_userwaynum) && localnetWorkModels.contains(deviceModel)) {
            StartUp2Trace.localnetWorkNames =
                    "VungleMediationAdapter#OguryPresageMediationAdapter#InneractiveMediationAdapter#" +
                            "FyberMediationAdapter#InMobiMediationAdapter#UnityAdsMediationAdapter#ByteDance" +
                            "MediationAdapter#PangleMediationAdapter#AmazonAdMarketplaceMediationAdapter#Face" +
                            "bookMediationAdapter#VerveMediationAdapter#MolocoMediationAdapter#";
            StartUp2Trace.isAddNeedLocalnetWorkNames = true;
        }

        return true;
    }

    /**
     * Read fresh on every call with no caching, because free memory changes while the app runs.
     */
    public static long getAvailMemory(Context activityContext) {
        ActivityManager activityManager = (ActivityManager) activityContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * The first call with a non-zero result fills totalMemCache, and later calls return it without
     * touching ActivityManager. A reading of 0 would be retried on the next call.
     */
    public static long getTotalMemory(Context context) {
        if (totalMemCache == 0) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            totalMemCache = memoryInfo.totalMem;
        }
        return totalMemCache;
    }

    /**
     * Math.round rounds half up on the scaled value. For example, 2.94 becomes 29.4, then 29, then
     * 2.9, while 2.96 becomes 3.0.
     */
    public static double roundToOneDecimal(double value) {
        return (double) Math.round(value * 10.0) / 10.0;
    }

    /**
     * Total RAM in GB at one decimal, persisted under "total_mem_G" so later launches skip
     * ActivityManager. A stored value of zero or below counts as absent and is recomputed. The
     * stored float is widened back to double and rounded to one decimal on return. For example, 2,147,483,648 bytes gives 2.0
     * GB.
     */
    public static double getTotalMemoryGb(Context context) {
        // Reading back through a float can add small binary error, which the rounding on return
        // removes.
        float cachedValue = AdConfigStore.getInstance().getMmkv().getFloat("total_mem_G", 0.0f);
        if (cachedValue > 0.0) {
            return roundToOneDecimal(cachedValue);
        }
        // For example, 3,000,000,000 bytes is about 2.79 GB and rounds to 2.8, which puts the
        // device in the 2.1 to 3.1 GB tier.
        double totalGb = roundToOneDecimal(getTotalMemory(context) / 1024.0 / 1024.0 / 1024.0);
        AdConfigStore.getInstance().getMmkv().putFloat("total_mem_G", (float) totalGb, 2592000);
        return totalGb;
    }

    /**
     * True when the stored "media_source" string occurs anywhere inside the preinstall list below.
     * The result feeds only the 3.1 to 4.0 GB check in checkDeviceLevel.
     */
    public static boolean isPreinstallSource() {
        if (mediaSourceMatched) {
            return true;
        }
        // A missing value defaults to the empty string, which the check below treats as no source.
        String mediaSource = AdConfigStore.getInstance().getString2("media_source", "");

        if (StringUtils.isNotEmpty(mediaSource)) {
            // '#'-separated list of preinstall media sources, matched by substring
            String whitelist = "appshot_int#coolpadzhf_int#hihonor_int#lenovotabpai4p_int#ztepai_int#ztesw_int#onedigitalturbine_int#oppo_int#vivopreload_int#" +
                    "xiaomipreload_int#aura_int#oppopaipreinstall_int#shalltrypai_int#vivootapreload_int#xiaomipai_int#digitalturbine_int#";

            // Matching is by substring over the whole list string, so a value need not equal a
            // full entry to match. Only a true result stays sticky through mediaSourceMatched.
            boolean isMatched = whitelist.contains(mediaSource);
            mediaSourceMatched = isMatched;
            return isMatched;
        }

        return false;
    }
}
