/*
 * Static wrappers that read one key from a DataRetriever with a fixed fallback, which is false,
 * zero or null depending on the method, so callers don't repeat the defaults.
 */
package app.datautil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.Function;
import io.bidmachine.utils.data.DataRetriever;

public final class DataRetrievalHelper<K> {

	public static boolean readBoolean(DataRetriever retriever, @NonNull Object key) {
		return retriever.getBoolean(key, false);
	}

	@Nullable
	public static Boolean readBooleanOrNull(DataRetriever retriever, @NonNull Object key) {
		// Unlike the other OrNull readers, this one passes Boolean.FALSE as its default instead of
		// null.
		return retriever.getBooleanOrNull(key, Boolean.FALSE);
	}

	public static double readDouble(DataRetriever retriever, @NonNull Object key) {
		return retriever.getDouble(key, 0.0D);
	}

	@Nullable
	public static Double readDoubleOrNull(DataRetriever retriever, @NonNull Object key) {
		return retriever.getDoubleOrNull(key, null);
	}

	public static float readFloat(DataRetriever retriever, @NonNull Object key) {
		return retriever.getFloat(key, .0f);
	}

	@Nullable
	public static Float readFloatOrNull(DataRetriever retriever, @NonNull Object key) {
		return retriever.getFloatOrNull(key, null);
	}

	public static int readInteger(DataRetriever retriever, @NonNull Object key) {
		return retriever.getInteger(key, 0);
	}

	@Nullable
	public static Integer readIntegerOrNull(DataRetriever retriever, @NonNull Object key) {
		return retriever.getIntegerOrNull(key, null);
	}

	@Nullable
	public static Object readObjectOrNull(DataRetriever retriever, @NonNull Object key) {
		return retriever.getObjectOrNull(key, null);
	}

	@Nullable
	public static Object readOrNull(DataRetriever retriever, @NonNull Object key) throws Exception {
		// This is the only reader that declares a checked exception, so callers must catch it or
		// pass it on.
		return retriever.getOrNull(key, null);
	}

	@Nullable
	public static Object readOrNullSafely(DataRetriever retriever, @NonNull Object key, @NonNull Function function) {
		return retriever.getOrNullSafely(key, null, function);
	}

	@Nullable
	public static Object readOrNullMapped(DataRetriever retriever, @NonNull Object key, @Nullable Object defaultValue, @NonNull Function function) {
		// Reads the raw object with defaultValue as the fallback and then maps it through
		// function. A null read returns null without calling function. Any exception from the read
		// or from the mapping returns defaultValue unmapped; for example, if function throws on
		// the value read, the caller gets defaultValue back as is.
		try {
			Object value = retriever.getObjectOrNull(key, defaultValue);
			if (value == null) return null;
			return function.apply(value);
		} catch (Exception ex) {
			return defaultValue;
		}
	}

	@Nullable
	public static String readStringOrNull(DataRetriever retriever, @NonNull Object key) {
		return retriever.getStringOrNull(key, null);
	}

}
