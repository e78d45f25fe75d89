/*
 * Contract for objects that feed bytes into a MessageDigest to build a disk cache key, with UTF-8
 * used for string conversion. It redeclares equals and hashCode so that implementations define
 * value equality.
 */
package codec.options;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
  Charset CHARSET = Charset.forName("UTF-8");

  void updateDiskCacheKey(@NonNull MessageDigest messageDigest);

  @Override
  boolean equals(Object o);

  @Override
  int hashCode();
}
