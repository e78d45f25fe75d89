/*
 * A cache Key holding a map from Option to value. put and remove return this so calls can be
 * chained. get falls back to the Option's default when the Option is absent. updateDiskCacheKey
 * feeds each entry through its Option's updater in map order. Equality and the hash code come from
 * the map.
 */
package codec.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
  private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

  private static <T> void updateOption(@NonNull Option<T> key, @NonNull Object value,
      @NonNull MessageDigest md) {
    // The unchecked cast holds because put ties each value's type to its Option<T>.
    key.updateDigest((T) value, md);
  }

  @Override public void updateDiskCacheKey(@NonNull MessageDigest md) {
    for (int i = 0; i < values.size(); i++) {
      Option<?> key = values.keyAt(i);
      Object value = values.valueAt(i);

      updateOption(key, value, md);
    }
  }

  @Nullable
  public <T> T get(@NonNull Option<T> option) {
    // containsKey tells an absent option apart from a present one, so the default is used only
    // when the option was never put.
    return values.containsKey(option) ? (T) values.get(option) : option.getValue();
  }

  public void putAll(@NonNull Options other) {
    // The cast selects the SimpleArrayMap overload; entries from the other Options replace entries
    // with equal keys.
    values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
  }

  public Options remove(@NonNull Option<?> option) {
    values.remove(option);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @NonNull public <T> Options put(@NonNull Option<T> option, @NonNull T value) {
    values.put(option, value);
    return this;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{values=" + values + '}';
  }
}
