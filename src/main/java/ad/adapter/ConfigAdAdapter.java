package ad.adapter;

import android.app.Activity;

import ad.refresh.AdConfigModel;

public abstract class ConfigAdAdapter extends AdAdapterBase {

    protected AdConfigModel config;
    protected String adUnitName;

    public ConfigAdAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Lazily builds a default config for this ad type, so it never returns null.
     */
    public AdConfigModel getConfig() {
        if (config == null) {
            config = new AdConfigModel.Builder(getAdType()).build();
        }
        return config;
    }


}
