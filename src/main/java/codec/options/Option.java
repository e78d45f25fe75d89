/*
 * A named setting with an optional default, whose identity is its key string alone. equals and
 * hashCode ignore the value and the updater, so two instances with the same key occupy one map
 * slot. updateDigest passes the key's UTF-8 bytes, cached lazily, together with a caller's value
 * to the updater, so that the value can shape a cache key. forKey and forKeyAndValue use a no-op
 * updater, so those options add nothing to a digest.
 */
package codec.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class Option<T> {
  /**
   * Filled on first use. Concurrent callers may each compute it, but every result holds the same
   * bytes.
   */
  @Nullable
  private volatile byte[] keyBytes;
  private final T value;
  private final String key;
  private final CacheKeyUpdater<T> updater;

  @NonNull
  public static <T> Option<T> of(@NonNull String key, @Nullable T value,
      @NonNull CacheKeyUpdater<T> updater) {
    return new Option(key, value, updater);
  }

  private Option(@NonNull String key, @Nullable T value, @NonNull CacheKeyUpdater<T> updater) {
    // Rejects an empty or null key, and the updater may not be null.
    this.key = Preconditions.checkNotEmpty(key);
    this.value = value;
    this.updater = Preconditions.checkNotNull(updater);
  }

  @NonNull
  private static <T> CacheKeyUpdater<T> emptyUpdater() {
    // One shared no-op instance serves every type, because it never reads its arguments.
    return (CacheKeyUpdater<T>) EMPTY_UPDATER;
  }

  @NonNull
  private byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(Key.CHARSET);
    }
    return keyBytes;
  }

  @NonNull
  public static <T> Option<T> forKey(@NonNull String key) {
    return new Option(key, null, Option.emptyUpdater());
  }

  @NonNull
  public static <T> Option<T> forKeyAndValue(@NonNull String key, @NonNull T value) {
    return new Option(key, value, Option.emptyUpdater());
  }

  @Nullable
  public T getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option option = (Option) o;
      return key.equals(option.key);
    }
    return false;
  }

  public void updateDigest(@NonNull T data, @NonNull MessageDigest messageDigest) {
    updater.update(getKeyBytes(), data, messageDigest);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  public interface CacheKeyUpdater<T> {
    void update(
        @NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }

  /**
   * Leaves the digest unchanged, so options built with it never alter a cache key.
   */
  private static final CacheKeyUpdater<Object> EMPTY_UPDATER =
      new CacheKeyUpdater<Object>() {
        @Override
        public void update(
            @NonNull byte[] keyBytes,
            @NonNull Object value,
            @NonNull MessageDigest messageDigest) {
        }
      };
}
