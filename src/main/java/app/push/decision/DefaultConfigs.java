/*
 * Supplies a fixed public table of JSON object strings, each carrying at least a key and a name.
 */
package app.push.decision;

public class DefaultConfigs {

    /**
     * The 21 entries use two key prefixes, 13 with one and 8 with the other, and no key repeats,
     * so a lookup by key finds at most one entry. The four entries named compare carry only key
     * and name. The 11 named normal add id, type offline, adType, back, plan and pid. The 6 named
     * break add the same fields with type all, and only the last two of these also carry game.
     * Every plan value has four underscore-separated parts and every pid has six, the same part
     * counts that PlanItem's range and params parsers accept. Because the entries are plain
     * strings, a malformed one fails only when parsed, not at compile time.
     */
    public static String[] defaultConfigs = new String[]{
            "{ \"key\": \"CRWWB2_3101\", \"name\": \"compare\"}",
            "{ \"key\": \"CRWWB2_3102\", \"id\": \"wm_1_3_10_90\", \"name\": \"normal\",\"type\": \"offline\", \"adType\": 1, \"back\": 1, \"plan\": \"1_3_10_90\", \"pid\": \"0_0_1301_0_1283_0\"}",
            "{ \"key\": \"CRWWB2_3103\", \"id\": \"wm_1_1_10_90\",  \"name\": \"normal\", \"type\": \"offline\", \"adType\": 1, \"back\": 1, \"plan\": \"1_1_10_90\", \"pid\": \"0_0_1301_0_1283_0\"}",
            "{ \"key\": \"CRWWB2_3104\", \"id\": \"wm_1_5_10_90\",  \"name\": \"normal\", \"type\": \"offline\", \"adType\": 1, \"back\": 1, \"plan\": \"1_5_10_90\", \"pid\": \"0_0_1301_0_1283_0\"}",
            "{ \"key\": \"CRWWB2_3105\", \"id\": \"wm_1_3_8_90\",  \"name\": \"normal\", \"type\": \"offline\", \"adType\": 1, \"back\": 1, \"plan\": \"1_3_8_90\", \"pid\": \"0_0_1301_0_1283_0\"}",
            "{ \"key\": \"CRWWB2_3106\", \"id\": \"wm_1_1_20_90\",  \"name\": \"normal\", \"type\": \"offline\", \"adType\": 1, \"back\": 1, \"plan\": \"1_1_20_90\", \"pid\": \"0_0_1301_0_1283_0\"}",
            "{ \"key\": \"CRWWB2_3107\", \"id\": \"wm_1_3_10_7\",  \"name\": \"normal\", \"type\": \"offline\", \"adType\": 1, \"back\": 1, \"plan\": \"1_3_10_7\", \"pid\": \"0_0_1301_0_1283_0\"}",
            "{ \"key\": \"CRWWB2_3108\", \"id\": \"wm_1_5_10_7\",  \"name\": \"normal\", \"type\": \"offline\", \"adType\": 1, \"back\": 1, \"plan\": \"1_5_10_7\", \"pid\": \"0_0_1301_0_1283_0\"}",
            "{ \"key\": \"CRWWB2_3109\", \"id\": \"ws_1_3_10_90\",  \"name\": \"normal\", \"type\": \"offline\", \"adType\": 1, \"back\": 1, \"plan\": \"1_3_10_90\", \"pid\": \"0_0_1302_0_1285_0\"}",
            "{ \"key\": \"CRWWB2_3110\", \"id\": \"wsj_1_3_10_90\",  \"name\": \"normal\", \"type\": \"offline\", \"adType\": 1, \"back\": 1, \"plan\": \"1_3_10_90\", \"pid\": \"0_0_1155_0_1242_0\"}",
            "{ \"key\": \"CRWWB2_3111\", \"id\": \"wms_1_3_10_90\",  \"name\": \"normal\", \"type\": \"offline\", \"adType\": 1, \"back\": 1, \"plan\": \"1_3_10_90\", \"pid\": \"0_0_1303_0_1287_0\"}",
            "{ \"key\": \"CRWWB2_3112\", \"id\": \"wg_1_3_10\",  \"name\": \"normal\", \"type\": \"offline\", \"adType\": 1, \"back\": 1, \"plan\": \"1_3_10_7\", \"pid\": \"0_0_0_0_1283_0\"}",
            "{ \"key\": \"CRWWB2_3113\", \"name\": \"compare\"}",
            "{ \"key\": \"CRQWC3_3133\", \"name\": \"compare\"}",
            "{ \"key\": \"CRQWC3_3134\", \"id\": \"ywm_1_3_10_90\",  \"name\": \"break\", \"type\": \"all\", \"adType\": 1, \"back\": 1, \"plan\": \"1_3_10_90\", \"pid\": \"1289_0_1301_0_1283_0\"}",
            "{ \"key\": \"CRQWC3_3135\", \"id\": \"ywm_1_3_20_90\",  \"name\": \"break\", \"type\": \"all\", \"adType\": 1, \"back\": 1, \"plan\": \"1_3_20_90\", \"pid\": \"1289_0_1301_0_1283_0\"}",
            "{ \"key\": \"CRQWC3_3136\", \"id\": \"ywm_1_3_10_7\",  \"name\": \"break\", \"type\": \"all\",\"adType\": 1, \"back\": 1, \"plan\": \"1_3_10_7\", \"pid\": \"1289_0_1301_0_1283_0\"}",
            "{ \"key\": \"CRQWC3_3137\", \"id\": \"ywms_1_3_10_90\",  \"name\": \"break\", \"type\": \"all\", \"adType\": 1, \"back\": 1, \"plan\": \"1_3_10_90\", \"pid\": \"1293_0_1303_0_1287_0\"}",
            "{ \"key\": \"CRQWC3_3138\", \"id\": \"ywmi_1_3_10_90_0915\",  \"name\": \"break\", \"type\": \"all\", \"adType\": 1, \"back\": 1, \"game\": 2, \"plan\": \"1_3_10_90\", \"pid\": \"1293_0_1303_0_1287_0\"}",
            "{ \"key\": \"CRQWC3_3139\", \"id\": \"ywmi_1_3_10_90_0920\",  \"name\": \"break\", \"type\": \"all\", \"adType\": 1, \"back\": 1, \"game\": 3, \"plan\": \"1_3_10_90\", \"pid\": \"1293_0_1303_0_1287_0\"}",
            "{ \"key\": \"CRQWC3_3140\", \"name\": \"compare\"}",
    };
}
