/*
 * Holds one plan's fields and fills some of them from two underscore-separated strings: rawParams
 * gives six text fields and rawRange gives four integer buckets. Call parse after setting the raw
 * strings; needsCompare and matchesCondition then read the buckets and type.
 */
package app.push.decision;

import android.text.TextUtils;

import org.cocos2dx.javascript.model.push.PushManager;

public class PlanItem {
    public String code;
    public String slotId;
    public String rawParams;
    public String rawRange;
    public String channel;
    public String platform;
    public String region;
    public String build;
    public String source;
    public String version;
    public String type;
    public String label;
    public int bucketA = -1;
    public int bucketB = -1;
    public int bucketC = -1;
    public int bucketD = -1;
    public int weight;
    public int invert;
    public int priority;
    public int impressionCount;
    public int clickCount;
    public int showCount;
    public int hitCount;


    // Splits "_"-separated params; a "0" part means empty
    private void parseParams() {
        try {
            if (TextUtils.isEmpty(rawParams)) {
                return;
            }
            // Parts map in order to channel, platform, region, version, build and source. Fewer
            // than six parts throws inside the try, so "a_0_b" sets channel "a", platform "" and
            // region "b", reports the error and leaves the rest unchanged.
            String[] parts = rawParams.split("_");
            channel = TextUtils.equals(parts[0], "0") ? "" : parts[0];
            platform = TextUtils.equals(parts[1], "0") ? "" : parts[1];
            region = TextUtils.equals(parts[2], "0") ? "" : parts[2];
            version = TextUtils.equals(parts[3], "0") ? "" : parts[3];
            build = TextUtils.equals(parts[4], "0") ? "" : parts[4];
            source = TextUtils.equals(parts[5], "0") ? "" : parts[5];
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error75", e.getMessage());
        }
    }

    private void parseRange() {
        try {
            if (TextUtils.isEmpty(rawRange)) {
                resetRange();
                return;
            }
            // Exactly four integer parts are required. For "1_x_3_4", bucketA is set to 1, parsing
            // x then fails, and the catch resets all four to -1.
            String[] parts = rawRange.split("_");
            if (parts.length != 4) {
                resetRange();
            } else {
                bucketA = Integer.parseInt(parts[0]);
                bucketB = Integer.parseInt(parts[1]);
                bucketC = Integer.parseInt(parts[2]);
                bucketD = Integer.parseInt(parts[3]);
            }
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error69", e.getMessage());
            resetRange();
        }
    }

    public void parse() {
        parseParams();
        parseRange();
    }

    public boolean needsCompare() {
        // A full range means bucketA is at least 0 and the others at least 1. Without one, any
        // type but compare needs a compare, so the default -1 buckets with type offline give true.
        if (bucketA >= 0 && bucketB >= 1 && bucketC >= 1 && bucketD >= 1) {
            return false;
        }
        return !TextUtils.equals(type, "compare");
    }

    public boolean matchesCondition() {
        // An invert value of 1 flips the result.
        if (invert == 1) {
            return needsCompare();
        } else {
            return !needsCompare();
        }
    }

    public void resetRange() {
        bucketA = -1;
        bucketB = -1;
        bucketC = -1;
        bucketD = -1;
    }
}
