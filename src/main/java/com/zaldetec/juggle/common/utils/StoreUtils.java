/*
 * Reads and writes string values by key, either in a SharedPreferences file chosen by StoreName
 * or, for reading only, in the application's manifest meta-data. File and FileSD sources are not
 * handled: read returns "" and save does nothing. Each do/while(false) block runs its body exactly
 * once.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

public class StoreUtils {

    public enum StoreName {
        IdfaS,
        GPayOrders,
        LanType,
        AdJuustAtt,
        Urls,
    }

    public enum StoreSource {
        SP,
        ManifestXML,
        File,
        FileSD,
    }

    /**
     * The static entry points create a new StoreUtils on each call; the class keeps no state, so
     * this only forwards the arguments.
     */
    public static String readFrom(Context context, @Nullable StoreName name, String key, StoreSource source) {
        return new StoreUtils().read(context, name, key, source);
    }

    public static void write(Context context, StoreName name, String key, String value, StoreSource source) {
        new StoreUtils().save(context, name, key, value, source);
    }

    public String read(Context context, @Nullable StoreName name, String key, StoreSource source) {
        if (key == null) return "";
        if (key.equals("")) return "";
        String ret = "";
        do {
            if (source == StoreSource.SP) {
                if (name == null) return "";
                String spName = "default";
                // Urls has no case, so it uses the "default" preferences file. read and save must
                // keep this mapping identical, or values written under one name are read from
                // another file.
                switch (name) {
                    case IdfaS:
                        spName = "idfas";
                        break;
                    case GPayOrders:
                        spName = "gpayorders";
                        break;
                    case LanType:
                        spName = "lantype";
                        break;
                    case AdJuustAtt:
                        spName = "AdJuustAtt";
                        break;
                }

                SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
                // A missing key yields "" rather than null.
                ret = sp.getString(key, "");
            }
            if (source == StoreSource.ManifestXML) {
                try {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (info.metaData != null) {
                        // Bundle.getString gives null for a missing key or a non-string value, so
                        // a ManifestXML read can return null, unlike an SP read; a package that
                        // cannot be found leaves "".
                        ret = info.metaData.getString(key);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        } while (false);
        return ret;
    }

    public void save(Context context, StoreName name, String key, String value, StoreSource source) {
        do {
            if (source == StoreSource.SP) {
                // A null name or key, or an empty key, writes nothing; a null value is stored as
                // "" so reads never see null.
                if (name == null | key == null) return;
                if (key.equals("")) return;
                if (value == null) value = "";

                String spName = "default";
                switch (name) {
                    case IdfaS:
                        spName = "idfas";
                        break;
                    case GPayOrders:
                        spName = "gpayorders";
                        break;
                    case LanType:
                        spName = "lantype";
                        break;
                    case AdJuustAtt:
                        spName = "AdJuustAtt";
                        break;
                }
                SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so an immediate read sees the new value.
                editor.apply();

            }
        } while (false);
    }
}
