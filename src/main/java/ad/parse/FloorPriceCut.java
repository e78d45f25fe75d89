/*
 * Holds the state for the cut floor-price feature in one lazily created, process-wide instance.
 * That state is a country-to-price lookup for interstitial and rewarded ads, the network, source
 * and placement strings, and the placement fields that decide whether cut floors are allowed.
 * getEstimatedPrice routes a dictionary config to the interstitial or rewarded lookup, which
 * parses the dictionary's JSON once into a cached map and falls back to the OTHERS entry.
 * isAllowSetFloorPriceByCut compares placements against exact and prefix exemption lists and turns
 * off ConfigManager's shared enabled flag on a match. The network, source and placement strings
 * start empty and change only through their setters.
 */
package ad.parse;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ad.dictionary.AdDictionaryConfig;
import ad.dictionary.AdDictionaryConfig.CutFloorDictionary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * cut逻辑
 */
public class FloorPriceCut {

    /**
     * Declared volatile for the double-checked lock in getInstance, so a thread that sees a
     * non-null reference also sees a fully constructed object.
     */
    private volatile static FloorPriceCut instance;

    private volatile String adNetwork = "";
    private volatile String adSourceName = "";
    private volatile String adPlacement = "";

    /**
     * Key used for countries absent from a dictionary, or present with a price of zero or less.
     */
    private static String defaultCountry = "OTHERS";
    /**
     * Built on the first interstitial lookup and reused afterwards; nothing in this class resets
     * it.
     */
    private Map<String, Double> floorByCountry = null;

    /**
     * Same lazily built cache as floorByCountry, but for rewarded dictionaries.
     */
    private Map<String, Double> floorByReward = null;

    //广告位
    public volatile String gameWayNum = "";
    /**
     * Placements checked against the exemption settings; when this is null or empty, only
     * gameWayNum is checked.
     */
    public volatile ArrayList<String> gameNowWayArr = null;
    public volatile String gameExemptionNum = "";//完全不发单位广告位配置
    public volatile String gameExemptionNumByStart = "";//广告位开头不发单位配置

    private FloorPriceCut() {
    }

