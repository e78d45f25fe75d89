/*
 * Option bag for image loading that maps Option keys to values in a map that caches its hash code.
 * get() falls back to the option's default, and updateDiskCacheKey() feeds each stored pair to
 * that option's updater. Equality and hashing follow the map, so two bags holding the same keys
 * and values match as cache keys.
 */
package image.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {

    private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @NonNull
    public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
        values.put(option, value);
        return this;
    }

    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // An unset option yields its default, which is null for options built with ofKey.
        return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
    }

    /** Adds all options from the given Options, overwriting any conflicting values. */
    public void putAll(@NonNull Options other) {
        values.putAll((SimpleArrayMap<? extends Option<?>, ?>) other.values);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Walks the map by index in storage order; options made with ofKey or ofKeyWithDefault add
        // nothing to the digest.
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);
            updateOption(key, value, messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void updateOption(
            @NonNull Option<T> key, @NonNull Object value, @NonNull MessageDigest messageDigest) {
        key.updateDigest((T) value, messageDigest);
    }
}
