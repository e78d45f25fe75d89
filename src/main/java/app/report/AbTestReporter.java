/*
 * Turns the outcome of an A/B-test request into one tracking event, named by eventName, whose
 * fields carry an outcome code, a message and an optional duration in seconds. reportRequest,
 * reportFailure and reportSuccess each build that message their own way and pass it to trackCatch,
 * which assembles and sends the event; reportSuccess also embeds the request and the response
 * stored by ConfigManager.
 */
package app.report;

import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.fenletra.sdk.common.sdk.JsonBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import app.config.ConfigManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

public class AbTestReporter {
    private static String eventName = "s_app_listener_catch";

    public static boolean enabled = false;

    private static void putResponse(JSONObject requestJsonObject, JsonBuilder b1) {
        try {
            JSONObject responseJsonObject = ConfigManager.getInstance().getResponse();

            // A null request or response becomes an empty object, so both keys are still written
            // to the builder.
            if (requestJsonObject == null) {
                requestJsonObject = new JSONObject();
            }
            if (responseJsonObject == null) {
                responseJsonObject = new JSONObject();
            }

            b1.put("Request_", requestJsonObject);
            b1.put("Response", responseJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void trackCatch(String type, String detail, long duration) {
        JsonBuilder b1 = new JsonBuilder();
        try {
            b1.put("s_catch_code", type);
            b1.put("s_catch_msg", detail);
            // A duration of 0 or less leaves the duration field out; reportRequest passes 0 for
            // exactly this.
            if (duration > 0) {
                try {
                    // Milliseconds become seconds with one decimal, rounding half up: 1234 gives
                    // "1.2" and 1250 gives "1.3".
                    BigDecimal dur = new BigDecimal(duration).divide(new BigDecimal(1000), 1, RoundingMode.HALF_UP);
                    b1.put("s_adq_ad_duration", dur.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            GlDataManager.thinking.eventTracking(eventName, b1.builder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportFailure(int errCode, String errMsg, JSONObject requestJsonObject, long duration) {
        // errCode 404 with errMsg "timeout" gives "(errCode=404)timeout".
        String msg = String.format("(errCode=%s)%s", errCode, errMsg);
        trackCatch("onFailureHsAbTest", msg, duration);
    }

    public static void reportRequest(JSONObject requestJsonObject) {
        String msg = "";

        if (requestJsonObject != null) {
            msg = requestJsonObject.toString();
        }

        trackCatch("onRequestHsAbTest", msg, 0);
    }

    public static void reportSuccess(JSONObject requestJsonObject, long duration) {
        JsonBuilder b1 = AdqJsonBuilder.getJsonBuilder();
        putResponse(requestJsonObject, b1);
        trackCatch("onSuccessHsAbTest", b1.builder().toString(), duration);
    }
}