    //获取实例
    public static FloorPriceCut getInstance() {
        // The unsynchronized first check keeps later calls lock-free, and the second check inside
        // the lock stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (FloorPriceCut.class) {
                if (instance == null) {
                    instance = new FloorPriceCut();
                }
            }
        }
        return instance;
    }

    //获取插屏国家设置的地板价
    /**
     *  获取插屏预估价格
     */
    private double getInterstitialCutPrice(CutFloorDictionary cutFloorDictionary, String isoCountryCode) {
        double value = 0.0;
        if (cutFloorDictionary == null) {
            return value;
        }
        // The dictionary constant supplies its JSON text, an object mapping country codes to
        // prices; null or empty text yields 0.0.
        String filterValue = cutFloorDictionary.getValue();
        new StringBuilder().append( "cut字典:" + filterValue);
        if (TextUtils.isEmpty(filterValue)) {
            return value;
        }
        try {
            // The map is filled only on the first call that gets here and is then reused for every
            // later call, whichever dictionary constant is passed. A non-numeric JSON value makes
            // getDouble throw, and the catch returns 0.0.
            if (floorByCountry == null) {
                JSONObject allCountryBidPriceFloorList = new JSONObject(filterValue);
                floorByCountry = new HashMap<String, Double>();
                Iterator<String> it = allCountryBidPriceFloorList.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    floorByCountry.put(key, allCountryBidPriceFloorList.getDouble(key));
                }
            }

            if(floorByCountry!=null && floorByCountry.size()>0) {
                // Scans every entry for an exact, case-sensitive match with the country code. For
                // example, with {"US":3.5,"OTHERS":1.2}, "US" gives 3.5, while "us" or "BR" finds
                // nothing and falls back to 1.2.
                for (Map.Entry<String, Double> entry : floorByCountry.entrySet()) {
                    String key = entry.getKey();
                    Double val = entry.getValue();
                    if (key.equals(isoCountryCode)) {
                        new StringBuilder().append( "cut获取到的国家:" + key);
                        new StringBuilder().append( "cut获取到的value:" + val);
                        value = val.doubleValue();
                    }
                }
                // A matched price of zero or less also triggers the fallback. If OTHERS is absent,
                // the unboxing throws and the catch returns the value found so far.
                if (value <= 0.0) {
                    //就去others
                    value = floorByCountry.get(defaultCountry).doubleValue();
                    new StringBuilder().append( "cut为其他国家，不在字典国家列表中去使用others获取的值:" + value);
                }
            }
        } catch (Exception e) {

        }
        // Parse and lookup failures are swallowed, so callers get 0.0 or the last value assigned
        // rather than an exception.
        return value;
    }

    //获取激励国家设置的地板价
    private double getRewardCutPrice(CutFloorDictionary cutFloorDictionary, String isoCountryCode) {

        double value = 0.0;

        if(cutFloorDictionary==null){
            return value;
        }

        String filterValue = cutFloorDictionary.getValue();
        new StringBuilder().append( "cut激励字典:" + filterValue);
        if (TextUtils.isEmpty(filterValue)) {
            return value;
        }
        try {
            // Same logic as getInterstitialCutPrice, but it fills floorByReward, so interstitial
            // and rewarded lookups keep separate caches.
            if(floorByReward==null) {
                JSONObject allCountryBidPriceFloorList = new JSONObject(filterValue);
                floorByReward = new HashMap<String, Double>();
                Iterator<String> it = allCountryBidPriceFloorList.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    floorByReward.put(key, allCountryBidPriceFloorList.getDouble(key));
                }
            }
            if(floorByReward!=null && floorByReward.size()>0){
                for (Map.Entry<String, Double> entry : floorByReward.entrySet()) {
                    String key = entry.getKey();
                    Double val = entry.getValue();
                    if(key.equals(isoCountryCode)){
                        new StringBuilder().append( "cut激励获取到的国家:" + key);
                        new StringBuilder().append( "cut激励获取到的value:" + val);
                        value = val.doubleValue();
                    }
                }
                // As for interstitials, a missing or non-positive match falls back to the OTHERS
                // price.
                if(value<=0.0) {
                    //就去others
                    value = floorByReward.get(defaultCountry).doubleValue();
                    new StringBuilder().append( "cut为其他国家，激励,不在字典国家列表中去使用others获取的值：" + value);
                }
            }
        }catch (Exception e){

        }

        return value;
    }

    /**
     * cut预估
     */
    public double getEstimatedPrice(AdDictionaryConfig adDictionaryConfig){
        double estimatedPrice = 0.0;
        // The do-while(false) acts as a block that break can leave early; each break skips to the
        // trailing return with 0.0.
        do {
            if (adDictionaryConfig==null){
                break;
            }
            // The config's name holds the country code used as the dictionary key, and its type
            // holds the dictionary constant.
            String isoCountryCode = adDictionaryConfig.getName(); //国家简写
            if (TextUtils.isEmpty(isoCountryCode)){
                break;
            }
            CutFloorDictionary cutFloorDictionary = adDictionaryConfig.getType();//获取cut字典类型
            if (cutFloorDictionary==null){
                break;
            }
            // The four interstitial constants go to the interstitial lookup and the four rewarded
            // ones to the rewarded lookup; any other constant leaves the estimate at 0.0.
            switch (cutFloorDictionary){
                case interstitial_dictionaries_cut_floor_5705:
                case interstitial_dictionaries_cut_floor_5704:
                case interstitial_dictionaries_cut_floor_5703:
                case interstitial_dictionaries_cut_floor_5702:
                    estimatedPrice = getInterstitialCutPrice(cutFloorDictionary, isoCountryCode);
                    new StringBuilder().append( "cut插屏预估价格:" + estimatedPrice);
                    break;
                case reward_video_dictionaries_cut_floor_5705:
                case reward_video_dictionaries_cut_floor_5704:
                case reward_video_dictionaries_cut_floor_5703:
                case reward_video_dictionaries_cut_floor_5702:
                    estimatedPrice = getRewardCutPrice(cutFloorDictionary, isoCountryCode);
                    new StringBuilder().append( "cut激励预估价格:" + estimatedPrice);
                    break;
            }
            // Reached after the switch, so the estimate is returned here, and the trailing return
            // serves only the early exits.
            return estimatedPrice;
        }while (false);
        //默认预估返回0
        new StringBuilder().append( "cut预估返回的价格:" + estimatedPrice);
        return estimatedPrice;

    }
