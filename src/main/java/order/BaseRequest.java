/*
 * Shared base for the auth, order and subscription requests. It holds the base URL and the
 * business success code. Its signParams passes the params through SortParamKeyUtils to build the
 * signature header value. Static helpers start authentication or a subscription query on
 * BackgroundExecutor. querySubState decides whether to ask the server or just tell the script
 * layer to refresh.
 */
package order;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import org.cocos2dx.javascript.JsCallJava;
import org.json.JSONObject;

import billing.SubscriptionStore;
import org.cocos2dx.javascript.utils.SortParamKeyUtils;

public class BaseRequest {
    public static String BASE_URL = "https://api.example";
    protected static String INVALID_RESPONSE_CODE = "1005";
    protected int statusA = 201;
    protected int statusB = 202;
    protected int statusC = 203;
    protected int statusD = 204;
    protected int statusE = 205;
    protected int statusF = 206;
    /**
     * Each subclass compares the response's JSON "code" field with this value, in addition to its
     * own HTTP status check.
     */
    protected static int SUCCESS_CODE = 200;

    private static boolean isCheckPortal(String portal) {
        return "fill_check".equals(portal) || "verify_check".equals(portal);
    }

    /**
     * Both outcomes call notifySubStateUpdate, so the script side is told to refresh whether the
     * query worked or not.
     */
    private static void querySubStateAsync(final String portal) {
        SubscriptionManager.getInstance().querySubscription(portal, new SubscriptionManager.SubscriptionCallback() {
            @Override
            public void onSuccess(int i) {
                JsCallJava.notifySubStateUpdate();
            }

            @Override
            public void onFailed(int errorCode) {
                JsCallJava.notifySubStateUpdate();
            }
        });
    }

    private static void authAsync(AuthManager.AuthCallback callback1) {
        AuthManager.getInstance().authenticate(callback1);
    }

    /**
     * The server is queried for the two check portals, or when the stored query state is 1. For
     * any other portal and state, the script side is told to refresh at once without a request.
     */
    public static void querySubState(final String portal) {
        boolean isVip = SubscriptionStore.getInstance().isVip();
        int querySubState = SubscriptionStore.getInstance().getQueryState();
        StringBuilder append3 = new StringBuilder()
                .append(" querySubState vip = ").append(isVip)
                .append("  sign_status = ").append(querySubState)
                .append("   portal = ").append(portal);
        if (isCheckPortal(portal) || querySubState == 1) {
            postQuerySubState(portal);
        } else {
            JsCallJava.notifySubStateUpdate();
        }
    }

    private static void postQuerySubState(String portal) {
        BackgroundExecutor.getInstance().execute(() -> querySubStateAsync(portal));
    }

    /**
     * Runs authenticate on BackgroundExecutor. callback1 may be null, as in the 401 handlers, and
     * then only the stored token changes.
     */
    public static void runAuth(AuthManager.AuthCallback callback1) {
        BackgroundExecutor.getInstance().execute(() -> authAsync(callback1));
    }

    // Adds the base params, builds the query string and returns its signature.
    protected String signParams(JSONObject params) {
        params.toString();
        // sortParamWithKey runs before appendStringParam joins the entries into the string that
        // encryptParam turns into the value of the signature header.
        JSONObject addParams = SortParamKeyUtils.sortParamWithKey(params);
        addParams.toString();
        String query = SortParamKeyUtils.appendStringParam(addParams);
        return SortParamKeyUtils.encryptParam(query);
    }
}
