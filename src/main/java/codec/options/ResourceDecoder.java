/*
 * Two-step decoding contract: handles reports whether a source can be decoded under the given
 * Options, and decode turns that source into a Resource for the given width and height, or null.
 */
package codec.options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
  boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

  @Nullable
  Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options) throws
      IOException;
}