////////////////广告渠道名///////////
    public String getAdSourceName(){
        return adSourceName;
    }
    //获取渠道
    public String getAdNetwork(){
        return adNetwork;
    }
    //获取广告位
    public String getAdPlacement() {
        return adPlacement;
    }


    //////////////广告置接口Cut地板价//////////////

    /**
     * 是否允许cut设置地板价
     */
    public boolean isAllowSetFloorPriceByCut(){
        do {
            // Once enabled is false, the checks are skipped and false is returned. This method
            // never sets the flag back to true, so an exemption hit lasts until other code resets
            // it.
            if (!ConfigManager.getInstance().enabled){
                break;
            }
            try {
                new StringBuilder().append( "cut,isAllowSetFloorPriceByCut gameWayNum:" +
                        gameWayNum + ",gameNowWayArr:" + String.valueOf(gameNowWayArr) +
                        ",gameExemptionNum:" + gameExemptionNum + ",gameExemptionNumByStart:" + gameExemptionNumByStart);
                //gameNowWayArr
                if (gameNowWayArr!=null && gameNowWayArr.size()>0) {
                    // gameWayNum is appended to the shared gameNowWayArr itself, so the loop
                    // checks it along with the listed placements.
                    if (!TextUtils.isEmpty(gameWayNum)) {
                        new StringBuilder().append( "add gameWayNum:" + gameWayNum);
                        gameNowWayArr.add(gameWayNum);
                    }
                    // A placement is exempt when it equals one entry of the comma-separated
                    // gameExemptionNum, or starts with one entry of gameExemptionNumByStart. For
                    // example, with "12,15" and "3", placement "15" or "305" turns the flag off,
                    // while "21" does not.
                    for (String way : gameNowWayArr) {
                        //gameExemptionNum
                        if (!TextUtils.isEmpty(gameExemptionNum)) {
                            if (gameExemptionNum.contains(",")) {
                                String[] exemptWays = gameExemptionNum.split(",");
                                for (String exemptWay : exemptWays) {
                                    if (exemptWay.equals(String.valueOf(way))) {
                                        ConfigManager.getInstance().enabled = false;
                                        // This break leaves only the inner loop. The outer loop
                                        // still visits the remaining placements, but the prefix
                                        // check is then skipped because enabled is already false.
                                        break;
                                    }
                                }
                            } else {
                                if (gameExemptionNum.equals(String.valueOf(way))) {
                                    ConfigManager.getInstance().enabled = false;
                                }
                            }
                        }
                        //gameExemptionNumByStart
                        if (!TextUtils.isEmpty(gameExemptionNumByStart) && ConfigManager.getInstance().enabled) {
                            if (gameExemptionNumByStart.contains(",")) {
                                String[] exemptPrefixes = gameExemptionNumByStart.split(",");
                                for (String prefix : exemptPrefixes) {
                                    if (String.valueOf(way).startsWith(prefix)) {
                                        ConfigManager.getInstance().enabled = false;
                                        break;
                                    }
                                }
                            } else {
                                if (String.valueOf(way).startsWith(gameExemptionNumByStart)) {
                                    ConfigManager.getInstance().enabled = false;
                                }
                            }
                        }
                    }
                } else {
                    // With no placement list, the same exact and prefix rules are applied to
                    // gameWayNum alone, and nothing is checked when it is empty.
                    if (!TextUtils.isEmpty(gameWayNum)) {
                        if (!TextUtils.isEmpty(gameExemptionNum)) {
                            if (gameExemptionNum.contains(",")) {
                                String[] exemptWays = gameExemptionNum.split(",");
                                for (String exemptWay : exemptWays) {
                                    if (exemptWay.equals(String.valueOf(gameWayNum))) {
                                        ConfigManager.getInstance().enabled = false;
                                        break;
                                    }
                                }
                            } else {
                                if (gameExemptionNum.equals(String.valueOf(gameWayNum))) {
                                    ConfigManager.getInstance().enabled = false;
                                }
                            }

                        }
                        if (!TextUtils.isEmpty(gameExemptionNumByStart)) {
                            if (gameExemptionNumByStart.contains(",")) {
                                String[] exemptPrefixes = gameExemptionNumByStart.split(",");
                                for (String prefix : exemptPrefixes) {
                                    if (String.valueOf(gameWayNum).startsWith(prefix)) {
                                        ConfigManager.getInstance().enabled = false;
                                        break;
                                    }
                                }
                            } else {
                                if (String.valueOf(gameWayNum).startsWith(gameExemptionNumByStart)) {
                                    ConfigManager.getInstance().enabled = false;
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){

            }
        }while (false);
        // The result is read back from the shared flag, so it reflects exemptions applied during
        // this call or any earlier one.
        new StringBuilder().append( "cut是否允许设置地板价:" + ConfigManager.getInstance().enabled);
        return ConfigManager.getInstance().enabled;
    }


    /**
     * pangle
     */
    public boolean isPangleAdNetwork() {
        // Requires an exact, case-sensitive "pangle" match; an empty or differently cased network
        // name returns false.
        return !TextUtils.isEmpty(adNetwork) && "pangle".equals(adNetwork);
    }

    public void setAdSourceName(String adSourceName){
        this.adSourceName = adSourceName;
    }


    public void setAdNetwork(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    public void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }

}
