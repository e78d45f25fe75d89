/*
 * Picks one ad configuration from a fixed priority list of A/B tests: "ad_more", then
 * "ad_max_default", "ad_max_jp", "ad_max_eu", "ad_max_us_roas", "ad_max_us" and "ad_max_eu_roas".
 * The first config that has an "adwaynum" field wins. Its object goes into adInfoFromData and its
 * key into exposureKey. isGetConfig stops further lookups after a match, while a miss on every key
 * leaves it false so that a later call tries the whole list again.
 */
package org.cocos2dx.javascript.datatester;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MonetizeHelper {
    /**
     * Key of the test whose config was picked; it stays null until some key matches.
     */
    public static String exposureKey;
    public static boolean isGetConfig = false;
    /**
     * The matched test's whole config object, including its adwaynum field.
     */
    public static JSONObject adInfoFromData;
    /**
     * Set to true only on the "ad_more" path when ad_platform is "1"; none of the fallback keys
     * touch it.
     */
    public static boolean isMaxInitByServer = false;
    public static void getConfigFromDatatester(){
        if(!isGetConfig){
            JSONObject json = DataTesterHelper.getAbTestConfigAll("ad_more");
            AptLog.d("AptLog----jso--moreJson-->:"+ json.toString());
            if(json.has("adwaynum")){
                // Marked as done before ad_platform is read, so if that read throws the lookup
                // still counts as finished while adInfoFromData keeps its previous value, null on
                // a first call.
                isGetConfig = true;
                exposureKey = "ad_more";
                try {
                    String ad_platform = json.getString("ad_platform");
                    // Both branches keep the config; an ad_platform of "1" also sets
                    // isMaxInitByServer.
                    if(StringUtils.equals("1", ad_platform)){
                        adInfoFromData = json;
                        isMaxInitByServer = true;
                    }else {
                        adInfoFromData = json;
                    }
                } catch (JSONException e) {

                }
                // Only the "ad_more" path sends the "ad_plan_status" header; a match on a fallback
                // key sets no header.
                HashMap<String,Object> headerEvent = new HashMap<>();
                headerEvent.put("ad_plan_status","datatester_admore");
                DataTesterHelper.setHeaderInfo(headerEvent);
                AptLog.d("AptLog----jso--moreJson-->:"+ json.toString());
            }else {
                // Each fallback key is fetched only when every earlier key lacked "adwaynum"; if
                // both "ad_max_jp" and "ad_max_us" have it, "ad_max_jp" wins because it is checked
                // first.
                JSONObject defaultConfig = DataTesterHelper.getAbTestConfigAll("ad_max_default");
                if(defaultConfig.has("adwaynum")){
                    isGetConfig = true;
                    adInfoFromData = defaultConfig;
                    exposureKey = "ad_max_default";
                    AptLog.d("AptLog----jso--json1-->:"+ defaultConfig.toString());
                }else{
                    JSONObject jpConfig = DataTesterHelper.getAbTestConfigAll("ad_max_jp");
                    if(jpConfig.has("adwaynum")){
                        isGetConfig = true;
                        adInfoFromData = jpConfig;
                        exposureKey = "ad_max_jp";
                        AptLog.d("AptLog----jso--json2-->:"+ jpConfig.toString());
                    }else{
                        JSONObject euConfig = DataTesterHelper.getAbTestConfigAll("ad_max_eu");
                        if(euConfig.has("adwaynum")){
                            isGetConfig = true;
                            adInfoFromData = euConfig;
                            exposureKey = "ad_max_eu";
                            AptLog.d("AptLog----jso--json3-->:"+ euConfig.toString());
                        }else{
                            JSONObject usRoasConfig = DataTesterHelper.getAbTestConfigAll("ad_max_us_roas");
                            if(usRoasConfig.has("adwaynum")){
                                isGetConfig = true;
                                adInfoFromData = usRoasConfig;
                                exposureKey = "ad_max_us_roas";
                                AptLog.d("AptLog----jso--json4-->:"+ usRoasConfig.toString());
                            }else{
                                JSONObject usConfig = DataTesterHelper.getAbTestConfigAll("ad_max_us");
                                if(usConfig.has("adwaynum")){
                                    isGetConfig = true;
                                    adInfoFromData = usConfig;
                                    exposureKey = "ad_max_us";
                                    AptLog.d("AptLog----jso--json5-->:"+ usConfig.toString());
                                }else{
                                    JSONObject euRoasConfig = DataTesterHelper.getAbTestConfigAll("ad_max_eu_roas");
                                    if(euRoasConfig.has("adwaynum")){
                                        isGetConfig = true;
                                        adInfoFromData = euRoasConfig;
                                        exposureKey = "ad_max_eu_roas";
                                        AptLog.d("AptLog----jso--json6-->:"+ euRoasConfig.toString());
                                    }else{
                                        // Kept false so that the next call runs the whole chain
                                        // again, starting from "ad_more".
                                        isGetConfig = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
