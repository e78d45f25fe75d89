/*
 * Builds one funnel event as JSON and sends it to one of two GlDataManager tracking channels under
 * the event name s_funnel. The order is builder(), then onEventKey(), which opens a new JSON
 * object holding s_funnel_key, then addParam() calls, then report(), which closes, parses and
 * sends the object. Out-of-order calls lose data quietly, because every JSONException is caught
 * and ignored.
 */
package com.zaldetec.juggle.ad.funnel.report;

import android.content.Context;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class FunnelReportAction {
    public final static String TAG = "tag_funnel_report:";

    public static final String KEY_FUNNEL_URL = "s_funnel_url";
    public static final String KEY_FUNNEL_URL_VALUE_NEW = "new";
    public static final String KEY_FUNNEL_URL_VALUE_OLD = "old";
    public static final String KEY_KEY = "e";
    public static final String KEY_ADUNIT_ID = "adunitid";
    public static final String KEY_TIME_CONSUMING = "s_funnel_tsi";
    public static final String KEY_RESULT = "s_funnel_result";

    private static final String[] LEVEL_1 = {};

    private static final String[] LEVEL_2 = {};
    private static final String[] LEVEL_3 = {};
    private static final String[] LEVEL_4 = {};

    public static Builder builder(Context context) {
        // Builder is an inner, non-static class, so each builder is bound to its own new outer
        // instance.
        return new FunnelReportAction().new Builder(context);
    }

    private static JSONStringer init() throws JSONException {
        return new JSONStringer().object();
    }

    private static JSONStringer addInfo(String name, ReportInfo info) throws JSONException {
        return init();
    }

    public static boolean isAllowReport() {
        return VSPUtils.getInstance().isAllowFunnelReport();
    }

    public class Builder {
        private Context mContext;
        JSONStringer mJsonStringer = new JSONStringer();
        String KEY_S_FUNNEL = "s_funnel";
        String KEY_S_FUNNEL_KEY = "s_funnel_key";
        /**
         * Stays empty unless report() gets text from the stringer, in which case parsing fails and
         * nothing is sent.
         */
        String mJsonString = "";

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addParam(String key, String value) {
            try {
                // Null or empty strings are skipped, so such a key is left out rather than sent
                // empty.
                if (!TextUtils.isEmpty(value)) {
                    mJsonStringer.key(key).value(value);
                }
            } catch (JSONException ignored) {
            }
            return this;
        }

        public Builder onEventKey(String eventKey) {
            try {
                // Replaces the stringer and discards earlier params. Before this call no object is
                // open, and JSONStringer rejects a key outside an object, so those params were
                // dropped anyway.
                mJsonStringer = init();
                addParam(KEY_S_FUNNEL_KEY, eventKey);
            } catch (JSONException e) {
            }
            return this;
        }

        public Builder addParam(String key, long value) {
            try {
                mJsonStringer.key(key).value(value);
            } catch (JSONException ignored) {

            }
            return this;
        }

        public Builder addParam(String key, double value) {
            try {
                mJsonStringer.key(key).value(value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public Builder addParam(String key, boolean value) {
            try {
                mJsonStringer.key(key).value(value);
            } catch (JSONException ignored) {
            }
            return this;
        }

        public void report() {
            JSONObject jsonObject = null;
            try {
                // JSONStringer.toString() gives null when nothing was written, so without
                // onEventKey() the empty string fails to parse. A second report() fails in
                // endObject on the closed object, so each builder sends at most once.
                if (!TextUtils.isEmpty(mJsonStringer.toString())) {
                    mJsonStringer.endObject();
                    mJsonString = mJsonStringer.toString();
                }
                jsonObject = new JSONObject(mJsonString);
                // levelLimit returns false for every value, so nothing is filtered here.
                if (levelLimit(jsonObject.optString(KEY_KEY))) {
                    return;
                }
            } catch (JSONException ignored) {
                return;
            }

            // 特定版本或网络超时测试时改用 thinking 通道上报
            if (VSPUtils.getInstance().getCurrentVersionCode() != 5341
                    && !VSPUtils.getInstance().isAllowTestNetworkTimeOut()

                    && VSPUtils.getInstance().getCurrentVersionCode() != 6590) {
                GlDataManager.hsTrack(KEY_S_FUNNEL, jsonObject);
            } else {
                GlDataManager.thinking.theventTracking(KEY_S_FUNNEL, jsonObject);
            }

        }


        private boolean levelLimit(String type) {
            return false;
        }
    }
}
