package image.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * 解码接口，将原始数据解码为资源。
 * @param <T> 原始数据类型
 * @param <Z> 解码后的资源类型
 */
public interface ResourceDecoder<T, Z> {

    /** Returns {@code true} if this decoder can decode the given source. */
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    /** Returns the resource decoded from the given source, or null. */
    @Nullable
    Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options)
            throws IOException;
}
