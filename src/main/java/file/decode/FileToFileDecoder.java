package file.decode;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

import codec.options.Options;
import codec.options.ResourceDecoder;

/**
 * 文件到文件的简单解码器
 * 主要用于将原始 File 资源直接包装成 FileResource 以供后续使用
 */
public class FileToFileDecoder implements ResourceDecoder<File, File> {

    /**
     * 执行解码操作，将 File 源资源包装为 FileResource
     *
     * @param source  源文件
     * @param width   宽度（该实现中未使用）
     * @param height  高度（该实现中未使用）
     * @param options 编解码配置
     * @return 包装后的文件资源
     */
    @Override
    public Resource<File> decode(@NonNull File source, int width, int height,
                                 @NonNull Options options) {
        // The source is wrapped as is. Width, height and options are ignored, and no file I/O
        // happens here.
        return new FileResource(source);
    }

    /**
     * 判断当前解码器是否可以处理给定的源类型
     * 该实现支持所有 File 类型，直接返回 true
     *
     * @param source  源资源引用
     * @param options 编解码配置
     * @return 永远返回 true 表示支持所有文件类型
     */
    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        // Accepts every File, including ones that do not exist. This decoder performs no such
        // check.
        return true;
    }
}
