/*
 * Static pass-throughs over a DataRetriever: each method hands the key to the retriever's matching
 * typed read with a fixed fallback (false, 0, 0d, 0f or null), so callers never pass defaults
 * themselves. The class holds no state, and every result comes from the retriever.
 */
package mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.Function;
import io.bidmachine.utils.data.DataRetriever;

/**
 * The typed reads of BidMachine mediation params: each reads the key from the retriever, with
 * false, 0 or null where the key is missing or does not convert.
 */
public final class MediationParamsHelper {

    /**
     * Private, so the class is only used through its static methods.
     */
    private MediationParamsHelper() {
    }

    /**
     * The primitive reads cannot tell a missing key from a stored false or 0; getInteger returns 0
     * both for a stored 0 and for no entry, so use the OrNull variant when the difference matters.
     */
    public static boolean getBoolean(@NonNull DataRetriever retriever, @NonNull Object key) {
        return retriever.getBoolean(key, false);
    }

    @Nullable
    public static Boolean getBooleanOrNull(@NonNull DataRetriever retriever, @NonNull Object key) {
        return retriever.getBooleanOrNull(key, null);
    }

    public static double getDouble(@NonNull DataRetriever retriever, @NonNull Object key) {
        return retriever.getDouble(key, 0d);
    }

    @Nullable
    public static Double getDoubleOrNull(@NonNull DataRetriever retriever, @NonNull Object key) {
        return retriever.getDoubleOrNull(key, null);
    }

    public static float getFloat(@NonNull DataRetriever retriever, @NonNull Object key) {
        return retriever.getFloat(key, 0f);
    }

    @Nullable
    public static Float getFloatOrNull(@NonNull DataRetriever retriever, @NonNull Object key) {
        return retriever.getFloatOrNull(key, null);
    }

    public static int getInteger(@NonNull DataRetriever retriever, @NonNull Object key) {
        return retriever.getInteger(key, 0);
    }

    @Nullable
    public static Integer getIntegerOrNull(@NonNull DataRetriever retriever, @NonNull Object key) {
        return retriever.getIntegerOrNull(key, null);
    }

    @Nullable
    public static Object getObjectOrNull(@NonNull DataRetriever retriever, @NonNull Object key) {
        return retriever.getObjectOrNull(key, null);
    }

    /**
     * Unlike the other reads, this one declares Exception, so every caller must catch or rethrow
     * what the retriever's getOrNull raises.
     */
    @Nullable
    public static Object getOrNull(@NonNull DataRetriever retriever, @NonNull Object key) throws Exception {
        return retriever.getOrNull(key, null);
    }

    /**
     * The same as the four-argument overload with a null default; the Function goes to the
     * retriever unchanged.
     */
    @Nullable
    public static Object getOrNullSafely(@NonNull DataRetriever retriever, @NonNull Object key,
                                         @NonNull Function function) {
        return retriever.getOrNullSafely(key, null, function);
    }

    /**
     * The only read here where the caller chooses the fallback value.
     */
    @Nullable
    public static Object getOrNullSafely(@NonNull DataRetriever retriever, @NonNull Object key,
                                         @Nullable Object defaultValue, @NonNull Function function) {
        return retriever.getOrNullSafely(key, defaultValue, function);
    }

    @Nullable
    public static String getStringOrNull(@NonNull DataRetriever retriever, @NonNull Object key) {
        return retriever.getStringOrNull(key, null);
    }
}
