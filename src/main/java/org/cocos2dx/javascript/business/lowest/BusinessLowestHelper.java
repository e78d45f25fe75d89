/*
 * Supplies the fallback ("lowest") ad JSON and the switch that controls it. getLowestJson decodes
 * the embedded constant through Orcode.deCode once and caches the text in a static field. The two
 * multi-abtest getters prefer the ad info saved under key_local_save_ad_info_multi when the stored
 * multi abtest value is a bx203201/bx203202 group. Only the non-Admob getter falls back to the
 * decoded constant. saveUpdateJsonSwitch writes the server's is_open_lowest_json flag to shared
 * preferences, isAllowLowestJson reads it back, and reportLowestAdWayNum publishes the group
 * number as a reporting super property.
 */
package org.cocos2dx.javascript.business.lowest;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.business.SharedPrefsUtils;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.Orcode;
import org.json.JSONException;
import org.json.JSONObject;

//业务，抽离， 兜底json 的业务队列
public class BusinessLowestHelper {

    /**
     * Kept encoded and turned into text by getLowestJson from the bytes of this string; since the
     * decoded result is cached, reassigning this public field after the first decode has no effect
     * on later calls.
     */
    public static String DEFAULT_LOWEST_JSON="IAF8YJRB25JfYlRA2PeieK/6uoFN24Xmq490ZD94ZdmLXDf6n6eAgWevgWeBsAeNelJ6X5p=XoeielF3sKyAsbpve6B6UDG=YdFfeKVxelJtXDGVXoeielZGsDe=YH/7ZKZ4nHYKsW/NZbJlYKM3gb/BYKMAnHq7YP7mYW+Gsb9lY5+=gDgGsDgAe6B6UbpGXbRAYTg6nmkX0PB6qlp4ZdFteKVxelJtXDGVXoeielg=sHa3gHJmgWpKY5+vs=MNnWZGYDeAYHFlg5/=s=p6YoBvnHgGYDavY5JtZKeGZ=tBe6B6UbpGXbRAYTg6nmkX0PB6ZlJL2lpAeKVxelJtXDGVXoeieKM7ZKe3YlevsWqAgKYtnD/6uoFrYdm424FtqAeiDvfNelF82lGmqmRV2O9mqOY82oeiD=yNgo37uWyLg6BBuKgNgo3fuWyLsPBBuKZNgo34uWyLnoBBuKtNgPB7uK/NgP3AuW/LgAB7uK+NgP3vuW/Ls6B7uKqNgP33uW/LnPBAuWeLsPB=uWgLsPBfuW+LsPBvdPB6ZlJL2lpAdbpbYDGfqAeieOs0ZDF0ZlJL2lpAd4FmXlpLXDp0g=a4goFRuoF8ZmRNUdYmeKC6gPeNelF82lGmqmRmXlpLXTg6n6F=dbJ6dbF82lGmqmRAYdYm2Opmd=gvs=y6uoFVqvRlUdF=XoeigoB6qbpNYDsfUdYmdbmtqAeieKM7ZKe3YlevsWqAgKYtnD/NYKtvZKsmgHJ6sKqGslgfgP7KZDYlnWM=ZHwlnWeGs=Jmu5ptsWt4Y5YtYWg7Z=tvZ=eNZ=gvsHM7gDaBsDstYWa4noB3sKmmZKFmglZBZHg4sDFtuWaGg=mmYHptZD96gKmKnHy6uoF=YD7mZ49VXlp02b7tdbmtqAeie6eNelFvqbmLYds=d4Z6n6ebgPffe6B6ZDFfYdsfdbvv2T9Vdb71ZbJNeKC6ZOMbgWe4Yda6uoFlUd80ZD90XDGVXJRVYoeieK/6uoF8qdX8IDGv2PeieKy6uoF8YJRtXdF8X5m12mRNUDvVXoeieKZBgWyBnKeisoB3gWyBgWCAnK+60+zz";

    private static final String TAG="BusinessLowest";


