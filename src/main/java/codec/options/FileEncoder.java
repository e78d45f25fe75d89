/*
 * Contract for writing data to a file under the given Options, reporting success as a boolean.
 */
package codec.options;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileEncoder<T> {

  boolean encode(@NonNull T data, @NonNull File file, @NonNull Options options);
}
