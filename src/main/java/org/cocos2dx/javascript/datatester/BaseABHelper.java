/*
 * Base for A/B helpers whose subclasses supply three things: a test key, a way-number field inside
 * that test's config, and a user-property key. Building any subclass reads that field and appends
 * it as a user property, but only when DemokApplication.layerType is "p5". The class also keeps
 * one growing string of opt keys, which is sent as the "s_opt_public" header.
 */
package org.cocos2dx.javascript.datatester;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;

import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseABHelper {
    /**
     * Static, so keys added through any subclass instance build up in one string for the whole
     * process.
     */
    protected static String optPublicStr = "";
    protected final boolean isP5 = StringUtils.equals(DemokApplication.layerType, "p5");
    protected static final String AQ_LAYER_TYPE_KEY = "layertype_0626_aqY";
    public static final String OPT_LAYER_TYPE_KEY = "layertype_0626_optY";

    protected abstract String getABTestKey();
    protected abstract String getWayNumKey();
    protected abstract String getLayerTypeKey();

    /**
     * The abstract key getters run here, before any subclass field initializers, so an override
     * that returns its own instance field sees null or 0 at this point.
     */
    public BaseABHelper() {
        uploadP5WayNum();
    }

    public void setOptPublicStr(String key) {
        try {
            HashMap<String, Object> headerInfo = new HashMap<>();
            if (TextUtils.isEmpty(optPublicStr)) {
                optPublicStr = key;
            } else if (!optPublicStr.contains(key)) {
                optPublicStr = optPublicStr + key;
            }
            headerInfo.put("s_opt_public", optPublicStr);
            DataTesterHelper.setHeaderInfo(headerInfo);
        } catch (Throwable throwable) {}
    }

    /**
     * p5的分层策略对应的分层号
     */
    protected void uploadP5WayNum() {
        String getABTestKey = getABTestKey();
        String getWayNumKey = getWayNumKey();
        String getLayerTypeKey = getLayerTypeKey();
        if (StringUtils.isEmpty(getABTestKey)
                || StringUtils.isEmpty(getWayNumKey)
                || StringUtils.isEmpty(getLayerTypeKey)) {
            return;
        }
        JSONObject objectAll = DataTesterHelper.getAbTestConfigAll(getABTestKey);
        // If getString throws, the way number stays "" and is still appended when isP5 is true.
        if (objectAll.has(getWayNumKey)) {
            String aqWayNum = "";
            try {
                aqWayNum = objectAll.getString(getWayNumKey);
            } catch (JSONException ignore) {
            }
            if (isP5) {
                GlDataManager.thinking.user_uniqAppend(new JsonBuilder()
                        .putArray(getLayerTypeKey, new String[]{aqWayNum})
                        .builder());
            }
        }
    }

}
