/*
 * Holds one static hook whose empty body never reads its argument, so null is accepted.
 */
package extraconfig;

import org.json.JSONObject;

/**
 * Reads the extra switches of the config response AppActivity receives, beside the switches it
 * reads itself. No key of the response is known to belong to it, so a response changes nothing.
 */
public class ExtraConfigParser {

    public static void parse(JSONObject allObject) {
    }
}
