/*
 * Gives an AbHelperBase subclass whose five overridden hooks all throw AbstractMethodError. Any
 * concrete helper built on it must override every hook, or the first call to one fails at runtime.
 */
package abtest;

import abbase.AbHelperBase;
import org.json.JSONObject;

public class AbstractAbHelper extends AbHelperBase {
    /**
     * Both fields are public static, so every instance and subclass shares one flag and one
     * counter.
     */
    public static boolean enabled;
    public static int count = 0;

    @Override
    protected boolean isFeatureEnabled() {
        throw new AbstractMethodError();
    }

    @Override
    protected String setAbTestKey() {
        throw new AbstractMethodError();
    }

    @Override
    protected String getCurrentTypeName() {
        throw new AbstractMethodError();
    }

    @Override
    protected void initData(String wayNum, JSONObject jsonObject) {
        throw new AbstractMethodError();
    }

    @Override
    protected String getPlaceholderLayer() {
        throw new AbstractMethodError();
    }
}
