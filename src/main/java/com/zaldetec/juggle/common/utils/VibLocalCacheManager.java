/*
 * Reads and writes string values by key. Values live in one of several SharedPreferences files
 * picked by CacheName, or, for reads only, in the app manifest's meta-data. The static entry
 * points build a throwaway instance and call the instance methods, which hold no state. Only SP
 * and ManifestXML are handled: for File and FileSD, a read returns an empty string and a write
 * does nothing.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class VibLocalCacheManager {
    public enum CacheType {
        SP,
        ManifestXML,
        File,
        FileSD
    }

    public enum CacheName {
        IdfaS,
        GPayOrders,
        LanType,
        AdJuustAtt,
        Urls
    }

    public static final String Key_trackerToken="trackerToken";
    public static final String Key_adgroup="adgroup";
    public static final String Key_adid="adid";
    public static final String Key_campaign="campaign";
    public static final String Key_clickLabel="clickLabel";
    public static final String Key_creative="creative";
    public static final String Key_network="network";
    public static final String Key_trackerName="trackerName";
    public static final String Key_androidid="androidid";
    public static final String Key_Pubdid="Pubdid";
    public static final String Key_language_type="language_type";
    public static final String Key_idfa="idfa";
    public static final String Key_pa="pa";
    public static final String Key_ux="ux";

    public static String getValueWithCacheNameKeyCacheType(Context context,@Nullable CacheName CacheName, String key, CacheType cacheType){
        VibLocalCacheManager vibLocalCacheManager=new VibLocalCacheManager();
        return vibLocalCacheManager.getValueWithCacheNameKeyCacheType2(context,CacheName,key,cacheType);
    }
    public static void setValueForKeyWithCacheType(Context context,CacheName CacheName, String key, String value, CacheType cacheType){
        VibLocalCacheManager vibLocalCacheManager=new VibLocalCacheManager();
        vibLocalCacheManager.setValueForKeyWithCacheType2(context,CacheName,key,value,cacheType);
    }


    public String getValueWithCacheNameKeyCacheType2(Context context,@Nullable CacheName CacheName, String key, CacheType cacheType){
        String value="";
        // A null or empty key returns "" before any storage is touched.
        if(key==null || key.equals("")){
            return value;
        }


        String envCacheValue="";
            if(cacheType==CacheType.SP){
                if(CacheName==null){
                    return value;
                }
                // CacheName Urls has no case and stays on the "default" file. This mapping must
                // match the one in setValueForKeyWithCacheType2, or reads miss the values that
                // were written.
                String fileNames="default";
                switch (CacheName){
                    case AdJuustAtt:
                        fileNames="AdJuustAtt";
                        break;
                    case LanType:
                        fileNames="lantype";
                        break;
                    case GPayOrders:
                        fileNames="gpayorders";
                        break;
                    case IdfaS:
                        fileNames="idfas";
                        break;}
                SharedPreferences sp = context.getSharedPreferences(fileNames, Context.MODE_PRIVATE);
                // An absent key reads as "", the same as a stored empty string.
                envCacheValue = sp.getString(key, "");

            }
        // CacheName is ignored here, and the value comes from the application's meta-data.
        // Bundle.getString returns null when the key is absent or not stored as a string, so this
        // path can return null, unlike the others.
        if(cacheType==CacheType.ManifestXML){
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                value = bundle == null ? "" : bundle.getString(key);

            } catch (PackageManager.NameNotFoundException e) {
                value = "";
            }
        }else{
            // Every other type takes envCacheValue, which stays "" unless the SP branch filled it.
            value=envCacheValue;
        }

        return value;

    }
    public void setValueForKeyWithCacheType2(Context context,CacheName CacheName, String key, String value, CacheType cacheType){
        if(cacheType==CacheType.SP){
            if(CacheName==null || key==null){
                return;
            }
            if(key.equals("")){
                return;
            }
            // A null value is stored as "", so it later reads back the same as a missing key.
            if(value==null){
                value="";
            }
            String fileNames="default";
            switch (CacheName){
                case AdJuustAtt:
                    fileNames="AdJuustAtt";
                    break;
                    case LanType:
                        fileNames="lantype";
                    break;
                case GPayOrders:
                    fileNames="gpayorders";
                    break;
                case IdfaS:
                    fileNames="idfas";
                    break;
            }
            SharedPreferences.Editor editor = context.getSharedPreferences(fileNames, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a read in this process sees the value immediately.
            editor.apply();
        }

    }




}
