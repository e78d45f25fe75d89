/*
 * Maps a network name, or a platform id joined with an ad format name, to the class name of the
 * loader for it. Entries for the Hella interstitial and rewarded loaders are filled in when the
 * class loads, and addMediationLoaderClazz adds more at run time.
 */
package com.hs.adx.base;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.interstitial.HellaInterstitialAd;
import com.hs.adx.hella.rewarded.HellaRewardedAd;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ClassLoaderManager {
  /**
   * put lowercases keys with Locale.US, and both lookups lowercase their names the same way.
   */
  private static final Map<String, String> loaderManager = new HashMap<String, String>() {
    @Nullable
    @Override
    public String put(String key, String value) {
      return super.put(key.toLowerCase(Locale.US), value);
    }
  };

  static {
    loaderManager.put(
        "Hella" + AdFormat.INTERSTITIAL.getName(),
        HellaInterstitialAd.class.getName());

    loaderManager.put(
        "Hella" + AdFormat.REWARDED_AD.getName(),
        HellaRewardedAd.class.getName());
  }

    public static void addMediationLoaderClazz(String networkName, String constructorClazz) {
        // Empty names or class names are ignored; a repeated name replaces the earlier class.
        if (TextUtils.isEmpty(networkName) || TextUtils.isEmpty(constructorClazz)) {
            return;
        }

        loaderManager.put(networkName, constructorClazz);
    }

    public static String getMediationLoaderClazz(String networkName) {
        return networkName == null ? null : loaderManager.get(networkName.toLowerCase(Locale.US));
    }

    public static String getMediationLoaderClazz(String platformId, AdFormat AdFormat) {
        // For example platform id Hella with the interstitial format builds the same lowercased
        // key the static block stored.
        return loaderManager.get((platformId + AdFormat.getName()).toLowerCase(Locale.US));
    }
}
