/*
 * A fixed-size byte array plus a mutable available counter that starts at zero; ByteBufferQueue
 * hands these out as pooled blocks.
 */
package com.hs.adx.common.source.dl;

public final class ByteBuffer {
    public final int capacity;
    public final byte[] array;
    public int available;

    public ByteBuffer(int capacity) {
        this.capacity = capacity;
        this.array = new byte[capacity];
        available = 0;
    }

    public static ByteBuffer allocate(int capacity) {
        return new ByteBuffer(capacity);
    }
}
