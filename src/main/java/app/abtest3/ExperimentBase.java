/*
 * Base for experiments. The constructor sets enabled from whether DemokApplication.layerType
 * equals "p5" and then calls report(). report reads the experiment's field from
 * RemoteConfigLoader.getAbTestConfig and, when enabled, appends it to the user profile under the
 * event key.
 */
package app.abtest3;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ExperimentBase {

    protected final boolean enabled;

    public ExperimentBase() {
        enabled = StringUtils.isEqual(DemokApplication.layerType, "p5");
        // report() runs inside the constructor, before subclass field initialisers, so the key
        // methods must not depend on instance fields; the subclasses shown return constants.
        report();
    }

    protected abstract String configKey();
    protected abstract String fieldKey();
    protected abstract String eventKey();

    protected void report() {
        String key = configKey();
        String field = fieldKey();
        String event = eventKey();
        // Any empty key skips reporting entirely.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(field) || StringUtils.isEmpty(event)) {
            return;
        }
        JSONObject config = RemoteConfigLoader.getAbTestConfig(key);
        if (!config.has(field)) return;

        String value = "";
        // A field that exists but cannot be read as a string is reported as an empty value rather
        // than skipped.
        try { value = config.getString(field); } catch (JSONException ignored) { }

        if (enabled) {
            GlDataManager.thinking.user_uniqAppend(new EventParamBuilder().put(event, value).build());
        }
    }
}
