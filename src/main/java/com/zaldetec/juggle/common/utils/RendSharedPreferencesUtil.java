/*
 * Wraps one SharedPreferences file per instance: init picks the file and returns this for
 * chaining, and set, get and getAll check that init opened a file before touching it.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class RendSharedPreferencesUtil {
    /*平台存储文件类型*/
    public enum ExtraneousSPMode {
        /**
         * Passing un to init opens no file, which leaves sp null, so later calls hit the
         * not-initialised guards.
         */
        un,
        Private{
            public String toString(){
                return "Private";
            }
        },
        Public{
            public String toString(){
                return "Public";
            }
        }
    }

    String TAG = "RendSharedPreferencesUtil";
    private String fileName = "";
    private Context context = null;

    private SharedPreferences sp = null;

    /*配置和创建文件，需先于set、get、getAll调用*/
    public RendSharedPreferencesUtil init(Context _context, String _fileName, ExtraneousSPMode mode) {
        fileName = _fileName;
        context = _context;
        // Private and Public both open the file with MODE_PRIVATE, so the mode only decides
        // whether a file is opened at all.
        if(mode.equals(ExtraneousSPMode.Private)) {
            sp = _context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
        }
        if(mode.equals(ExtraneousSPMode.Public)) {
            sp = _context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
        }
        return this;
    }
    /*设置*/
    public void set(String _key, String _sd) {
        if(sp == null) {
            AptLog.e(TAG, "");
            return;
        }
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(_key,_sd);
        edit.apply();
    }
    /*移除*/
    public void remove(String _key) {
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(_key);
        edit.apply();
    }
    /*获得*/
    public String get(String _key) {
        if(sp == null) {
            AptLog.e(TAG, "请先调用init方法");
            // The string "null", not a null reference, is returned here and for missing keys, so a
            // stored "null" looks the same as an absent key.
            return "null";
        }
        return sp.getString(_key,"null");
    }
    /*获取所有*/
    public Map<String, ?> getAll() {
        if(sp == null) {
            AptLog.e(TAG, "请先调用init方法");
            return null;
        }
        return sp.getAll();
    }
}
