/*
 * Reads and writes single string values by key in named SharedPreferences files, or reads them
 * from the application's manifest meta-data, as chosen by a StorageSource. The static read and
 * write build a new instance and delegate to readFrom and writeTo, which map each StorageFile to a
 * file name with the same switch. Writing is supported only for SP; readFrom handles SP and
 * ManifestXML and returns "" for the other sources.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class StorageHelper {
    /**
     * File and FileSD are accepted, but readFrom and writeTo have no branch for them.
     */
    public enum StorageSource {
        SP,
        ManifestXML,
        File,
        FileSD
    }

    public static String read(Context context, @Nullable StorageHelper.StorageFile f, String key, StorageHelper.StorageSource source) {
        StorageHelper ss = new StorageHelper();
        return ss.readFrom(context, f, key, source);
    }

    public static void write(Context context, StorageHelper.StorageFile f, String key, String value, StorageHelper.StorageSource source) {
        StorageHelper ss = new StorageHelper();
        ss.writeTo(context, f, key, value, source);
    }

    public StorageHelper() {
    }

    public String readFrom(Context context, @Nullable StorageHelper.StorageFile f, String key, StorageHelper.StorageSource source) {
        String output = "";
        // A null or empty key returns "" before any source is consulted.
        if (key == null) {
            return output;
        } else if (key.equals("")) {
            return output;
        } else {
            if (source == StorageHelper.StorageSource.SP) {
                if (f == null) {
                    return output;
                }

                // Urls has no case, so it reads and writes the "default" file.
                String fileName = "default";
                switch (f) {
                    case IdfaS:
                        fileName = "idfas";
                        break;
                    case GPayOrders:
                        fileName = "gpayorders";
                        break;
                    case LanType:
                        fileName = "lantype";
                        break;
                    case AdJuustAtt:
                        fileName = "AdJuustAtt";
                }

                // Mode 0 is MODE_PRIVATE; a missing key reads as "".
                SharedPreferences prefs = context.getSharedPreferences(fileName, 0);
                output = prefs.getString(key, "");
            }

            // Bundle.getString gives null for an absent key, so this source can return null; a
            // NameNotFoundException leaves "".
            if (source == StorageHelper.StorageSource.ManifestXML) {
                try {
                    Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData; //获取META值
                    // The application may declare no meta-data at all.
                    output = bundle != null ? bundle.getString(key) : "";
                } catch (PackageManager.NameNotFoundException e) {
                }
            }

            return output;
        }
    }

    public void writeTo(Context context, StorageHelper.StorageFile f, String key, String value, StorageHelper.StorageSource source) {
        // Only SP writes; a null file or key, or an empty key, writes nothing, and a null value is
        // saved as "".
        if (source == StorageHelper.StorageSource.SP) {
            if ((f == null) | (key == null)) {
                return;
            }

            if (key.equals("")) {
                return;
            }

            if (value == null) {
                value = "";
            }

            String fileName = "default";
            switch (f) {
                case IdfaS:
                    fileName = "idfas";
                    break;
                case GPayOrders:
                    fileName = "gpayorders";
                    break;
                case LanType:
                    fileName = "lantype";
                    break;
                case AdJuustAtt:
                    fileName = "AdJuustAtt";
            }

            SharedPreferences prefs = context.getSharedPreferences(fileName, 0);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(key, value);
            // apply writes to disk asynchronously, so a read right after sees the in-memory value.
            prefsEditor.apply();
        }

    }

    public enum StorageFile {
        IdfaS,
        GPayOrders,
        LanType,
        AdJuustAtt,
        Urls
    }
}
