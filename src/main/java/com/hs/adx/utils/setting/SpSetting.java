/*
 * Wraps one named SharedPreferences file and stores every value as a string, so the typed setters
 * format values with toString and the typed getters parse them back. A static map of weak
 * references lets instances with the same file name share one SharedPreferences object. Each
 * instance creates its own editor lazily on its first write. If the context is null or the file
 * cannot be opened, both fields stay null: reads return the caller's defaults and writes do
 * nothing or report failure.
 */
package com.hs.adx.utils.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpSetting {

    private static final String DEFAULT_NAME = "Settings";

    private static final String TAG = "SpSetting";

    private SharedPreferences.Editor mEditor;

    private SharedPreferences mSharedPreferences;

    /**
     * The map goes from file name to a weakly held pair. Its editor slot is always null, so a
     * stale entry is simply rebuilt after the garbage collector clears it.
     */
    private static HashMap<String, WeakReference<Pair<SharedPreferences, SharedPreferences.Editor>>> mSPHashMap = new HashMap<>();

    /**
     * The method is locked both on the class and on the map. It returns the cached pair when it is
     * still reachable. Otherwise it opens the file in private mode, and it returns null for a null
     * context or any exception.
     */
    private static synchronized Pair<SharedPreferences, SharedPreferences.Editor> getSettings(Context context, String name) {
        if (context == null)
            return null;

        synchronized (mSPHashMap) {
            WeakReference<Pair<SharedPreferences, SharedPreferences.Editor>> reference = mSPHashMap.get(name);
            Pair<SharedPreferences, SharedPreferences.Editor> pair;
            if (reference != null) {
                pair = reference.get();
                if (pair != null)
                    return pair;
            }

            // The cleared or absent entry is dropped before a replacement is stored under the same
            // name.
            mSPHashMap.remove(name);
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                if (null == sharedPreferences)
                    return null;
                // The editor is left null so each SpSetting builds its own editor when it first
                // writes.
                pair = new Pair<>(sharedPreferences, null);
            } catch (Exception e) {
                return null;
            }

            mSPHashMap.put(name, new WeakReference<>(pair));
            return pair;
        }
    }

    public SpSetting(@NonNull Context context) {
        this(context, DEFAULT_NAME);
    }

    public SpSetting(@NonNull Context context, @NonNull String name) {
        Pair<SharedPreferences, SharedPreferences.Editor> pair = getSettings(context, name);
        if (pair == null) {
            Logger.w(TAG, name + "'s SharedPreferences is null!");
            return;
        }

        mSharedPreferences = pair.first;
        if (null == mSharedPreferences) {
            Logger.w(TAG, name + "'s SharedPreferences is null!");
            return;
        }
        // With the pairs built by getSettings this is null, so the write methods create the editor
        // on demand.
        mEditor = pair.second;
    }

    public void apply() {
        boolean needsEditor = mEditor == null && (mSharedPreferences != null);
        if (needsEditor) {
            mEditor = mSharedPreferences.edit();
        }

        if (mEditor != null)
            mEditor.apply();
    }

    public void clear() {
        boolean needsEditor = mEditor == null && (mSharedPreferences != null);
        if (needsEditor)
            mEditor = mSharedPreferences.edit();

        if (mEditor != null) {
            mEditor.clear();
            mEditor.apply();
        }
    }

    public void commit() {
        boolean needsEditor = mEditor == null && (mSharedPreferences != null);
        if (needsEditor)
            mEditor = mSharedPreferences.edit();

        if (mEditor != null)
            mEditor.apply();
    }

    public boolean contains(@NonNull String key) {
        return mSharedPreferences != null && mSharedPreferences.contains(key);
    }

    /**
     * The default is returned when the file is unavailable, or when the key holds a non-String
     * value, which makes getString throw ClassCastException.
     */
    @Nullable
    public String get(@NonNull String key, @Nullable String defaultValue) {
        if (mSharedPreferences != null) {
            try {
                return mSharedPreferences.getString(key, defaultValue);
            } catch (ClassCastException ex) {
                Logger.w(TAG, "get e = " + ex.toString());
            }
        }
        return defaultValue;
    }

    /**
     * A missing key gives "" here, not null.
     */
    @Nullable
    public String get(@NonNull String key) {
        return get(key, "");
    }

    /**
     * An empty map is returned when the file could not be opened, so callers never receive null.
     */
    @NonNull
    public Map<String, ?> getAll() {
        if (mSharedPreferences == null)
            return new HashMap<>();
        else
            return mSharedPreferences.getAll();
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so a stored "yes" returns
     * false. A missing key returns defaultValue.
     */
    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        String v = get(key, null);
        if (v == null)
            return defaultValue;
        try {
            return Boolean.valueOf(v);
        } catch (Exception ex) {
            Logger.w(TAG, "getBoolean e = " + ex.toString());
            return defaultValue;
        }
    }

    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public double getDouble(@NonNull String key, double defaultValue) {
        String v = get(key, null);
        if (v == null)
            return defaultValue;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException ex) {
            Logger.w(TAG, "getInt e = " + ex.toString());
            return defaultValue;
        }
    }

    public double getDouble(@NonNull String key) {
        return getDouble(key, 0);
    }

    /**
     * Unparsable text falls back to the default: for example, "12.5" or "3000000000" both throw
     * and return defaultValue.
     */
    public int getInt(@NonNull String key, int defaultValue) {
        String v = get(key, null);
        if (v == null)
            return defaultValue;
        try {
            return Integer.valueOf(v);
        } catch (Exception ex) {
            Logger.w(TAG, "getInt e = " + ex.toString());
            return defaultValue;
        }
    }

    public int getInt(@NonNull String key) {
        return getInt(key, 0);
    }

    public long getLong(@NonNull String key, long defaultValue) {
        String v = get(key, null);
        if (v == null)
            return defaultValue;
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException ex) {
            Logger.w(TAG, "getInt e = " + ex.toString());
            return defaultValue;
        }
    }

    public long getLong(@NonNull String key) {
        return getLong(key, 0);
    }

    @Nullable
    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public void remove(@NonNull String key) {
        boolean needsEditor = mEditor == null && (mSharedPreferences != null);
        if (needsEditor)
            mEditor = mSharedPreferences.edit();

        if (mEditor != null) {
            mEditor.remove(key);
            mEditor.apply();
        }
    }

    /**
     * The return value is 0 when the synchronous commit succeeds, 2 when it fails, and 1 when no
     * editor could be made.
     */
    public int removeAll(@NonNull List<String> keys) {
        boolean needsEditor = mEditor == null && (mSharedPreferences != null);
        if (needsEditor)
            mEditor = mSharedPreferences.edit();

        if (mEditor != null) {
            for (String val : keys)
                mEditor.remove(val);

            boolean success = mEditor.commit();
            return success ? 0 : 2;

        }
        return 1;
    }

    public boolean set(@NonNull String key, @Nullable String value) {
        return set(key, value, false);
    }

    /**
     * A write is skipped when the key already holds an equal string. The contains check is needed
     * because getString returns "" for absent keys. With now set, the result of commit is
     * returned. Otherwise the write is applied in the background and reports true. The method
     * returns false when the file is unavailable.
     */
    public boolean set(@NonNull String key, @Nullable String value, boolean now) {
        if (null != mSharedPreferences) {
            // A key stored with a non-String type makes this call throw, and nothing here catches
            // it.
            String v = mSharedPreferences.getString(key, "");
            if (mSharedPreferences.contains(key) && v.equals(value))
                return true;
        }

        boolean needsEditor = mEditor == null && (mSharedPreferences != null);
        if (needsEditor)
            mEditor = mSharedPreferences.edit();

        if (mEditor != null) {
            mEditor.putString(key, value);
            if (now)
                return mEditor.commit();
            else {
                mEditor.apply();
                return true;
            }
        }
        return false;
    }

    public boolean setBoolean(@NonNull String key, boolean value) {
        return setBoolean(key, value, false);
    }

    /**
     * The stored text is what getBoolean parses back: true is written as "true".
     */
    public boolean setBoolean(@NonNull String key, boolean value, boolean now) {
        return set(key, Boolean.toString(value), now);
    }

    public boolean setDouble(@NonNull String key, double value) {
        return setDouble(key, value, false);
    }

    /**
     * Double.toString output, such as "1.5", round-trips through getDouble's parseDouble.
     */
    public boolean setDouble(@NonNull String key, double value, boolean now) {
        return set(key, Double.toString(value), now);
    }

    public boolean setInt(@NonNull String key, int value) {
        return setInt(key, value, false);
    }

    /**
     * The decimal text written here, such as "42", is what getInt reads back with Integer.valueOf.
     */
    public boolean setInt(@NonNull String key, int value, boolean now) {
        return set(key, Integer.toString(value), now);
    }

    public boolean setLong(@NonNull String key, long value) {
        return setLong(key, value, false);
    }

    public boolean setLong(@NonNull String key, long value, boolean now) {
        return set(key, Long.toString(value), now);
    }

}
