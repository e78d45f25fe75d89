/*
 * Key that wraps one non-null object. Equality and hash come from that object, and its disk cache
 * bytes are the object's toString() encoded with Key.CHARSET.
 */
package app.cache.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

import codec.options.Key;

public final class ObjectKey implements Key {

    private final Object object;

    public ObjectKey(@NonNull Object object) {
        // Null is rejected here, so equals, hashCode and updateDiskCacheKey can dereference the
        // object without checks.
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Two objects with the same toString() output feed identical bytes to the digest, even
        // when their equals() disagrees.
        messageDigest.update(object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        ObjectKey objectKey = null;
        if (o instanceof ObjectKey) {
            objectKey = (ObjectKey) o;
        } else {
            return false;
        }
        return object.equals(objectKey.object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }
}
