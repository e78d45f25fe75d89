/*
 * Recycles ByteBuffers between two queues, an empty pool and a queue of filled data. createBuffer
 * takes a block from the pool, addBuffer queues it once it is filled, removeBuffer takes filled
 * blocks out, and destroyBuffer returns a block to the pool.
 */
package com.hs.adx.common.source.dl;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ByteBufferQueue {
    protected final BlockingQueue<ByteBuffer> mDataBuffers = new LinkedBlockingQueue();
    protected final BlockingQueue<ByteBuffer> mEmptyBuffers = new LinkedBlockingQueue();
    protected final int mBufferSize;
    protected final int mCapacity;
    protected int mAllocatedCount;

    public ByteBufferQueue(int bufferSize, int capacity) {
        this.mBufferSize = bufferSize;
        this.mCapacity = capacity;
    }

    public final void addBuffer(ByteBuffer buffer) {
        this.mDataBuffers.add(buffer);
    }

    public final ByteBuffer createBuffer(int timeout) throws InterruptedException {
        // New blocks are allocated only while the pool is empty and fewer than mCapacity exist.
        // With capacity 4, a fifth request waits up to timeout milliseconds for a returned block
        // and gets null if none arrives.
        if (this.mEmptyBuffers.isEmpty() && this.mAllocatedCount < this.mCapacity) {
            ByteBuffer b = ByteBuffer.allocate(this.mBufferSize);
            this.mEmptyBuffers.add(b);
            ++this.mAllocatedCount;
        }

        return this.mEmptyBuffers.poll((long)timeout, TimeUnit.MILLISECONDS);
    }

    public final void destroyBuffer(ByteBuffer buffer) {
        this.mEmptyBuffers.add(buffer);
    }

    public final ByteBuffer removeBuffer(int timeout) throws InterruptedException {
        return this.mDataBuffers.poll((long)timeout, TimeUnit.MILLISECONDS);
    }
}
