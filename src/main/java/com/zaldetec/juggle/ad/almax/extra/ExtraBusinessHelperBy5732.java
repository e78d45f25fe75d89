/*
 * Holds a static int flag for experiment 5732 and a JSON entry point that only delegates to the
 * shared base parsing.
 */
package com.zaldetec.juggle.ad.almax.extra;

import com.zaldetec.juggle.common.utils.ExtraBusinessHelperByBase;

import org.json.JSONObject;

public class ExtraBusinessHelperBy5732 extends ExtraBusinessHelperByBase {

    /**
     * Starts at -1 and changes only through the setter; parseJson does not touch it.
     */
    public static int isExtraMapType = -1;

    public static int getIsExtraMapType() {
        return isExtraMapType;
    }

    public static void setIsExtraMapType(int isExtraMapType) {
        ExtraBusinessHelperBy5732.isExtraMapType = isExtraMapType;
    }

    public static void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            // Any exception from base parsing is swallowed, so bad input leaves prior state as is.
            parseBase(json);
        } catch (Exception ignore){
        }
    }

}
