/*
 * Holds one push kind's tunable state: an enabled flag, a default score and optional per-unit
 * scores keyed by unit name. The three-argument constructor fixes the type, the sp key and the set
 * of units. PushManager then sets enabled, score and unit scores from JSON. getUnitScore combines
 * these values into the score for a single unit.
 */
package app.push;

import android.text.TextUtils;

import java.util.HashMap;

public class PushItem {

    private String type;
    private String spKey;
    private boolean enabled;
    private float score;
    /**
     * Null when the item is built without unit keys. Keys are added only by the constructor, so
     * the unit set never grows afterwards.
     */
    private HashMap<String, PushUnit> units;

    /**
     * Leaves type, spKey and units null, so getUnit returns null and getUnitScore falls back to
     * the item score.
     */
    public PushItem() {

    }

    public String getType() {
        return type;
    }

    public String getSpKey() {
        return spKey;
    }

    public PushUnit getUnit(String key) {
        if (units == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return units.get(key);
    }

    /**
     * Resolution order: a disabled item gives 0; otherwise a known unit with a score of zero or
     * more wins, and anything else gives the item score. Example: enabled with score 5 and unit
     * "unfinished07" set to 8 gives 8, while an unknown key or a unit still at -1 gives 5.
     */
    public float getUnitScore(String key) {
        if (!enabled) {
            return 0f;
        }
        if (units == null) {
            return score;
        }
        PushUnit unit = units.get(key);
        if (unit == null) {
            return score;
        }
        float unitScore = unit.getScore();
        return unitScore < 0f ? score : unitScore;
    }

    public float getScore() {
        return score;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public static class PushUnit {

        /**
         * -1 means no score has been set. getUnitScore treats any negative value the same way and
         * falls back to the item score.
         */
        private float score = -1f;

        public PushUnit() {

        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

    }

    public PushItem(String type, String spKey, String[] unitKeys) {
        this.type = type;
        this.spKey = spKey;

        // A null array leaves units null, while an empty array gives an empty map.
        if (unitKeys == null) return;

        units = new HashMap<>();
        for (String key : unitKeys) {
            // Null or empty keys are skipped, and a duplicate key is replaced by a fresh unit, so
            // only one unit per key remains.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            units.put(key, new PushUnit());
        }
    }

}
