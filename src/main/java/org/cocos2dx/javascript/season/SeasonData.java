/*
 * Connects the season web page, analytics and the score server. handleJsMessage acts on JSON
 * messages from the page: it stores the signup token and expiry in the SeasonCheck cache, resets
 * that cache from the MMKV "season" entry on ending, and closes the activity or opens the feedback
 * screen. gameEndSaveInfo runs after a game, saves a new top grade and calls uploadScore.
 * uploadScore encrypts and signs the score and hands sendRequest to a background thread.
 * sendRequest sets s_topgrade_uploadstate to false before posting and back to true only on a
 * confirmed reply, so a later game can resend. trackEvent and uploadEvent forward web and anomaly
 * events to GlDataManager.
 */
package org.cocos2dx.javascript.season;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;


import java.util.HashMap;
import java.util.UUID;

import utils.AesEncryptor;
import org.cocos2dx.javascript.utils.SortParamKeyUtils;

import org.cocos2dx.javascript.JfeedbackActivity;
import org.cocos2dx.javascript.JsonUtils;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class SeasonData {

    /**
     * Selects the tracker used by trackEvent: shushu goes to thinking.theventTracking and shucang
     * to hsTrack.
     */
    public enum TrackType {
        shushu,
        shucang
    }

    /**
     * Acts only while a season is in progress, the server-cache check returns false, and the data
     * is a GameType "0" result that has a grade. A missing GameType falls back to "9191" and is
     * skipped. Any exception is swallowed.
     */
    public static void gameEndSaveInfo(Context context, JSONObject postEndData){
        try {
            if(SeasonCheck.checckServerCache()) {
                return;
            }
            if(postEndData == null ){
                return;
            }
            if(SeasonCheck.isInProgress() == false) {
                return;
            }
            if(!postEndData.optString("GameType", "9191").equals("0")) {
                return ;
            }
            if(postEndData.has("grade") == false){
                return;
            }
            int grade = postEndData.getInt("grade");
            {
                JSONObject parametersEvent = SeasonCheck.getCache();
                // A higher grade is saved and uploaded: with a stored best of 120, a grade of 150
                // saves 150. getSeasonValueByLong returns 0 when no best is stored, so the first
                // positive grade always counts as a new best.
                if(grade > getSeasonValueByLong("s_topgrade")) {
                    SeasonCheck.savePageKV("s_topgrade", grade);
                    uploadScore(context, parametersEvent);
                }else{
                    // A missing key means no upload was ever started, so nothing is resent; only
                    // an explicit false from an earlier unconfirmed upload triggers a resend.
                    boolean hasKey = parametersEvent.has("s_topgrade_uploadstate");
                    boolean oldUploadState = parametersEvent.optBoolean("s_topgrade_uploadstate", true);
                    if(hasKey && oldUploadState == false) {
                        uploadScore(context, parametersEvent);
                    }
                }
            }
        }catch (Exception exception){}
    }


    /**
     * Returns 0 for an empty key, when no season is in progress, for a missing key, or for a value
     * getLong cannot read, so callers cannot tell a stored 0 from an absent one.
     */
    public static long getSeasonValueByLong(String key){
        if(StringUtils.isEmpty(key)) {
            return 0;
        }
        if(SeasonCheck.isInProgress() == false) {
            return 0;
        }
        JSONObject seasonParametersObject = SeasonCheck.getCache();
        if(seasonParametersObject.has(key) == false){
            return 0;
        }
        long value = 0;
        try{
            value = seasonParametersObject.getLong(key);
        }catch (JSONException exception){}
        return value;
    }
    /**
     * Drops the event silently when the name is empty or the data is null.
     */
    public static void uploadEvent(String name, JSONObject data){
        if(!StringUtils.isEmpty(name) && data != null) {
            GlDataManager.thinking.eventTracking(name, data);
        }
    }

    /**
     * Expects a JSON string with EN_Name and a params field holding JSON text. Bad JSON is
     * reported as code 202 and a missing EN_Name as code 203, both under s_season_unusual.
     */
    public static void trackEvent(TrackType type, String unjsonForParam) {
        if(type == null){
            return;
        }
        try {
            new StringBuilder().append("SeasonData : [uploadSDK] : type is ").append(type.toString());
            JSONObject unJsonParam = JsonUtils.parseJsonObject(unjsonForParam);
            if(unJsonParam == null) {
                EventParamBuilder param = new EventParamBuilder();
                param.putInt("s_code", 202);
                param.putString("s_msg", "web上报的json格式有误");
                uploadEvent("s_season_unusual", param.build());
                uploadEvent("s_season_unusual", param.build());
                return;
            }
            if(unJsonParam.has("EN_Name") == false) {
                EventParamBuilder param = new EventParamBuilder();
                param.putInt("s_code", 203);
                param.putString("s_msg", "web上报的事件缺少事件名");
                uploadEvent("s_season_unusual", param.build());
                uploadEvent("s_season_unusual", param.build());
                return;
            }
            // getString throws when params is absent, and the outer catch then drops the event;
            // params text that parses to null becomes an empty object instead.
            JSONObject params = JsonUtils.parseJsonObject(unJsonParam.getString("params"));
            if(params == null) {
                params = new JSONObject();
            }
            switch (type) {
                case shushu:
                    GlDataManager.thinking.theventTracking(unJsonParam.getString("EN_Name"), params);
                    break;
                case shucang:

                    GlDataManager.hsTrack(unJsonParam.getString("EN_Name"), params);

                    break;
            }
        }catch (Exception exception){
        }
    }

    /**
     * Handles signup, ending, close, playGame and contactUs; other types are ignored. Any
     * exception is reported as SeasonCodeEnum.JS.
     */
    public static void handleJsMessage(Activity activity, String msg){
        if(StringUtils.isEmpty(msg)) {
            return;
        }
        try {
            JSONObject json = JsonUtils.parseJsonObject(msg);
            if (json == null) {
                EventParamBuilder eventParamBuilder = new EventParamBuilder();
                eventParamBuilder.putInt("s_code", 201);
                eventParamBuilder.putString("s_msg", "json 格式有误");
                uploadEvent("s_season_unusual", eventParamBuilder.build());
                uploadEvent("s_season_unusual", eventParamBuilder.build());
                return;
            }
            // A missing cache starts from an empty object, so signup can still save its fields.
            JSONObject seasonPaticipationParameters = SeasonCheck.getCache();
            if (seasonPaticipationParameters == null) {
                seasonPaticipationParameters = new JSONObject();
            }
            EventParamBuilder eventParamBuilder = new EventParamBuilder(seasonPaticipationParameters);
            final String type = json.optString("type", "");
            if ("signup".equals(type)) {
                String apiToken = json.optString("token", "");
                int expireInSeconds = json.optInt("expire_in_seconds", 0);
                if (!StringUtils.isEmpty(apiToken)) {
                    eventParamBuilder.putString("token", apiToken);
                }
                if (expireInSeconds != 0) {
                    // The expiry is stored as an absolute Unix second: at time 1,000 with
                    // expire_in_seconds 3,600, s_time_end becomes 4,600. A zero or missing expiry
                    // writes no s_time_end.
                    long curTime = TimeUtils.getTimeUnixBySECOND();
                    eventParamBuilder.putLong("s_time_end", curTime + expireInSeconds);
                }
                String h5Version = json.optString("h5Version", "");
                if (!StringUtils.isEmpty(h5Version)) {
                    eventParamBuilder.putString("s_version_h5", h5Version);
                }
                SeasonCheck.saveCacheJSONObject(eventParamBuilder.build());
            } else if ("ending".equals(type)) {
                // getString throws when the stored season JSON has no token, and the exception
                // lands in the catch as a JS anomaly.
                String seasonUserDatasJSON = AdConfigStore.getInstance().getMmkv().getString("season", "");
                final JSONObject seasonUserdatas = JsonUtils.parseJsonObject(seasonUserDatasJSON);
                if (seasonUserdatas == null) {
                    return;
                }
                String apiToken = seasonUserdatas.getString("token");
                // The object saved here holds only the token.
                JSONObject parametersEvent = new EventParamBuilder().putString("token", apiToken).build();
                SeasonCheck.saveCacheJSONObject(parametersEvent);
            } else if ("close".equals(type)) {

                if (activity == null || activity.isFinishing()) {
                    return ;
                }

                activity.finish();

            } else if ("playGame".equals(type) ){
                // Unlike close, playGame also skips an activity that is already destroyed.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return ;
                }
                activity.finish();
            }
            else if ("contactUs".equals(type) ){
                if (activity == null || activity.isFinishing() ) {
                    return ;
                }

                // Opens the feedback screen with the extra type set to contactUs.
                Intent intent = new Intent(activity, JfeedbackActivity.class);

                // 传递数据
                intent.putExtra("type", "contactUs");

                // 启动活动
                safedkStartActivity(activity, intent);
            }
        }catch (Exception exception){
            SeasonCodeEnum event = SeasonCodeEnum.JS;
            event.setMessage_other(exception.toString());
            uploadEvent("s_season_unusual", event.toJson());
        }
    }

    /**
     * Needs baseParams with s_topgrade and token; a missing one throws and is reported as an
     * API_UPLOAD anomaly. The score and timestamp are AES-encrypted into data. The body adds t,
     * package_name and a random nonce, and its signature goes into a header next to the bearer
     * token and device id. The request runs on BackgroundExecutor because HttpRequest.execute
     * blocks.
     */
    public static void uploadScore(Context context, final JSONObject baseParams) {
        if(context == null){
            return;
        }
        try {
            // The same second value goes into both the encrypted timestamp and the plain t field.
            long curSecondTime = System.currentTimeMillis()/1000;

            EventParamBuilder scoreParam = new EventParamBuilder();
            scoreParam.putObject("score", baseParams.get("s_topgrade"));
            scoreParam.putLong("timestamp", curSecondTime);

            String bodyData = scoreParam.build().toString();
            String mixEnInnerOtherKey = AesEncryptor.encryptAes(bodyData, "YOUR_AES_KEY");

            String uUID = UUID.randomUUID().toString();
            String seasonToken = baseParams.getString("token");

            JSONObject body = new JSONObject();
            body.put("t", curSecondTime);
            body.put("data", mixEnInnerOtherKey);
            body.put("package_name", Cocos2dxHelper.getPackageName());
            body.put("nonce", uUID);
            new StringBuilder().append("SeasonData : uploadServer : body : ").append(body.toString());
            // Signed after all four body fields are set; a field added after this line would not
            // be covered by the signature.
            String sign = encryptParams(body);

            HashMap<String, String> heads = new HashMap<>();
            heads.put("Authorization", "Bearer " + seasonToken);
            heads.put("X-Device-ID", GlDataManager.thinking.distinctId());
            heads.put("signature", sign );
            heads.put("Content-Type", "application/json");
            Runnable task = () -> sendRequest(body, heads);
            BackgroundExecutor.getInstance().execute(task);


        }catch (Exception exception){
            SeasonCodeEnum event = SeasonCodeEnum.API_UPLOAD;
            event.setMessage_other(exception.toString());
            uploadEvent("s_season_unusual", event.toJson());
        }
    }

    private static void sendRequest(JSONObject body, HashMap<String, String> heads) {

        // Set to false before sending, so a failed or unconfirmed upload is resent by
        // gameEndSaveInfo after a later game, even one with a lower grade.
        SeasonCheck.savePageKV("s_topgrade_uploadstate", Boolean.FALSE);
        // Uses the Builder's defaults: a single attempt with no retries and 10 s timeouts.
        new HttpRequest.Builder("https://api.example/user/score/update")
                .setBody(body.toString())
                .setMethod(HttpRequest.HttpMethod.POST)
                .addHeaders(heads)
                .build().execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String jsonResponse) {
                        try {

                            if (StringUtils.isEmpty(jsonResponse)) {
                                return;
                            }
                            JSONObject responseJSON = JsonUtils.parseJsonObject(jsonResponse);
                            if (responseJSON == null) {
                                return;
                            }
                            String msg = responseJSON.optString("message", "");
                            // Only a reply whose message is exactly "success" is processed; any
                            // other reply leaves the upload state false.
                            if (!StringUtils.isEqual(msg, "success")) {
                                return;
                            }

                            JSONObject data = JsonUtils.parseJsonObject(responseJSON.optString("data", ""));
                            // A null data object throws here and is reported as
                            // API_UPLOAD_SUCCESSFUL by the catch. A missing or negative
                            // expire_in_seconds resets the cache to the token stored in MMKV; a
                            // value of 0 or more marks the score as uploaded.
                            int token_expire_seconds = data.optInt("expire_in_seconds", -1);
                            if(token_expire_seconds < 0) {
                                String oldUserDatasJSON = AdConfigStore.getInstance().getMmkv().getString("season", "");
                                final JSONObject oldUserdatas = JsonUtils.parseJsonObject(oldUserDatasJSON);
                                if (oldUserdatas == null) {
                                    return;
                                }

                                String apiToken = oldUserdatas.getString("token");

                                JSONObject failParametersEvent = new EventParamBuilder().putString("token", apiToken).build();
                                failParametersEvent.toString();
                                SeasonCheck.saveCacheJSONObject(failParametersEvent);
                            } else {
                                SeasonCheck.savePageKV("s_topgrade_uploadstate", Boolean.TRUE);
                            }
                        } catch (Exception exception) {
                            SeasonCodeEnum event = SeasonCodeEnum.API_UPLOAD_SUCCESSFUL;
                            event.setMessage_other(exception.toString());
                            uploadEvent("s_season_unusual", event.toJson());
                        }

                    }

                    // HTTP errors and network failures do nothing, so s_topgrade_uploadstate stays
                    // false.
                    @Override
                    public void onError(int errorCode, String errorResponse) {
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                    }
                });
    }

    /**
     * Runs SortParamKeyUtils.sortParamWithKey, appendStringParam and encryptParam in that order,
     * each on the previous result, and returns the last result as the signature.
     */
    public static String encryptParams(JSONObject sourceParams){
        new StringBuilder().append("SeasonData : encryptPostParam : encryptPostParam start sourceParams = ").append(sourceParams.toString());
        JSONObject postParams = SortParamKeyUtils.sortParamWithKey(sourceParams);
        new StringBuilder().append("SeasonData : encryptPostParam : after sort postParams = ").append(postParams.toString());
        String postParamsStr = SortParamKeyUtils.appendStringParam(postParams);
        String signature = SortParamKeyUtils.encryptParam(postParamsStr);
        return signature;
    }

    /**
     * The activity must be non-null; the caller in handleJsMessage checks this first. A null
     * intent is ignored, and the intent is passed to BrandSafetyUtils.detectAdClick before the
     * activity starts.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }

}
