/*
 * Sends pre-CPM request lifecycle events (start request, start parse, parse success, success,
 * failure) to the GlDataManager.thinking tracker, each gated by canReport for the ad type.
 * canReport ORs a set of ab-test and algorithm flags; one of them also needs the server permission
 * held in a static flag set through setCanReportFromServer. Every event carries the current
 * OnTimeGetEcpmsModel.requestHost under "host", plus the response or step text where given. Any
 * Exception raised while reporting is caught and dropped.
 */
package org.cocos2dx.javascript.business.report;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessAlgorithm64;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.JSONUtils;
import org.cocos2dx.javascript.business2.AlgorithmPreEcpmOldHelper;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.OnTimeGetEcpmsModel;
import org.json.JSONObject;

public class BusinessReportAlgorithmManager {

    /**
     * Server permission for the 6430 check only; it is false until setCanReportFromServer is
     * called and does not affect the other seven checks.
     */
    private  static  boolean mCanReportFromServer=false;

    /**
     * Every flag is computed before the return, so all eight checks run on each call even when an
     * earlier one is already true. The result is true if any check holds. For example, with only
     * 6430 extra support on and the server flag still false, it returns false.
     */
    public static boolean canReport(WAdConfig.AdType adType){


        boolean preOnTimeAlgorithm4968 = AbTestFlags.isRewardAdAbTest(AbTestFlags.adTypeOf(adType));

        boolean preOnTimeAlgorithm4996 = AlgorithmPreEcpmOldHelper.isPreCpmUseNewEncryptionInterface();

        boolean preOnTimeAlgorithm5023 = AbTestFlags.isRewardAdAbEnabled(AbTestFlags.adTypeOf(adType));

        boolean preOnTimeAlgorithm5505= AbTestFlags.isRewardAdGroup(AbTestFlags.adTypeOf(adType));

        boolean preOnTimeAlgorithm5506= AbTestFlags.isAdTypeAllowed(AbTestFlags.adTypeOf(adType));

        boolean preOnTimeAlgorithm6132=AbTestFlags.isBx6132Group2();

        boolean preOnTimeAlgorithm6429=BusinessAlgorithm64.isBusiness6429ExtraSupport();

        //6430 还需服务端允许上报
        boolean preOnTimeAlgorithm6430=BusinessAlgorithm64.isBusiness6430ExtraSupport()&& mCanReportFromServer;

        return  preOnTimeAlgorithm4968
            || preOnTimeAlgorithm4996
                || preOnTimeAlgorithm5023
                || preOnTimeAlgorithm5505
                || preOnTimeAlgorithm5506
                || preOnTimeAlgorithm6132
                || preOnTimeAlgorithm6429
                || preOnTimeAlgorithm6430
                ;
    }


    public static   boolean getCanReportFromServer(){
        return  mCanReportFromServer;
    }
    public static void setCanReportFromServer(boolean canReportFromServer){
        mCanReportFromServer = canReportFromServer;
    }

    /**
     * Builds a fresh object for each event and reads requestHost at call time, so the latest host
     * is reported.
     */
    private static JSONObject getReportProperty(){
        JSONObject reportProperty = new JSONObject();
        JSONUtils.putStringJo(reportProperty,"host",
                OnTimeGetEcpmsModel.requestHost);
        return reportProperty;
    }

    public static void reportPreCPMOnFail(JSONObject errorResponse,WAdConfig.AdType adType) {
        try {
            if (canReport(adType)) {
                JSONObject reportProperty=getReportProperty();
                // A null error response is sent with only the host.
                if(errorResponse!=null){
                    JSONUtils.putJsonObjectJo(reportProperty,"onFailResponse",errorResponse);
                }

                if(AptLog.debug) {
                }
                GlDataManager.thinking.eventTracking("s_ad_pre_cpm_on_fail",reportProperty);
            }
        }catch (Exception e){

        }
    }

    /**
     * Adds the success response under onSuccessResponse; unlike reportPreCPMOnFail, it does not
     * test for null first.
     */
    public static void reportPreCPMOnSuccess(JSONObject successResponse,WAdConfig.AdType adType) {
        try {
            if (canReport(adType)) {
                JSONObject reportProperty=getReportProperty();

                JSONUtils.putJsonObjectJo(reportProperty,"onSuccessResponse",successResponse);

                if(AptLog.debug) {
                }
                GlDataManager.thinking.eventTracking("s_ad_pre_cpm_on_success",reportProperty);
            }
        }catch (Exception e){

        }

    }


      //解析预请求返回数据成功
    public static void reportPreCPMParseResponseSuccess(WAdConfig.AdType adType) {
        try {
            if (canReport(adType)) {
                JSONObject reportProperty = getReportProperty();
                if(AptLog.debug) {
                }
                GlDataManager.thinking.eventTracking("s_ad_pre_cpm_parse_response_success",reportProperty);
            }
        }catch (Exception e){

        }
    }

    public static void reportPreCPMStartParseResponse(String errorMsg,WAdConfig.AdType adType) {
        try {
            if (canReport(adType)) {
                JSONObject reportProperty = getReportProperty();

                // The errorMsg argument is stored under the key step, not under an error key.
                JSONUtils.putStringJo(reportProperty,"step",errorMsg);

                if(AptLog.debug) {
                }

                GlDataManager.thinking.eventTracking("s_ad_pre_cpm_start_parse_response", reportProperty);
            }
        }catch (Exception e){

        }
    }

    //起始上报
    public static void reportPreCPMStartRequest(WAdConfig.AdType adType){
        try {
            if (canReport(adType)) {
                JSONObject reportProperty = getReportProperty();
                if(AptLog.debug) {
                }
                GlDataManager.thinking.eventTracking("s_ad_pre_cpm_start_request",reportProperty);
            }
        }catch (Exception e){

        }

    }


}
