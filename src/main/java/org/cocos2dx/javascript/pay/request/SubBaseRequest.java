/*
 * Holds the base settings shared by subscription requests and the static entry points that start a
 * subscription-state query or a header-token fetch on the thread pool. querySubState decides from
 * the cached state and the portal whether a network query is needed. Either way it ends by
 * notifying the JS side.
 */
package org.cocos2dx.javascript.pay.request;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.JsCallJava;
import org.cocos2dx.javascript.pay.SPStore;
import org.cocos2dx.javascript.utils.SortParamKeyUtils;
import org.json.JSONObject;

public class SubBaseRequest {
    private static final String TAG = "ConPayGoogleAdapter";
    public static final String PORTAL_FILL_CHECK = "fill_check";
    public static final String PORTAL_VERIFY_CHECK = "verify_check";

    protected static final int SERVER_SUB_APP_ID = 4;

    protected static final int SO_TIMEOUT = 30000;
    protected static final int CONNECT_TIMEOUT = 30000;
    /**
     * Compared with the code field in the response body, not with the HTTP status.
     */
    protected static int RESPONSE_CODE_NORMAL = 200;
    protected static String RESULT_FAILED_BAD_RESPONSE = "1005";

    protected int RESPONSE_CODE_NO_DATA = 201;
    protected int RESPONSE_CODE_STATUS_FAIL = 202;
    protected int RESPONSE_CODE_CONTENT_NULL = 203;
    protected int RESPONSE_CODE_NO_CODE = 204;
    protected int RESPONSE_CODE_ERROR = 205;
    protected int RESPONSE_CODE_REQUEST_EXCEPTION = 206;


    public static  String HOS_URL = "https://api.example";

    /**
     * Runs the body through SortParamKeyUtils in three steps: sort by key, join into one string,
     * then encrypt. The result is sent as the signature header.
     */
    protected String encryptPostParam(JSONObject postData) {

        JSONObject sortJsonObject = SortParamKeyUtils.sortParamWithKey(postData);
        String appendStr = SortParamKeyUtils.appendStringParam(sortJsonObject);
        String encryptedStr = SortParamKeyUtils.encryptParam(appendStr);
        return encryptedStr;
    }

    private static boolean forcePortal(String portal) {

        return PORTAL_FILL_CHECK.equals(portal) || PORTAL_VERIFY_CHECK.equals(portal);
    }


    public static void querySubState(final String portal) {

        int sign_status = SPStore.getInstance().getQuerySubState();

        // A non-forced portal with a cached state other than OK_STATE (1) skips the network. For
        // example, a cached 3 with portal "launch" only notifies JS. fill_check and verify_check
        // always query.
        if (!forcePortal(portal) && sign_status != QuerySubStateRequest.OK_STATE) {
            JsCallJava.notifySubStateUpdate();
            return;
        }

        realQuery(portal);
    }

    private static void realQuery(String portal)  {
        ThreadPoolUtils.getInstance().executor(() -> {

            // Success and failure both trigger the same JS notification.
            QuerySubStateRequest.getInstance().query(portal, new QuerySubStateRequest.IQueryResult() {

                @Override
                public void success(int vip) {

                    JsCallJava.notifySubStateUpdate();

                }

                @Override
                public void failed(int errorCode) {

                    JsCallJava.notifySubStateUpdate();
                }
            });
        });
    }


    /**
     * Runs the fetch off the calling thread. resultListener may be null, as in the 401 path of
     * query.
     */
    public static void requestHeaderToken(HeaderTokenRequest.IResult resultListener) {

        ThreadPoolUtils.getInstance().executor(() -> {

         HeaderTokenRequest.getInstance().fetch(resultListener);
        });
    }

}
