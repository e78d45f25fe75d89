/*
 * Rewrites every occurrence of an ad's base package name inside a string using TextTransformer,
 * and reports the before and after pair to AdFunnelStats. The source comes back unchanged when
 * macro replacement is off, when either string is empty, when the package is absent, or when the
 * rewrite throws.
 */
package com.hs.adx.hella.internal;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log.AdxLogger;
import com.hs.adx.stats.AdFunnelStats;
import text.TextTransformer;

public class AdDataHelper {
  public static String replaceAdMacro(@NonNull AdData adData, @NonNull String source) {
    String sourceAfterReplace;
    try {
      if (!adData.isMacroReplaceEnabled()) {
        return source;
      }

      if (AdxLogger.isDebugEnabled()) {
        AdxLogger.logDebug("AdDataHelper", "before replace source=" + source);
      }

      String basePkg = adData.getBasePackageName();
      if (TextUtils.isEmpty(source)
          || TextUtils.isEmpty(basePkg)
          || !source.contains(basePkg)) {
        return source;
      }
      // String.replace swaps every occurrence, not just the first.
      sourceAfterReplace = source.replace(basePkg, TextTransformer.transform(basePkg));
    } catch (Exception e) {
      AdxLogger.logWarning("AdDataHelper", "replace source exception = " + e.getMessage());

      return source;
    }

    // Reached only after a real replacement, so unchanged strings are never reported; a reporting
    // failure is logged and the rewritten string is still returned.
    try {
      AdFunnelStats.reportSourceReplace(adData, source, sourceAfterReplace);

      if (AdxLogger.isDebugEnabled()) {
        AdxLogger.logDebug("AdDataHelper", "after replace source=" + sourceAfterReplace);
      }
    } catch (Exception e) {
      AdxLogger.logWarning("AdDataHelper", "replace source exception = " + e.getMessage());
    }
    return sourceAfterReplace;
  }
}
