/*
 * Stores and reads string values by key, choosing one of several SharedPreferences files from a
 * CacheName, or reads application meta-data from the manifest. Each static helper builds a
 * throwaway instance and delegates to the matching instance method, which keeps no state of its
 * own. Only the SP cache type is written; reads handle SP and ManifestXML, and any other type
 * falls through to the empty-string default.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/*本地化轻量字符串数据存储类*/

public class DisaggregateLocalCacheManager {
    /*存储名类型枚举*/
    public enum CacheName {
        /**
         * IdfaS, GPayOrders, LanType and AdTamaraustAtt each map to their own file name in the
         * switches below; Urls has no case and so shares the "default" file.
         */
        IdfaS,
        GPayOrders,
        LanType,
        AdTamaraustAtt,
        Urls,
    }
    /*本地缓存类型枚举*/
    public enum CacheType {
        /**
         * File and FileSD have no branch: a write with either does nothing, and a read returns "".
         */
        SP,
        ManifestXML,
        File,
        FileSD
    }

    /**
     * These are key names within a partition; PunishosephInitInfoUtils caches its Android ID and
     * derived id under Key_androidid and Key_Throughoutdid in the IdfaS partition.
     */
    public static final String Key_idfa = "idfa";
    public static final String Key_androidid = "androidid";
    public static final String Key_Throughoutdid = "Throughoutdid";
    // 语种
    public static final String Key_language_type = "language_type";


    public static final String Key_trackerName = "trackerName";
    public static final String Key_network = "network";
    public static final String Key_campaign = "campaign";
    public static final String Key_adgroup = "adgroup";
    public static final String Key_creative = "creative";
    public static final String Key_clickLabel = "clickLabel";
    public static final String Key_trackerToken = "trackerToken";
    public static final String Key_adid = "adid";
    public static final String Key_ux = "ux";
    public static final String Key_pa = "pa";

    private static SharedPreferences cache;

    /*存储数据*/
    public static void setValueForKeyWithCacheType(Context context, CacheName cacheN, String key, String value, CacheType cacheT) {
        DisaggregateLocalCacheManager lc = new DisaggregateLocalCacheManager();
        lc.setValueForKeyWithCacheType2(context, cacheN,key,value,cacheT);
    }
    /**
     @param  context: 用于打开SharedPreferences
     @param  _cacheName: 存入的数据哪个分区
     @param  key: 使用_cacheName分区存入的key
     @param  value: 使用_cacheName分区存入的值
     @param  cacheT: 缓存类型，仅处理SP
     */
    public void setValueForKeyWithCacheType2(Context context, CacheName _cacheName, String key, String value, CacheType cacheT) {

        if (cacheT == CacheType.SP) { /*原生sp中存储*/
            String fileName = "default";
            // Both null checks come before the switch because switching on a null enum throws
            // NullPointerException; the non-short-circuit | gives the same result as || here
            // because neither operand has side effects.
            if(key == null | (_cacheName == null)) return;

            if(key.equals("")) return;

            if (value == null) { // 空值按空串存储
                value = "";
            }
            switch(_cacheName) {
                case IdfaS:
                    fileName = "idfas";
                    break;
                case GPayOrders:
                    fileName = "gpayorders";
                    break;
                case LanType:
                    fileName = "lantype";
                    break;
                case AdTamaraustAtt:
                    fileName = "AdTamaraustAtt";
                    break;
            }
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString(key,value);
            // apply updates the in-memory map at once and writes to disk in the background, so an
            // immediate read of the same file sees the new value.
            edit.apply();
        }
    }

    /*得到本地存储数据*/
    public static String getValueWithCacheNameKeyCacheType(Context context, CacheName cacheN, String key, CacheType cacheT) {
        DisaggregateLocalCacheManager lc = new DisaggregateLocalCacheManager();
        return lc.getValueWithCacheNameKeyCacheType2(context,cacheN,key,cacheT);
    }
    /**
     @param  context: 用于读取SharedPreferences或Manifest
     @param  _cacheName: 读本地哪个分区数据
     @param  key: 使用_cacheName分区的 哪个key
     @param  _cacheType: 缓存类型，SP或ManifestXML
     */
    public String getValueWithCacheNameKeyCacheType2(Context context, CacheName _cacheName, String key, CacheType _cacheType) {

        // Callers get the empty string for a null or empty key, a null CacheName with SP, a
        // missing entry, or a cache type with no branch.
        String value = "";
        String fileName = "default";
        if(key == null) return value;

        if(key.equals("")) return value;

        if (_cacheType == CacheType.SP) { /*原生sp中存储*/
            if (_cacheName == null) return value;
            switch(_cacheName) {
                case IdfaS:
                    fileName = "idfas";
                    break;
                case GPayOrders:
                    fileName = "gpayorders";
                    break;
                case LanType:
                    fileName = "lantype";
                    break;
                case AdTamaraustAtt:
                    fileName = "AdTamaraustAtt";
                    break;
            }
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            value = sp.getString(key,value);
        }

        // The manifest path ignores the CacheName and reads the application's meta-data bundle;
        // Bundle.getString gives null when the key is absent or not a string, so this path can
        // return null while the SP path cannot.
        if (_cacheType == DisaggregateLocalCacheManager.CacheType.ManifestXML) {
            ApplicationInfo ai = null;

            try {
                ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai.metaData != null) value = ai.metaData.getString(key);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return value;
    }

}
