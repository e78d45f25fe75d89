/*
 * Holds eight fixed JSON strings, each an object keyed by two-letter country codes plus an OTHERS
 * entry with decimal values, and exposes them through the CutFloorDictionary enum, one constant
 * per string. Each constant stores its string when the enum initializes, some reading it through
 * the package-private getters and some straight from the private static fields, with the same
 * result. Instances pair a name with one such constant and expose both read-only.
 */
package ad.dictionary;

public class AdDictionaryConfig {

    /**
     * Interstitial and reward-video strings come in pairs per number; interstitial ones include TW
     * and TH, reward-video ones BE and TR instead, and all of them end with OTHERS.
     */
    private static String interstitial5702Dictionary = "{\"US\":2.3324,\"AU\":2.0778,\"KR\":1.2235,\"JP\":1.2881,\"CA\":1.2881,\"GB\":1.0578,\"TW\":1.0578,\"DE\":0.6455,\"NL\":0.6455,\"BR\":0.5337,\"MX\":0.5337,\"FR\":0.4202,\"RU\":0.4202,\"TH\":0.4202,\"IT\":0.4202,\"ES\":0.4202,\"PL\":0.3479,\"PH\":0.3479,\"ID\":0.2418,\"IN\":0.1204,\"OTHERS\":0.2468}";
    private static String rewardVideo5702Dictionary = "{\"US\":3.688,\"AU\":3.6931,\"KR\":2.22,\"CA\":2.8219,\"GB\":1.9413,\"JP\":1.9413,\"DE\":1.1509,\"NL\":1.1509,\"BE\":0.9107,\"FR\":0.6876,\"BR\":0.6876,\"PL\":0.6876,\"IT\":0.6607,\"MX\":0.6607,\"ES\":0.6607,\"RU\":0.6619,\"PH\":0.5219,\"TR\":0.5219,\"ID\":0.3947,\"IN\":0.2128,\"OTHERS\":0.4021}";
    private static String interstitial5703Dictionary = "{\"US\":2.8761,\"AU\":2.4475,\"KR\":1.4945,\"JP\":1.5851,\"CA\":1.5851,\"GB\":1.2933,\"TW\":1.2933,\"DE\":0.8148,\"NL\":0.8148,\"BR\":0.6463,\"MX\":0.6463,\"FR\":0.5297,\"RU\":0.5297,\"TH\":0.5297,\"IT\":0.5297,\"ES\":0.5297,\"PL\":0.4223,\"PH\":0.4223,\"ID\":0.3033,\"IN\":0.1548,\"OTHERS\":0.3242}";
    private static String rewardVideo5703Dictionary = "{\"US\":4.5479,\"AU\":4.5976,\"KR\":2.8806,\"CA\":3.4862,\"GB\":2.5119,\"JP\":2.5119,\"DE\":1.5293,\"NL\":1.5293,\"BE\":1.195,\"FR\":0.8811,\"BR\":0.8811,\"PL\":0.8811,\"IT\":0.82,\"MX\":0.82,\"ES\":0.82,\"RU\":0.8109,\"PH\":0.6677,\"TR\":0.6677,\"ID\":0.5051,\"IN\":0.2864,\"OTHERS\":0.5353}";
    private static String interstitial5704Dictionary = "{\"US\":3.8387,\"AU\":3.0978,\"KR\":2.0675,\"JP\":2.1298,\"CA\":2.1298,\"GB\":1.7883,\"TW\":1.7883,\"DE\":1.1317,\"NL\":1.1317,\"BR\":0.8615,\"MX\":0.8615,\"FR\":0.7702,\"RU\":0.7702,\"TH\":0.7702,\"IT\":0.7702,\"ES\":0.7702,\"PL\":0.5817,\"PH\":0.5817,\"ID\":0.4363,\"IN\":0.232,\"OTHERS\":0.478}";
    private static String rewardVideo5704Dictionary = "{\"US\":6.1935,\"AU\":6.5016,\"KR\":4.2921,\"CA\":4.8364,\"GB\":3.6975,\"JP\":3.6975,\"DE\":2.3128,\"NL\":2.3128,\"BE\":1.8078,\"FR\":1.314,\"BR\":1.314,\"PL\":1.314,\"IT\":1.1352,\"MX\":1.1352,\"ES\":1.1352,\"RU\":1.0868,\"PH\":0.9363,\"TR\":0.9363,\"ID\":0.7283,\"IN\":0.4447,\"OTHERS\":0.8266}";
    private static String interstitial5705Dictionary = "{\"US\":4.9867,\"AU\":3.8614,\"KR\":2.9089,\"JP\":2.8261,\"CA\":2.8261,\"GB\":2.3719,\"TW\":2.3719,\"DE\":1.5532,\"NL\":1.5532,\"BR\":1.1319,\"MX\":1.1319,\"FR\":1.0295,\"RU\":1.0295,\"TH\":1.0295,\"IT\":1.0295,\"ES\":1.0295,\"PL\":0.7944,\"PH\":0.7944,\"ID\":0.6034,\"IN\":0.3392,\"OTHERS\":0.6895}";
    private static String rewardVideo5705Dictionary = "{\"US\":8.7778,\"AU\":8.6543,\"KR\":6.2233,\"CA\":6.3839,\"GB\":5.1676,\"JP\":5.1676,\"DE\":3.304,\"NL\":3.304,\"BE\":2.5742,\"FR\":1.9176,\"BR\":1.9176,\"PL\":1.9176,\"IT\":1.5793,\"MX\":1.5793,\"ES\":1.5793,\"RU\":1.4224,\"PH\":1.2524,\"TR\":1.2524,\"ID\":0.9711,\"IN\":0.5998,\"OTHERS\":1.2697}";

