/*
 * Builds a spot id by joining "placement_id" and "third_unit_id" with a dash, e.g. "p1" and "u9"
 * give "p1-u9". The placement id is returned unchanged when either field is empty or it already
 * contains a dash, and a null object gives "".
 */
package com.hs.common;

import android.text.TextUtils;

import org.json.JSONObject;

public class SpecialUnitIdParse {

    public static String getSpecialSpotId(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        String adapterClassName = "";
        try {
            adapterClassName = jsonObject.optString("placement_id");
            String thirdUnitId = jsonObject.optString("third_unit_id");
            if (!TextUtils.isEmpty(adapterClassName) && !TextUtils.isEmpty(thirdUnitId)) {
                //已经有"-"了不再添加third_unit_id
                if (!adapterClassName.contains("-")) {
                    adapterClassName += "-" + thirdUnitId;
                }
            }
        } catch (Exception ignore) {

        }
        return adapterClassName;
    }
}
