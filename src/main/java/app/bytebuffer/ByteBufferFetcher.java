/*
 * Lets Glide read the same ByteBuffer again from its start. rewindAndGet moves the position back
 * to 0 and returns the same buffer, leaving the limit and contents unchanged. The nested Factory
 * wraps each ByteBuffer model in one of these.
 */
package app.bytebuffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferFetcher implements DataRewinder<ByteBuffer> {
    private final ByteBuffer buffer;

    public ByteBufferFetcher(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @NonNull
    @Override
    public ByteBuffer rewindAndGet() {
        // 通过 Buffer 调用 position()，避免依赖 ByteBuffer 上的重写版本
        ((Buffer) buffer).position(0);
        return buffer;
    }


    /**
     * Releases nothing and leaves the buffer as it is.
     */
    @Override
    public void cleanup() {

    }

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {
        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @NonNull
        @Override
        public DataRewinder<ByteBuffer> build(ByteBuffer model) {
            return new ByteBufferFetcher(model);
        }
    }
}
