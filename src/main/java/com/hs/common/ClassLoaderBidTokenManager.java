/*
 * Maps ad source names to the class names of their bid-token providers, and also builds those
 * providers directly. Keys are lower-cased when stored, so name lookups must lower-case the same
 * way to match. The static block registers three sources when the class is first used.
 */
package com.hs.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hs.ads.base.HSBaseAdapterBidToken;
import com.hs.mediation.loader.InMobiBidTokenProvider;
import com.hs.mediation.loader.MetaBidTokenProvider;
import com.hs.mediation.loader.VungleBidTokenProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ClassLoaderBidTokenManager {
    /**
     * Every key is stored in its Locale.US lower-case form. Adding the same name again in any
     * letter case therefore replaces the earlier value.
     */
    private static final Map<String, String> loaderManager = new HashMap<String, String>() {
        @Nullable
        @Override
        public String put(String key, String value) {
            return super.put(key.toLowerCase(Locale.US), value);
        }
    };

    static {
        addBidTokenLoaderClazz("Inmobi", "com.hs.mediation.loader.InMobiBidTokenProvider");
        addBidTokenLoaderClazz("Liftoff Monetize", "com.hs.mediation.loader.VungleBidTokenProvider");
        addBidTokenLoaderClazz("Meta", "com.hs.mediation.loader.MetaBidTokenProvider");
    }

    public static void addBidTokenLoaderClazz(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        loaderManager.put(key, value);
    }

    public static String getBidTokenLoaderClazz(String name) {
        // An unknown name returns null. A null name throws from toLowerCase.
        return loaderManager.get(name.toLowerCase(Locale.US));
    }

    /**
     * Builds the provider with new rather than through the registry, matching the name regardless
     * of case. Any other name, including null, returns null.
     */
    public static HSBaseAdapterBidToken getBidTokenLoaderClazz(Context context, String adSourceName) {
        HSBaseAdapterBidToken instance = null;
        if ("Inmobi".equalsIgnoreCase(adSourceName)) {
            instance = new InMobiBidTokenProvider(context);
        } else if ("Liftoff Monetize".equalsIgnoreCase(adSourceName)) {
            instance = new VungleBidTokenProvider(context);
        } else if ("Meta".equalsIgnoreCase(adSourceName)) {
            instance = new MetaBidTokenProvider(context);
        }
        return instance;
    }
}