    /**
     * Cache of the decoded text; empty means not yet decoded, so a decode that yields an empty
     * string is repeated on every call.
     */
    private static String needDecodeLowestJosn="";
    /**
     * Decodes on the first call and returns the cached value afterwards; if deCode throws, the
     * exception is dropped, nothing is cached and the empty string is returned, so the next call
     * tries again.
     */
    public static String getLowestJson(){
        try {
            if(TextUtils.isEmpty(needDecodeLowestJosn)){
                needDecodeLowestJosn = Orcode.deCode(DEFAULT_LOWEST_JSON.getBytes());
            }
            return  needDecodeLowestJosn;
        }catch (Exception e){
        }
        return  "";
    }

    //同时读取多abtest 和  本地json
    public static String getLowestJsonByMultiAbtestOrLocalJson(){
        // The saved multi-abtest ad info is used only when a multi abtest is stored and
        // AbTestFlags names it a bx203201/bx203202 group. Otherwise the decoded fallback is used. If the saved key is
        // absent, the lookup default is null, so the result can be null.
        String lowestJson="";
        boolean localPatch= false;
        String abtestMultiLocal= SharedPrefsUtils.getAbtestMultiLocal();
        if(!TextUtils.isEmpty(abtestMultiLocal)){
            localPatch= AbTestFlags.isBx203201Or203202Variant(abtestMultiLocal);

            if(localPatch) {
                lowestJson = VSPUtils.getInstance().getString("key_local_save_ad_info_multi", null);
            }
        }
        if(!localPatch) {
            lowestJson = BusinessLowestHelper.getLowestJson();
        }
        return lowestJson;
    }


    /**
     * Reads the switch stored by saveUpdateJsonSwitch; the multi-abtest getters do not consult it.
     */
    public static  boolean isAllowLowestJson(){
        return  SharedPrefsUtils.isAllowLowestJson();
    }


    /**
     * Same lookup as getLowestJsonByMultiAbtestOrLocalJson but without the fallback. With no
     * stored multi abtest, or a group other than bx203201/bx203202, it returns the empty string;
     * with a matching group but no saved key it returns null.
     */
    public static String getLowestJsonByMultiAbtestOrLocalJsonAdmob(){
        String lowestJson="";
        boolean localPatch= false;
        String abtestMultiLocal= SharedPrefsUtils.getAbtestMultiLocal();
        if(!TextUtils.isEmpty(abtestMultiLocal)){
            localPatch= AbTestFlags.isBx203201Or203202Variant(abtestMultiLocal);

            if(localPatch) {
                lowestJson = VSPUtils.getInstance().getString("key_local_save_ad_info_multi", null);
            }
        }
        return lowestJson;
    }

    // 通知 兜底策略组
    public static  void reportLowestAdWayNum(JSONObject extObject){
        // Any exception here is dropped silently, and the super properties are left as they were.
        try{
            String lowestAdWayNumNew = "";
            // A null object, or one without lowest_adwaynum, still sets the super property, to the
            // empty string, replacing any earlier value.
            if(extObject!=null && extObject.has("lowest_adwaynum")){
                lowestAdWayNumNew = extObject.getString("lowest_adwaynum");
            }

            Map<String, Object> lowestProperty = new HashMap<>();
            lowestProperty.put("s_lowest_adwaynum", lowestAdWayNumNew);
            GlDataManager.setSuperProperties(lowestProperty);
        }catch (Exception e){
        }
    }



    /**
     * Only the string "1" turns the switch on; any other value turns it off, and a missing key
     * leaves the stored value untouched. Preferences are written only when the value changes:
     * stored true with "0" writes false, while stored false with "0" writes nothing. A
     * JSONException from getString reaches the caller, and a null configTask throws.
     */
    public static void saveUpdateJsonSwitch(JSONObject configTask) throws JSONException{

        if(configTask.has("is_open_lowest_json")){
            String current_open_lowest_json= configTask.getString("is_open_lowest_json");
            boolean pre_open_lowest_json=SharedPrefsUtils.isAllowLowestJson();
            boolean update_open_lowest_json= StringUtils.equals("1",current_open_lowest_json);
            if(pre_open_lowest_json!=update_open_lowest_json){
                SharedPrefsUtils.setAllowLowestJson(update_open_lowest_json);
            }
        }
    }
}