    /**
     * Set only by the constructor; no setter exists, so the name and dictionary pairing stays
     * fixed for the instance.
     */
    private String name;
    private CutFloorDictionary type;

    public AdDictionaryConfig(String name, CutFloorDictionary type){
        this.name = name;
        this.type = type;
    }

    /**
     * Package-private, so only this package, including the enum below, reads the raw strings;
     * nothing here parses them.
     */
    static String getInterstitial5702Dictionary() {
        return interstitial5702Dictionary;
    }

    static String getInterstitial5703Dictionary(){
        return interstitial5703Dictionary;
    }

    static String getRewardVideo5703Dictionary(){
        return rewardVideo5703Dictionary;
    }

    static String getInterstitial5704Dictionary(){
        return interstitial5704Dictionary;
    }

    public String getName() {
        return name;
    }

    public CutFloorDictionary getType() {
        return type;
    }

    /**
     * getValue returns the unparsed JSON text exactly as stored in the matching static field, so
     * any caller needing the numbers must parse it itself.
     */
    public enum CutFloorDictionary{
        interstitial_dictionaries_cut_floor_5702 (getInterstitial5702Dictionary()),
        reward_video_dictionaries_cut_floor_5702(rewardVideo5702Dictionary),
        interstitial_dictionaries_cut_floor_5703 (getInterstitial5703Dictionary()),
        reward_video_dictionaries_cut_floor_5703(getRewardVideo5703Dictionary()),
        interstitial_dictionaries_cut_floor_5704 (getInterstitial5704Dictionary()),
        reward_video_dictionaries_cut_floor_5704(rewardVideo5704Dictionary),
        interstitial_dictionaries_cut_floor_5705(interstitial5705Dictionary),
        reward_video_dictionaries_cut_floor_5705(rewardVideo5705Dictionary);

        private String value;

        /**
         * Runs once per constant while the enum initializes; reading the outer static fields first
         * initializes the outer class, whose static fields are simple literal assignments, so no
         * constant ends up with null.
         */
        CutFloorDictionary(String value){
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
