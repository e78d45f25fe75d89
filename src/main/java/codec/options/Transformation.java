/*
 * A cache Key that maps a Resource to a transformed Resource at the requested output width and
 * height, using a Context.
 */
package codec.options;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> extends Key {

  @NonNull Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource,
      int outWidth, int outHeight);
}
