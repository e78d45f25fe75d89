/*
 * Cache Key that pairs the key from AppVersionSignature.obtain with the device's night-mode bits,
 * so light and dark themes get separate cache entries. create(Context) is the only way to build
 * one. The digest, equality and hash all combine both parts.
 */
package app.cache.key;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import util.Hashing;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import codec.options.Key;

public final class UiModeSignature implements Key {

    private final Key signature;
    private final int uiMode;

    private UiModeSignature(int uiMode, Key signature) {
        this.uiMode = uiMode;
        this.signature = signature;
    }

    @NonNull
    public static Key create(@NonNull Context context) {
        Key key = AppVersionSignature.obtain(context);
        // Only the UI_MODE_NIGHT_MASK bits are kept, so other uiMode bits such as the device type
        // do not split the cache.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(nightMode, key);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        signature.updateDiskCacheKey(messageDigest);
        // The mode is written after the wrapped key's bytes as four big-endian bytes (Integer.SIZE
        // / Byte.SIZE = 32 / 8). Changing this order or width changes every resulting key.
        messageDigest.update(ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof UiModeSignature) {
            UiModeSignature other = (UiModeSignature) o;
            // Both the night mode and the wrapped signature must match for two instances to be
            // equal.
            result = uiMode == other.uiMode && signature.equals(other.signature);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Hashing.hash(signature, uiMode);
    }
}
