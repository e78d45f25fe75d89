/*
 * Singleton Key that adds no bytes to a disk cache digest, so combining it with other keys leaves
 * their digest unchanged.
 */
package app.cache.key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import codec.options.Key;

public final class EmptySignature implements Key {
    private static final EmptySignature instance = new EmptySignature();

    private EmptySignature() {
    }

    @NonNull
    public static EmptySignature getInstance() {
        return instance;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
