/*
 * Registers a fixed list of test device IDs with the Google Mobile Ads SDK, but only when the
 * provider is exactly "admob" and both the ad flag and the report flag in AdFlags are on. In every
 * other case the SDK's request configuration is left as it was.
 */
package app.admob2;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

public class AdmobTestDevices {

    public static void configureTestDevices(String provider) {

        if(!TextUtils.isEmpty(provider) && AdFlags.adEnabled &&
                AdFlags.reportEnabled && "admob".equals(provider)) {
            List<String> testDeviceIds = Arrays.asList("53867D3FBF47C1D152895819E8407C2F",
                    "9F7E1514068A196F2371BF9474CFECEA", "CC2C209E63CD22C7AA6A89D082596359",
                    "DE87D79FBC71A86DB61438EF2E5037B9", "710ED58AA94533D18BA97A9F8E7B90AB",
                    "8E0E70DAC4E5C5C6D32A52579F06F9E8");
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            // Sets the SDK-wide request configuration, so it applies to ad requests made after
            // this call.
            MobileAds.setRequestConfiguration(configuration);
        }
    }
}
