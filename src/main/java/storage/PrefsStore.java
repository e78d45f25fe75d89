/*
 * An adapter over SpSetting that offers get and put names. Each method forwards the same key and
 * value to the base class and adds no caching or checks.
 */
package storage;

import android.content.Context;

import com.hs.adx.utils.setting.SpSetting;

/**
 * One named SharedPreferences file: the own ADX SDK's SpSetting, which writes the same files
 * ("hella_ad_config", ...), every value as a string. Without a name the file is "Settings".
 */
public class PrefsStore extends SpSetting {

    public PrefsStore(Context context) {
        super(context);
    }

    public PrefsStore(Context context, String name) {
        super(context, name);
    }

    public String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public void putString(String key, String value) {
        set(key, value);
    }

    public void putBoolean(String key, boolean value) {
        setBoolean(key, value);
    }

    public void putInt(String key, int value) {
        setInt(key, value);
    }

    public void putLong(String key, long value) {
        setLong(key, value);
    }
}
