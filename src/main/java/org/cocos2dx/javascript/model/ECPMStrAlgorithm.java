/*
 * Keeps a shared history of eCPM/time pairs and turns it into a numbered key string. addECPM
 * appends "ecpm_time#" to a static string and drops the oldest entry once it grows past the cap.
 * It reports the raw entry and then the whole list to the analytics tracker. getKeyStr walks the
 * entries from newest to oldest and rescales each eCPM as (ecpm - layer) / demotion. It formats
 * that value with fewer decimals as it grows, and emits "Nr<ecpm>#Nt<time>#" for each entry. The
 * list is static, so every instance and static caller shares it, and setEcpmStrlist replaces it
 * outright.
 */
package org.cocos2dx.javascript.model;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ECPMStrAlgorithm {
    /**
     * Entries look like "ecpm_time" and each one ends with '#'. The string is empty until the
     * first add or set.
     */
    private static String ecpmStrlist = "";

    /**
     * Integer division by 60, so "150" gives "2" and "59" gives "0". Input that is not numeric
     * throws NumberFormatException.
     */
    public static String getConvertDate(String user_diff_jytime) {
        return String.valueOf(Long.parseLong(user_diff_jytime) / 60L);
    }

    /**
     * Precision drops by tier on the absolute value. 0.12345 gives "0.123" and 1.93618 gives
     * "1.94". 7.25 gives "7.2" (HALF_EVEN) and 12.9 is truncated to "12". NaN fails every
     * comparison and falls to the int cast, which gives "0".
     */
    public static String getConvertEcpm(double newEcpm) {
        String sNewEcpm = "";
        if (Math.abs(newEcpm) < 1) {
            sNewEcpm = new DecimalFormat("0.###").format(newEcpm);
        } else if (Math.abs(newEcpm) < 5) {
            sNewEcpm = new DecimalFormat("0.##").format(newEcpm);
        } else if (Math.abs(newEcpm) < 10) {
            sNewEcpm = new DecimalFormat("0.#").format(newEcpm);
        } else {

            sNewEcpm = (int) newEcpm + "";
        }

        // DecimalFormat follows the default locale, so a decimal comma such as "1,94" is turned
        // into "1.94".
        if (sNewEcpm.contains(",")) {
            sNewEcpm = sNewEcpm.replace(",", ".");
        }
        System.out.println("-----newEcpm--result: " + sNewEcpm);
        return sNewEcpm;
    }

    public static String getEcpmStrlist() {
        return ecpmStrlist;
    }

    public static String getKeyStr(double layer, double demotion) {

        // split drops trailing empty strings, so the final '#' adds no element. An empty list
        // yields a single empty element, which later fails the two-part check.
        String[] ecpmStrlist_arr = ecpmStrlist.split("#");
        int size = ecpmStrlist_arr.length;
        System.out.println("size-----" + size);
        String key = "";
        int add = 1;
        // Walks from the last (newest) entry back, so number 1 is always the newest valid entry.
        for ( ; size > 0; size--) {
            String ecpmUnit = ecpmStrlist_arr[size - 1];
            String[] oldlist = ecpmUnit.split("_");
            // Units without exactly one '_' are skipped and do not use up a number. Example:
            // "2.5_30000#" with layer 0.5 and demotion 1 gives "1r2#1t30000#".
            if (oldlist.length == 2) {
                double newEcpm = getNewEcpm(oldlist[0], layer, demotion);
                System.out.println(add + "-----newEcpm: " + newEcpm);
                String ecpm = add + "r" + getConvertEcpm(newEcpm);
                System.out.println(add + "-----ecpmStr: " + ecpm);
                // The time part is copied verbatim; getConvertDate is not applied here.
                String date = add + "t" + oldlist[1];
                System.out.println(add + "-----dateStr: " + date);

                add++;
                key = key + ecpm + "#";
                key = key + date + "#";
            }
        }

        return key.toString();
    }

    /**
     * A malformed string throws NumberFormatException. Because this is double arithmetic, a zero
     * demotion gives Infinity or NaN instead of throwing.
     */
    public static double getNewEcpm(String sOldEcpm, double layer, double demotion) {
        double oldEcpm = Double.parseDouble(sOldEcpm);
        double newEcpm = (oldEcpm - layer) / demotion;

        return newEcpm;
    }

    public static void main(String[] args) {
        ECPMStrAlgorithm ecpmStrAlgorithm = new ECPMStrAlgorithm();
        ecpmStrAlgorithm.addECPM(new JYEcpm(1.9361896371601577, 30000L));
    }

    public static void setEcpmStrlist(String ecpmStrlist) {
        ECPMStrAlgorithm.ecpmStrlist = ecpmStrlist;
    }
    /**
     * Instance convenience that unpacks the JYEcpm into the static overload.
     */
    public void addECPM(JYEcpm ecpm) {
        addECPM(ecpm.getEcpm(), ecpm.getTime());
    }

    /**
     * Order is: report the single new entry, append it, trim, then report the full list under the
     * same event name.
     */
    public static void addECPM(double oldEcpm, long time) {
        JSONObject jsonObject_event = new JSONObject();
        try {
            jsonObject_event.put("value", oldEcpm + "_" + time + "#");
            jsonObject_event.put("type", "addECPM");
            GlDataManager.thinking.eventTracking("bx0826", jsonObject_event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new StringBuilder().append("test-by-dev-----oldEcpm--").append(oldEcpm)
                .append("-----inter-time-----").append(time).append("#");
        ecpmStrlist = ecpmStrlist + (oldEcpm + "_" + time + "#");
        // The count is taken after the append, so the 30th entry triggers removal of the first.
        String[] ecpmStrlist_arr = ecpmStrlist.split("#");
        // keep at most 29 entries by dropping the oldest one
        if (ecpmStrlist_arr.length > 29) {
            // replace removes every occurrence of the oldest unit followed by '#', so an identical
            // pair elsewhere in the list is removed as well.
            ecpmStrlist = ecpmStrlist.replace(ecpmStrlist_arr[0] + "#", "");
        }

        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("value", ecpmStrlist);
            eventParams.put("type", "afterAdd");
            GlDataManager.thinking.eventTracking("bx0826", eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
