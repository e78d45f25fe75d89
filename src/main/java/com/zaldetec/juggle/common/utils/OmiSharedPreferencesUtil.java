/*
 * Wraps one SharedPreferences file for string values. Call init first to open the file. Until
 * then, get returns the text "null", getAll returns null and set does nothing. Both
 * ISPMode.Private and ISPMode.Public open the file with MODE_PRIVATE. ISPMode.un leaves sp as it
 * was.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class OmiSharedPreferencesUtil  {
    String TAG = "OmiSharedPreferencesUtil";

    private String fileName = "";
    private Context context = null;
    private SharedPreferences sp = null;

    public enum ISPMode {
        un,
        Private,
        Public,
    }

    /**
     * Returns the four-letter string "null" both when no file is open and when the key is absent,
     * so callers cannot tell these cases apart.
     */
    @NonNull
    public String get(String key) {
        if (this.sp == null) {
            return "null";
        }

        return this.sp.getString(key, "null");
    }

    @Nullable
    public Map<String, ?> getAll() {
        if (this.sp == null) {
            return null;
        }

        return this.sp.getAll();
    }

    /**
     * Returns this so calls can be chained. Passing ISPMode.un opens nothing, and on a fresh
     * instance sp stays null.
     */
    public OmiSharedPreferencesUtil init(Context context, String fileName,
                                                @NonNull ISPMode mode) {
        this.fileName = fileName;
        this.context = context;

        if (mode.equals(ISPMode.Private)) {
            this.sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }

        if (mode.equals(ISPMode.Public)) {
            this.sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }

        return this;
    }


    public void remove(String keyStr) {
        SharedPreferences.Editor keyEditor = this.sp.edit();
        keyEditor.remove(keyStr);
        keyEditor.apply();
    }

    /**
     * apply updates the in-memory map at once and writes to disk asynchronously, so a following
     * get sees the new value.
     */
    public void set(String key, String value) {
        if (this.sp == null) {
            return;
        }

        SharedPreferences.Editor edit = this.sp.edit();

        edit.putString(key, value);
        edit.apply();
    }
}
