package image.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class Option<T> {

    /**
     * Shared no-op updater. Options made by ofKey or ofKeyWithDefault add nothing to the disk
     * cache key.
     */
    private static final CacheKeyUpdater<Object> EMPTY_UPDATER =
            new CacheKeyUpdater<Object>() {
                @Override
                public void update(
                        @NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
                    // Do nothing.
                }
            };

    /** A callback that adds an option's value to a disk cache key digest. */
    public interface CacheKeyUpdater<T> {
        /**
         * Updates the given message digest with the value of the option.
         *
         * @param keyBytes The bytes of the string key of the {@link Option}.
         * @param value The value set for the {@link Option}.
         * @param messageDigest The {@link java.security.MessageDigest} to update with the given {@code
         *     value}.
         */
        void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }

    private final T defaultValue;

    private final CacheKeyUpdater<T> updater;
    private final String key;

    /**
     * Encoded lazily. Two threads may both encode it, but they produce equal bytes, so whichever
     * write lands is fine.
     */
    @Nullable private volatile byte[] keyBytes;

    private Option(@NonNull String key, @Nullable T defaultValue, @NonNull CacheKeyUpdater<T> updater) {
        // The key must be non-empty and the updater non-null. The default value may be null.
        this.key = Preconditions.checkNotEmpty(key);
        this.defaultValue = defaultValue;
        this.updater = Preconditions.checkNotNull(updater);
    }

    @NonNull
    public static <T> Option<T> create(
            @NonNull String key, @Nullable T defaultValue, @NonNull CacheKeyUpdater<T> updater) {
        return new Option<>(key, defaultValue, updater);
    }

    @NonNull
    private static <T> CacheKeyUpdater<T> getEmptyUpdater() {
        // This unchecked cast cannot fail at use, because the no-op updater never touches its
        // value.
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
    public static <T> Option<T> ofKey(@NonNull String key) {
        return new Option<T>(key, /*defaultValue=*/ null, Option.<T>getEmptyUpdater());
    }

    @NonNull
    public static <T> Option<T> ofKeyWithDefault(@NonNull String key, @NonNull T value) {
        return new Option<T>(key, value, Option.<T>getEmptyUpdater());
    }

    @Nullable
    public T getDefaultValue() {
        return defaultValue;
    }

    /**
     * Equality and hash use only the key. Two options with the same key but different defaults or
     * updaters count as the same map key.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    /**
     * Updates the given digest with this option's key bytes and value.
     *
     * @param messageDigest The {@link MessageDigest} to update.
     */
    public void updateDigest(@NonNull T value, @NonNull MessageDigest messageDigest) {
        updater.update(getKeyBytes(), value, messageDigest);
    }
}
