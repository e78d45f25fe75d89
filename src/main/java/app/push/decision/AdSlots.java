/*
 * Holds up to four plan items, one for each of two sides plus an override and a fallback, and
 * resolves slot ids, codes and types from them. In every lookup a non-null overrideItem wins over
 * the side asked for, and fallbackItem is read only by getCodes. Errors are reported through
 * PushManager.trackPushResult with a per-method tag, and the method then returns an empty string,
 * null or whatever it has collected so far.
 */
package app.push.decision;

import android.text.TextUtils;

import org.cocos2dx.javascript.model.push.PushManager;
import org.json.JSONArray;

public class AdSlots {
    public PlanItem leftItem;
    public PlanItem rightItem;
    public PlanItem overrideItem;
    public PlanItem fallbackItem;


    /**
     * Returns the override slot id for either side, else that side's slot id, which may itself be
     * null; a missing item gives an empty string.
     */
    public String getValue(boolean isLeft) {
        try {
            if (overrideItem != null) {
                return overrideItem.slotId;
            }
            if (isLeft && leftItem != null) {
                return leftItem.slotId;
            }
            if (!isLeft && rightItem != null) {
                return rightItem.slotId;
            }
            return "";
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error27", e.getMessage());
        }
        return "";
    }

    /**
     * May return null when the chosen side has no item.
     */
    public PlanItem getItem(boolean isLeft) {
        try {
            if (overrideItem != null) {
                return overrideItem;
            }
            if (isLeft) {
                return leftItem;
            } else {
                return rightItem;
            }
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error29", e.getMessage());
        }
        return null;
    }

    /**
     * With a non-empty override code the array holds only that code. Otherwise it collects the
     * non-empty left, right and fallback codes in that order, so left "a", empty right and
     * fallback "c" give ["a","c"].
     */
    public JSONArray getCodes() {
        JSONArray codes = new JSONArray();
        try {
            if (overrideItem != null && !TextUtils.isEmpty(overrideItem.code)) {
                codes.put(overrideItem.code);
                return codes;
            }
            if (leftItem != null && !TextUtils.isEmpty(leftItem.code)) {
                codes.put(leftItem.code);
            }
            if (rightItem != null && !TextUtils.isEmpty(rightItem.code)) {
                codes.put(rightItem.code);
            }
            if (fallbackItem != null && !TextUtils.isEmpty(fallbackItem.code)) {
                codes.put(fallbackItem.code);
            }
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error63", e.getMessage());
        }
        return codes;
    }

    public String getCode(boolean isLeft) {
        String result = null;
        try {
            // The override code is returned as it is, even when null or empty, because this return
            // skips the normalization at the end.
            if (overrideItem != null) {
                return overrideItem.code;
            }
            if (isLeft) {
                result = leftItem != null ? leftItem.code : null;
            } else {
                result = rightItem != null ? rightItem.code : null;
            }
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error66", e.getMessage());
        }
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * Unlike getCodes, this skips empty codes and never reads fallbackItem, returning an empty
     * string when none of the three has a code.
     */
    public String getFirstCode() {
        try {
            if (overrideItem != null && !TextUtils.isEmpty(overrideItem.code)) {
                return overrideItem.code;
            }
            if (leftItem != null && !TextUtils.isEmpty(leftItem.code)) {
                return leftItem.code;
            }
            if (rightItem != null && !TextUtils.isEmpty(rightItem.code)) {
                return rightItem.code;
            }
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error67", e.getMessage());
        }
        return "";
    }

    public String getAltValue(boolean isLeft) {
        try {
            if (overrideItem != null) {
                return overrideItem.type;
            }
            if (isLeft && leftItem != null) {
                return leftItem.type;
            }
            if (!isLeft && rightItem != null) {
                return rightItem.type;
            }
            return "";
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error49", e.getMessage());
        }
        return "";
    }
}
