/*
 * Extends the base adapter with an AEConfig that getConfig builds once, from getAdType(), on the
 * first call and reuses afterwards.
 */
package ad.adapter;

import android.app.Activity;

import ad.config.AEConfig;

public abstract class ConfigAdAdapter extends AdAdapterBase {

    protected AEConfig config;
    protected String adUnitName;

    public ConfigAdAdapter(Activity activity) {
        super(activity);
    }

    public AEConfig getConfig() {
        if (config == null) {
            config = new AEConfig.AEConfigBuilder(getAdType()).build();
        }
        return config;
    }


}
