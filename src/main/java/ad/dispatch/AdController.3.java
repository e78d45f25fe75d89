package ad.dispatch;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdController implements com.zaldetec.juggle.ad.almax.base.AdAdapter {
    private final MaxSegmentCollection.Builder segmentBuilder = com.applovin.mediation.a_2.a();
    public static boolean initialized = false;


    public static String getSessionJson() {
        // Returns "" when no session id is stored or building the JSON fails. Otherwise it returns
        // a one-field object: id "abc" gives {"session_id":"abc"}.
        String sessionJson = "";
        try {
            String sessionId = ConfigManager.getInstance().getString2("session_id", "");
            // TextUtils.isEmpty treats null and "" alike, so neither produces a JSON object.
            if (!TextUtils.isEmpty(sessionId)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("session_id", sessionId);
                sessionJson = jsonObject.toString();
            }
        } catch (JSONException ignored) {
        }
        return sessionJson;
    }



    // 参数格式为 "key:id"，key 与 id 都须为数字
    public synchronized static MaxSegment buildSegment(String... configs) {
        try {
            // Fewer than two arguments returns null before any parsing. A call with a single
            // "key:id" pair never builds a segment, so callers must pass at least two entries.
            if (configs == null || configs.length <= 1) return null;
            List<Integer> ids = new ArrayList<>();
            int segmentKey = 0;
            for (String config : configs) {
                // Entries without a colon are skipped without notice and add no id.
                if (config.contains(":")) {
                    String[] split = config.split(":");
                    // A pair like "5:" splits into one part, so split[1] throws. That, a null
                    // entry or any parse failure lands in the catch, which drops every pair and
                    // returns null rather than skipping only the bad one. In "5:6:7" only the
                    // first two parts are read.
                    if (split.length > 0 && startsWithDigit(split[0]) && startsWithDigit(split[1])) {
                        // The key is overwritten by every accepted pair, so the last pair decides
                        // it, while ids are collected from all pairs. Example: ("1:10", "2:20")
                        // gives key 2 with ids [10, 20].
                        segmentKey = Integer.parseInt(split[0]);
                        ids.add(Integer.parseInt(split[1]));
                    }
                }
            }
            // A key of 0 cannot be told apart from no key. So ("0:5", "0:6") returns null, and so
            // does a call where no pair was accepted.
            return segmentKey == 0 ? null : new MaxSegment(segmentKey, ids);
        } catch (Exception ignored) {
        }
        return null;
    }






    // 判断是不是特殊key
    public static boolean isSpecialKey(String ecpm) {
        // Null or any other value gives false, because equals is called on the constant and not on
        // the argument.
        String ecpmKey = "f95b3e11b6796c41";
        return ecpmKey.equals(ecpm);
    }

    public static boolean isSpecialPlacement(String adPlacement) {
        // The || chain stops at the first match. isSpecialKeyPlacement and isSpecialRvExtra run
        // only when none of the checks before them matched.
        return StringUtils.isEqual("bx6608lowecpm", adPlacement) || isSpecialKeyPlacement(adPlacement)
                || StringUtils.isEqual(adPlacement, "bx6605lowecpm") || isSpecialRvExtra(adPlacement);
    }


    /**
     * This list and isPlacementGroupB are kept separately and only partly overlap. For example,
     * bx5310useu is here but not in B, and bx5401 is in B but not here. Editing one list leaves
     * the other unchanged.
     */
    private boolean isPlacementGroupA(String placement) {
        // Each placement is its own literal, and nothing matches by prefix or suffix, so every
        // regional variant needs its own entry. bx5424 and bx5425 count only while
        // ConfigManager.bx5424Disabled is false, and both follow that single flag.
        return StringUtils.isEqual("bx5302useu", placement) || StringUtils.isEqual("bx5302other", placement)
                || StringUtils.isEqual(placement, "bx6725")
                || StringUtils.isEqual(placement, "bx9958eu")
                || StringUtils.isEqual("bx9958jkc", placement)
                || StringUtils.isEqual(placement, "bx6602lowecpm")
                || StringUtils.isEqual(placement, "bx6606lowecpm")
                || StringUtils.isEqual("bx6608lowecpm", placement)
                || StringUtils.isEqual("bx5304useu", placement) || StringUtils.isEqual("bx5304other", placement)
                || StringUtils.isEqual("bx5305useu", placement) || StringUtils.isEqual("bx5305other", placement)
                || StringUtils.isEqual("bx5523", placement) || StringUtils.isEqual("bx5524", placement)
                || StringUtils.isEqual("bx5422useu", placement) || StringUtils.isEqual("bx5422other", placement)
                || StringUtils.isEqual("bx5423useu", placement) || StringUtils.isEqual("bx5423other", placement)
                || StringUtils.isEqual("bx5306useu", placement) || StringUtils.isEqual("bx5306other", placement)
                || StringUtils.isEqual("bx5308useu", placement) || StringUtils.isEqual("bx5308other", placement)
                || StringUtils.isEqual(placement, "bx5310useu") || StringUtils.isEqual(placement, "bx5310other")
                || StringUtils.isEqual(placement, "bx5311useu") || StringUtils.isEqual(placement, "bx5311other")
                || StringUtils.isEqual(placement, "bx5406other")
                || StringUtils.isEqual(placement, "bx5407other")
                || StringUtils.isEqual(placement, "bx5312useu") || StringUtils.isEqual(placement, "bx5312other")
                || StringUtils.isEqual(placement, "bx5313useu") || StringUtils.isEqual(placement, "bx5313other")
                || StringUtils.isEqual(placement, "bx5314useu") || StringUtils.isEqual(placement, "bx5314other")
                || StringUtils.isEqual(placement, "bx5315useu") || StringUtils.isEqual(placement, "bx5315other")
                || (StringUtils.isEqual(placement, "bx5424") && !ConfigManager.bx5424Disabled)
                || (StringUtils.isEqual(placement, "bx5425") && !ConfigManager.bx5424Disabled)
                || StringUtils.isEqual(placement, "bx5426")
                ||    StringUtils.isEqual(placement, "bx5501other")
                || StringUtils.isEqual(placement, "bx5502other")
                || StringUtils.isEqual(placement, "bx5525other")
                || StringUtils.isEqual(placement, "bx5503")  || StringUtils.isEqual(placement, "bx5504")
                || StringUtils.isEqual(placement, "bx5506other") || StringUtils.isEqual(placement, "bx5529")
                || StringUtils.isEqual(placement, "bx5522other")
                || StringUtils.isEqual(placement, "bx5701other")
                || StringUtils.isEqual(placement, "bx5602other")
                || StringUtils.isEqual(placement, "bx5603other")
                || StringUtils.isEqual(placement, "bx5604other")
                || StringUtils.isEqual(placement, "bx5903t3f4")
                || StringUtils.isEqual(placement, "bx5622other")
                || StringUtils.isEqual(placement, "bx5623other")
                || StringUtils.isEqual(placement, "bx6001other")
                || StringUtils.isEqual(placement, "bx6002other")
                || StringUtils.isEqual(placement, "bx6003other")
                || StringUtils.isEqual(placement, "bx6010other")
                || StringUtils.isEqual(placement, "bx6005other")
                || StringUtils.isEqual(placement, "bx6008other")
                || StringUtils.isEqual(placement, "bx6004other")
                || StringUtils.isEqual(placement, "bx6006") || StringUtils.isEqual(placement, "bx6006other")
                || StringUtils.isEqual(placement, "bx6007") || StringUtils.isEqual(placement, "bx6007other")
                || StringUtils.isEqual(placement, "bx6009net")
                || StringUtils.isEqual(placement, "bx6024other")
                || StringUtils.isEqual(placement, "bx6022other")
                || StringUtils.isEqual(placement, "bx6023other")
                || StringUtils.isEqual(placement, "bx6027other")
                || StringUtils.isEqual(placement, "bx6025") || StringUtils.isEqual(placement, "bx6026")
                || StringUtils.isEqual(placement, "bx6101other")
                || StringUtils.isEqual(placement, "bx6306ru")
                || StringUtils.isEqual(placement, "bx6101jkc")
                || StringUtils.isEqual(placement, "bx6102us")
                || StringUtils.isEqual(placement, "bx6102other")
                || StringUtils.isEqual(placement, "bx6128other")
                || StringUtils.isEqual(placement, "bx6124other")
                || StringUtils.isEqual(placement, "bx6125other")
                || StringUtils.isEqual(placement, "bx6124lowecpm")
                || StringUtils.isEqual(placement, "bx6125lowecpm")
                || StringUtils.isEqual(placement, "bx6132other")
                || StringUtils.isEqual(placement, "bx6133other")
                || StringUtils.isEqual(placement, "bx5933t3f4")
                || StringUtils.isEqual(placement, "bx5936t3f4")
                || StringUtils.isEqual(placement, "bx5937t3f4")
                || StringUtils.isEqual(placement, "bx5951br")
                || StringUtils.isEqual(placement, "bx5981br")
                || StringUtils.isEqual(placement, "bx5952br")
                || StringUtils.isEqual(placement, "bx5953br")
                || StringUtils.isEqual(placement, "bx6221jkc")
                || StringUtils.isEqual(placement, "bx6401jkc")
                || StringUtils.isEqual(placement, "bx6221lowecpm")
                || StringUtils.isEqual(placement, "bx6204lowecpm")
                || StringUtils.isEqual(placement, "bx6205lowecpm")
                || StringUtils.isEqual(placement, "bx6223us")
                || StringUtils.isEqual(placement, "bx6223eji")
                || StringUtils.isEqual(placement, "bx6223other")
                || StringUtils.isEqual(placement, "bx5956t3f4")
                || StringUtils.isEqual(placement, "bx6405")
                || StringUtils.isEqual(placement, "bx6505")
                || StringUtils.isEqual(placement, "bx5957t3f4")
                || StringUtils.isEqual(placement, "bx6406")
                || StringUtils.isEqual("bx9959other", placement)
                || StringUtils.isEqual("bx9959lowecpm_thirteen", placement)
                || StringUtils.isEqual("bx9959jkc", placement)
                || StringUtils.isEqual(placement, "bx9959us")
                || StringUtils.isEqual(placement, "bx9958uscaau")
                || StringUtils.isEqual(placement, "bx9958other")
                || StringUtils.isEqual(placement, "bx5961in")
                || StringUtils.isEqual(placement, "bx5981in")
                || StringUtils.isEqual(placement, "bx6306phmxbr")
                || StringUtils.isEqual(placement, "bx6425")
                || StringUtils.isEqual("bx6601", placement)
                || StringUtils.isEqual(placement, "bx6507")
                || StringUtils.isEqual(placement, "bx6502")
                || StringUtils.isEqual(placement, "bx6503")
                || StringUtils.isEqual(placement, "bx6523")
                || StringUtils.isEqual(placement, "bx9958lowecpm")
                || StringUtils.isEqual(placement, "bx6605lowecpm")
                || StringUtils.isEqual(placement, "bx6705")
                ;
    }

    private boolean isPlacementGroupB(String placement) {
        // As in group A, bx5424 and bx5425 match only while ConfigManager.bx5424Disabled is false.
        // This list also holds bx6002uejkc and bx6003uejkc, the two ids isUejkcPlacement checks,
        // so those placements belong to both sets.
        return StringUtils.isEqual("bx5302useu", placement) || StringUtils.isEqual("bx5302other", placement)
                || StringUtils.isEqual(placement, "bx6725")
                || StringUtils.isEqual(placement, "bx9958eu")
                || StringUtils.isEqual("bx9958jkc", placement)
                || StringUtils.isEqual(placement, "bx6602lowecpm")
                || StringUtils.isEqual(placement, "bx6606lowecpm")
                || StringUtils.isEqual("bx6608lowecpm", placement)
                || StringUtils.isEqual("bx5304useu", placement) || StringUtils.isEqual("bx5304other", placement)
                || StringUtils.isEqual("bx5310other", placement)
                || StringUtils.isEqual("bx5311other", placement)
                || StringUtils.isEqual("bx5406other", placement)
                || StringUtils.isEqual("bx5407other", placement)
                || StringUtils.isEqual("bx5305useu", placement) || StringUtils.isEqual("bx5305other", placement)
                || StringUtils.isEqual("bx5523", placement) || StringUtils.isEqual("bx5524", placement)
                || StringUtils.isEqual("bx5422useu", placement) || StringUtils.isEqual("bx5422other", placement)
                || StringUtils.isEqual("bx5423useu", placement) || StringUtils.isEqual("bx5423other", placement)
                || StringUtils.isEqual("bx5308useu", placement) || StringUtils.isEqual("bx5308other", placement)
                || StringUtils.isEqual("bx5312other", placement)
                || StringUtils.isEqual("bx5313other", placement)
                || StringUtils.isEqual("bx5314other", placement)
                || StringUtils.isEqual("bx5306useu", placement) || StringUtils.isEqual("bx5306other", placement)
                || StringUtils.isEqual("bx5312other", placement)
                || StringUtils.isEqual("bx5313other", placement)
                || StringUtils.isEqual("bx5315useu", placement) || StringUtils.isEqual("bx5315other", placement)
                || StringUtils.isEqual(placement, "bx5401")
                || StringUtils.isEqual(placement, "bx5505")
                || StringUtils.isEqual(placement, "bx5408")
                || StringUtils.isEqual(placement, "bx5402")
                || (StringUtils.isEqual(placement, "bx5424") && !ConfigManager.bx5424Disabled)
                || StringUtils.isEqual(placement, "bx5403")
                || StringUtils.isEqual(placement, "bx5405")
                || (StringUtils.isEqual(placement, "bx5425") && !ConfigManager.bx5424Disabled)
                || StringUtils.isEqual(placement, "bx5426")
                || StringUtils.isEqual(placement, "bx5503") || StringUtils.isEqual(placement, "bx5504")
                || StringUtils.isEqual(placement, "bx5501jkc") || StringUtils.isEqual(placement, "bx5501other")
                || StringUtils.isEqual(placement, "bx5401_5502")
                || StringUtils.isEqual(placement, "bx5401_5525")
                || StringUtils.isEqual(placement, "bx5502jkc")  || StringUtils.isEqual(placement, "bx5525jkc")
                || StringUtils.isEqual(placement, "bx5502other") || StringUtils.isEqual(placement, "bx5525other")
                || StringUtils.isEqual(placement, "bx5506useu") || StringUtils.isEqual(placement, "bx5506jkc") || StringUtils.isEqual(placement, "bx5506other") || StringUtils.isEqual(placement, "bx5508")
                || StringUtils.isEqual(placement, "bx5522useu") || StringUtils.isEqual(placement, "bx5522jkc") || StringUtils.isEqual(placement, "bx5522other") || StringUtils.isEqual(placement, "bx5529")
                || StringUtils.isEqual(placement, "bx5526")
                || StringUtils.isEqual(placement, "bx5527")
                || StringUtils.isEqual(placement, "bx5528")
                || StringUtils.isEqual(placement, "bx5701us")
                || StringUtils.isEqual(placement, "bx5701eu")
                || StringUtils.isEqual(placement, "bx5701jkc")
                || StringUtils.isEqual(placement, "bx5701other")
                || StringUtils.isEqual(placement, "bx5602us")
                || StringUtils.isEqual(placement, "bx5602eu")
                || StringUtils.isEqual(placement, "bx5602jkc")
                || StringUtils.isEqual(placement, "bx5602other")
                || StringUtils.isEqual(placement, "bx5603us")
                || StringUtils.isEqual(placement, "bx5603eu")
                || StringUtils.isEqual(placement, "bx5603jkc")
                || StringUtils.isEqual(placement, "bx5603other")
                || StringUtils.isEqual(placement, "bx5604us")
                || StringUtils.isEqual(placement, "bx5604eu")
                || StringUtils.isEqual(placement, "bx5604jkc")
                || StringUtils.isEqual(placement, "bx5604other")
                || StringUtils.isEqual(placement, "bx5903t3f4")
                || StringUtils.isEqual(placement, "bx5622us")
                || StringUtils.isEqual(placement, "bx5622eu")
                || StringUtils.isEqual(placement, "bx5622jkc")
                || StringUtils.isEqual(placement, "bx5622other")
                || StringUtils.isEqual(placement, "bx5623us")
                || StringUtils.isEqual(placement, "bx5623eu")
                || StringUtils.isEqual(placement, "bx5623jkc")
                || StringUtils.isEqual(placement, "bx5623other")
                || StringUtils.isEqual(placement, "bx6001other")
                || StringUtils.isEqual(placement, "bx6002uejkc")
                || StringUtils.isEqual(placement, "bx6003uejkc")
                || StringUtils.isEqual(placement, "bx6002other")
                || StringUtils.isEqual(placement, "bx6003other")
                || StringUtils.isEqual(placement, "bx6010us")
                || StringUtils.isEqual(placement, "bx6010eu")
                || StringUtils.isEqual(placement, "bx6010jkc")
                || StringUtils.isEqual(placement, "bx6010other")
                || StringUtils.isEqual(placement, "bx6005us")
                || StringUtils.isEqual(placement, "bx6005eu")
                || StringUtils.isEqual(placement, "bx6005jkc")
                || StringUtils.isEqual(placement, "bx6005other")
                || StringUtils.isEqual(placement, "bx6008us")
                || StringUtils.isEqual(placement, "bx6008eu")
                || StringUtils.isEqual(placement, "bx6008jkc")
                || StringUtils.isEqual(placement, "bx6008other")
                || StringUtils.isEqual(placement, "bx6004us")
                || StringUtils.isEqual(placement, "bx6004eu")
                || StringUtils.isEqual(placement, "bx6004jkc")
                || StringUtils.isEqual(placement, "bx6004other")
                || StringUtils.isEqual(placement, "bx6006") || StringUtils.isEqual(placement, "bx6006other")
                || StringUtils.isEqual(placement, "bx6007") || StringUtils.isEqual(placement, "bx6007other")
                || StringUtils.isEqual(placement, "bx6009net")
                || StringUtils.isEqual(placement, "bx6024us")
                || StringUtils.isEqual(placement, "bx6024eu")
                || StringUtils.isEqual(placement, "bx6024jkc")
                || StringUtils.isEqual(placement, "bx6024other")
                || StringUtils.isEqual(placement, "bx6025") || StringUtils.isEqual(placement, "bx6026")
                || StringUtils.isEqual(placement, "bx6027us")
                || StringUtils.isEqual(placement, "bx6027eu")
                || StringUtils.isEqual(placement, "bx6027jkc")
                || StringUtils.isEqual(placement, "bx6027other")
                || StringUtils.isEqual(placement, "bx6101us")
                || StringUtils.isEqual(placement, "bx6101other")
                || StringUtils.isEqual(placement, "bx6306ru")
                || StringUtils.isEqual(placement, "bx6101jkc")
                || StringUtils.isEqual(placement, "bx6102us")
                || StringUtils.isEqual(placement, "bx6102other")
                || StringUtils.isEqual(placement, "bx6128other")
                || StringUtils.isEqual(placement, "bx6132us")
                || StringUtils.isEqual(placement, "bx6132eu")
                || StringUtils.isEqual(placement, "bx6132jkc")
                || StringUtils.isEqual(placement, "bx6132other")
                || StringUtils.isEqual(placement, "bx5933t3f4")
                || StringUtils.isEqual(placement, "bx5935t3f4")
                || StringUtils.isEqual(placement, "bx5936t3f4")
                || StringUtils.isEqual(placement, "bx5937t3f4")
                || StringUtils.isEqual(placement, "bx5951t3f3")
                || StringUtils.isEqual(placement, "bx5981mx")
                || StringUtils.isEqual(placement, "bx5951br")
                || StringUtils.isEqual(placement, "bx5981br")
                || StringUtils.isEqual(placement, "bx6206us")
                || StringUtils.isEqual(placement, "bx6206other")
                || StringUtils.isEqual(placement, "bx6221eu")
                || StringUtils.isEqual(placement, "bx6221jkc")
                || StringUtils.isEqual(placement, "bx6401jkc")
                || StringUtils.isEqual(placement, "bx6221lowecpm")
                || StringUtils.isEqual(placement, "bx6204lowecpm")
                || StringUtils.isEqual(placement, "bx6205lowecpm")
                || StringUtils.isEqual(placement, "bx6223us")
                || StringUtils.isEqual(placement, "bx9965us")
                || StringUtils.isEqual(placement, "bx9963us")
                || StringUtils.isEqual(placement, "bx6223eji")
                || StringUtils.isEqual(placement, "bx6223other")
                || StringUtils.isEqual(placement, "bx5952t3f3")
                || StringUtils.isEqual(placement, "bx5952br")
                || StringUtils.isEqual(placement, "bx5953in")
                || StringUtils.isEqual(placement, "bx5953mx")
                || StringUtils.isEqual(placement, "bx5953id")
                || StringUtils.isEqual(placement, "bx5953br")
                || StringUtils.isEqual(placement, "bx5956t3f4")
                || StringUtils.isEqual(placement, "bx6405")
                || StringUtils.isEqual(placement, "bx9958other")
                || StringUtils.isEqual(placement, "bx6505")
                || StringUtils.isEqual(placement, "bx5957t3f4")
                || StringUtils.isEqual(placement, "bx6406")
                || StringUtils.isEqual("bx9959other", placement)
                || StringUtils.isEqual("bx9959lowecpm_thirteen", placement)
                || StringUtils.isEqual("bx9959jkc", placement)
                || StringUtils.isEqual(placement, "bx9959us")
                || StringUtils.isEqual(placement, "bx9958uscaau")
                || StringUtils.isEqual(placement, "bx9958lowecpm")
                || StringUtils.isEqual(placement, "bx5961in")
                || StringUtils.isEqual(placement, "bx5981in")
                || StringUtils.isEqual(placement, "bx5961id")
                || StringUtils.isEqual(placement, "bx5981id")
                || StringUtils.isEqual(placement, "bx5961br")
                || StringUtils.isEqual(placement, "bx5981brnotwifi")
                || StringUtils.isEqual(placement, "bx6306phmxbr")
                || StringUtils.isEqual(placement, "bx5732us")
                || StringUtils.isEqual(placement, "bx5732eu")
                || StringUtils.isEqual(placement, "bx5732jkc")
                || StringUtils.isEqual(placement, "bx5732lowecpm")
                || StringUtils.isEqual(placement, "bx5732other")
                || StringUtils.isEqual(placement, "bx6402us")
                || StringUtils.isEqual(placement, "bx6402jkc")
                || StringUtils.isEqual(placement, "bx6402t8fh")
                || StringUtils.isEqual(placement, "bx6402other")
                || StringUtils.isEqual(placement, "bx6425")
                || StringUtils.isEqual("bx6601", placement)
                || StringUtils.isEqual(placement, "bx6507")
                || StringUtils.isEqual(placement, "bx6502")
                || StringUtils.isEqual(placement, "bx6503")
                || StringUtils.isEqual(placement, "bx6523")
                || StringUtils.isEqual(placement, "bx6605lowecpm")
                || StringUtils.isEqual(placement, "bx6705");
    }

    public static boolean isPlacementGroupC(String placement) {
        return StringUtils.isEqual(placement, "bx6105us")
                || StringUtils.isEqual(placement, "bx6105other");
    }

    public static boolean isPlacementGroupD(String placement) {
        return StringUtils.isEqual("bx6407", placement)
                || StringUtils.isEqual("bx6426", placement)
                || StringUtils.isEqual("bx6428us", placement)
                || StringUtils.isEqual("bx6428eu", placement)
                || StringUtils.isEqual(placement, "bx6427us")
                || StringUtils.isEqual(placement, "bx6427eu")
                ;
    }

    public static String getSplitPart(String multiString, String separator, int index) {
        // The result is never null. It is "" for null input, a separator that does not occur, an
        // index past the end, a negative index, or a null separator (contains throws and the catch
        // takes it). Example: ("a_b_c", "_", 1) gives "b".
        try {
            // contains() looks for the separator as plain text, while split() reads it as a
            // regular expression. The two checks agree only for separators with no regex meaning.
            // For example, "a.b" passes contains("."), but split(".") leaves no parts and the
            // method returns "".
            if (multiString != null && multiString.contains(separator)) {
                String[] parts = multiString.split(separator);
                // split drops trailing empty parts, so ("a_b_", "_", 2) finds only two parts and
                // returns "".
                if (parts.length > index) {
                    new StringBuilder().append("multiString:").append(multiString).append(",index:").append(index)
                            .append(",\u8fd4\u56de\u7684\u503c:").append(parts[index]);
                    return parts[index];
                }
            }
        } catch (Exception ignored) {
        }
        new StringBuilder().append("multiString:").append(multiString).append(",index:").append(index)
                .append(",\u8fd4\u56de\u7684\u503c:").append(multiString);
        return "";
    }



    /**
     * Both ids also appear in isPlacementGroupB, so a match here implies a match there.
     */
    public static boolean isUejkcPlacement(String placementId) {
        return StringUtils.isEqual("bx6002uejkc", placementId)
                || StringUtils.isEqual("bx6003uejkc", placementId)
                ;
    }


    // 获取 MaxError 的 waterfall 名称
    public static String getWaterfallNameFromError(MaxError error) {
        // The result is never null. It is "" for a null error, a missing waterfall, an empty name,
        // or any exception thrown while reading them.
        String waterFallName = "";
        if (error != null) {
            try {
                if (error.getWaterfall() != null
                        && StringUtils.isNotEmpty(error.getWaterfall().getName())) {
                    waterFallName = error.getWaterfall().getName();
                }
            } catch (Exception e) {
                // The exception never leaves this method whether reporting is on or off, and the
                // caller only sees "".
                if (AdFlags.reportEnabled) {
                    new StringBuilder().append("getWaterFallNameMaxError error:  ").append(e);
                }
            }
        }
        return waterFallName;
    }

    // 获取 MaxAd 的 waterfall 名称
    public static String getWaterfallNameFromAd(MaxAd ad) {
        // Same rules as getWaterfallNameFromError, applied to a MaxAd. It returns "" for a null
        // ad, a missing waterfall, an empty name or an exception, and never returns null.
        String waterFallName = "";
        if (ad != null) {
            try {
                if (ad.getWaterfall() != null
                        && StringUtils.isNotEmpty(ad.getWaterfall().getName())) {
                    waterFallName = ad.getWaterfall().getName();
                }
            } catch (Exception e) {
                if (AdFlags.reportEnabled) {
                    new StringBuilder().append("getWaterFallNameMaxAd error:  ").append(e);
                }
            }
        }
        return waterFallName;
    }


}
