/*
 * Connects the Smaato SDK to Google Mobile Ads mediation as an adapter. Initialization reports
 * success at once. The adapter version is a fixed 1.0.0, and the SDK version is parsed from a
 * version literal when the class loads. Subclasses get a helper that reads the ad space id out of
 * the mediation server parameters. A static hook runs the collected destroy actions.
 */
package com.smaato.sdk.adapters.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.smaato.sdk.core.util.TextUtils;

import java.util.List;

public class SMAAdMobAdapter extends Adapter {
    /**
     * Built once at class load, so createVersionInfo's parse runs a single time and every
     * getSDKVersionInfo call returns the same object.
     */
    private static final VersionInfo SDK_VERSION = createVersionInfo();
    private static final VersionInfo ADAPTER_VERSION = new VersionInfo(1, 0, 0);
    private static final String TAG = "SMAAdMobAdapter";

    /**
     * Nothing to initialize by default
     */
    @Override
    public void initialize(Context context,
                           InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration> mediationConfigurations) {
        // Reports success without reading the context or the configurations, so mediation can move
        // on to loading ads straight away.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public VersionInfo getVersionInfo() {
        return ADAPTER_VERSION;
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return SDK_VERSION;
    }

    /**
     * Parse server parameter and extract the adspaceId from the string.
     *
     * @param mediationConfiguration MediationAdConfiguration containing server parameter
     * @return adSpaceId value from serverParameter
     */
    protected String extractAdspaceId(MediationAdConfiguration mediationConfiguration) {
        // The server parameters come from the ad configuration the mediation layer passes to each
        // load.
        Bundle serverParameters = mediationConfiguration.getServerParameters();
        // The "parameter" entry is parsed as a query-style string, and the adSpaceId entry is read
        // from the resulting map.
        return TextUtils.parseQueryToCaseInsensitiveMap(serverParameters.getString("parameter")).get("adSpaceId");
    }

    public static void onDestroy(){
        // Static, so it can be called without an adapter instance; the work is delegated to
        // DestroyActionsList.
        DestroyActionsList.destroy();
    }

    private static VersionInfo createVersionInfo() {
        String versionName = "21.8.6";
        try {
            // The backslash is needed because split takes a regex; "21.8.6" becomes 21, 8 and 6,
            // which gives VersionInfo(21, 8, 6).
            String[] splits = versionName.split("\\.");
            int major = Integer.parseInt(splits[0]);
            int minor = Integer.parseInt(splits[1]);
            int micro = Integer.parseInt(splits[2]);
            return new VersionInfo(major, minor, micro);
        } catch(Exception e) {
            // Any parse failure, such as fewer than three parts or a non-numeric part, is logged
            // and falls back to 0.0.0 instead of failing class initialization.
            Log.d(TAG, "Invalid version name:" + versionName);
            return new VersionInfo(0, 0, 0);
        }
    }

    /**
     * Returns the same literal that createVersionInfo parses, so the two must be changed together.
     */
    protected String getSmaatoAdapterVersion(){
        return "21.8.6";
    }
}
