/*
 * A FileEncoder for Resource values that also reports, for given Options, which EncodeStrategy it
 * uses.
 */
package codec.options;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoder<T> extends FileEncoder<Resource<T>> {

  @NonNull EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
