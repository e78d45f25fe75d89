/*
 * parse has an empty body, so it returns at once for any argument, null included.
 */
package reportplan;

import org.json.JSONObject;

/**
 * Reads the report-plan switches from each config response AppActivity receives. No key of the
 * response is known to belong to it, so a response changes nothing.
 */
public class ReportPlanConfig {

    public static void parse(JSONObject allObject) {
    }
}
