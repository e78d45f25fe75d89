/*
 * Loads one bundled JSON asset as a UTF-8 string, chosen by one of three fixed keys; an unknown
 * key returns null without touching the assets.
 */
package ad.omid.bridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.InputStream;

public final class NativeAssetLoader {

    public static String loadAsset(@NonNull Context context, String assetKey) {
        String assetPath = null;
        // Keys are compared exactly. All three checks always run, but since the keys differ, at
        // most one of them matches.
        if (TextUtils.equals("1258", assetKey)) {
            assetPath = "vastVideo.json";
        }
        if (TextUtils.equals("1259", assetKey)) {
            assetPath = "native.json";
        }
        if (TextUtils.equals("1265", assetKey)) {
            assetPath = "banner.json";
        }
        if (TextUtils.isEmpty(assetPath)) {
            return null; // Asset key not recognized
        }

        String json = null;
        try {
            // The whole asset is read in a single read sized by available(); on any failure the
            // stack trace is printed and null is returned.
            InputStream is = context.getAssets().open(assetPath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();

        }
        return json;
    }

}
