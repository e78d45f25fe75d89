/*
 * Extends Glide's Encoder for resources, adding a choice of encode strategy that may depend on the
 * given options.
 */
package image.option;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * 资源编码接口。
 * @param <T> 资源类型
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {


    @NonNull
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
