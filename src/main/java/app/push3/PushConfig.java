/*
 * Holds one push type's enable flag and score, plus optional per-unit scores. getScoreFor resolves
 * a unit's score: 0 when disabled, otherwise the unit's own score if it was set to zero or more,
 * otherwise the config score. Units exist only for keys given at construction, and server updates
 * change their scores in place without adding new units.
 */
package app.push3;

import android.text.TextUtils;

import java.util.HashMap;

public class PushConfig {

    private String key;
    private String spKey;

    private boolean enabled; // 是否启用
    private float score;
    private HashMap<String, UnitScore> units; // 对应容量桶的优先级

    public static class UnitScore {
        private float score = -1; // 小于0表示使用配置的score

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }
    }

    public PushConfig() {

    }

    public String getKey() {
        return key;
    }

    public String getSpKey() {
        return spKey;
    }

    /**
     * A null unitKeys leaves units null, so getUnit returns null and every unit falls back to the
     * config score. Empty keys are skipped, and a repeated key keeps a single entry.
     */
    public PushConfig(String key, String spKey,  String[] unitKeys) {
        this.key = key;
        this.spKey = spKey;
        if (unitKeys == null)
            return;

        units = new HashMap<>();
        for (String unit : unitKeys) {
            if (!TextUtils.isEmpty(unit)) {
                units.put(unit, new UnitScore());
            }
        }
    }

    /**
     * Returns the stored mutable UnitScore, which PushConfigManager updates in place.
     */
    public UnitScore getUnit(String unitKey) {
        if (units == null || TextUtils.isEmpty(unitKey)) {
            return null;
        }
        return units.get(unitKey);
    }

    /**
     * Example: enabled with score 5 and unit score -1 gives 5, unit score 3 gives 3, and disabled
     * gives 0 whatever the scores are. An unknown unit key also gives the config score.
     */
    public float getScoreFor(String unitKey) {
        if (!enabled) {
            return 0;
        }

        if (units == null) {
            return score;
        }
        UnitScore unit = units.get(unitKey);
        if (unit == null) {
            return score;
        }
        float unitScore = unit.getScore();
        return unitScore < 0 ? score : unitScore;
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
}
