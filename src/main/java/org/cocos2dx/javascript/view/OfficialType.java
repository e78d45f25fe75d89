/*
 * Maps the integer official-type codes 1 to 5 to a drawable and a web address each, so a stored
 * number can become the button image and the page it opens. A static map, built once from all
 * constants, answers fromInt lookups. Any other code, including 0 or -1, yields null, and callers
 * check for that before use.
 */
package org.cocos2dx.javascript.view;

import androidx.annotation.DrawableRes;

import org.cocos2dx.javascript.R;

import java.util.HashMap;
import java.util.Map;

public enum OfficialType {
    TYPE_ONE(1, R.drawable.official_type1_start, "https://www.samplegame.example/?utm_source=inapp&utm_medium=moresetting&utm_campaign=1"),
    TYPE_TWO(2, R.drawable.official_type2_start, "https://www.samplegame.example/?utm_source=inapp&utm_medium=moresetting&utm_campaign=2"),
    TYPE_THREE(3, R.drawable.official_type3_start, "https://www.samplegame.example/?utm_source=inapp&utm_medium=moresetting&utm_campaign=3"),
    TYPE_FOUR(4, R.drawable.official_type4_start, "https://www.samplegame.example/?utm_source=inapp&utm_medium=moresetting&utm_campaign=4"),
    TYPE_FIVE(5, R.drawable.official_type5_start, "https://www.samplegame.example/?utm_source=inapp&utm_medium=moresetting&utm_campaign=5");

    /**
     * Filled in the static block below and keyed by each constant's value, so the five codes must
     * stay distinct or a later constant would overwrite an earlier one.
     */
    private static final Map<Integer, OfficialType> valuesByInt = new HashMap<>();

    static {
        for (OfficialType s : OfficialType.values()) {
            valuesByInt.put(s.value, s);
        }
    }

    private final int value;
    @DrawableRes
    private final int imageResId;
    private final String url;

    OfficialType(int value, @DrawableRes int imageResId, String url) {
        this.value = value;
        this.imageResId = imageResId;
        this.url = url;
    }

    public static OfficialType fromInt(int i) {
        return valuesByInt.get(Integer.valueOf(i));
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getUrl() {
        return url;
    }

    public int getValue() {
        return value;
    }
}
