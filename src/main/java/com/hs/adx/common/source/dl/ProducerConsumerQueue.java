/*
 * Adds running and error flags for each side on top of the buffer pool. Each side calls its
 * onXFinished method, which marks that side stopped and sets its error flag to !success, so the
 * other side can tell a normal end from a failure.
 */
package com.hs.adx.common.source.dl;

public final class ProducerConsumerQueue extends ByteBufferQueue {
    private boolean mConsumerRunning = true;
    private boolean mProducerRunning = true;
    private boolean mConsumerError = false;
    private boolean mProducerError = false;

    public ProducerConsumerQueue(int bufferSize, int capacity) {
        super(bufferSize, capacity);
    }

    /**
     * Reports how many blocks createBuffer has allocated so far, never more than the capacity.
     */
    public final int getAllocatedCount() {
        return this.mAllocatedCount;
    }

    public final boolean isConsumerError() {
        return this.mConsumerError;
    }

    public final boolean isConsumerRunning() {
        return this.mConsumerRunning;
    }

    public final boolean isProducerError() {
        return this.mProducerError;
    }

    public final boolean isProducerRunning() {
        return this.mProducerRunning;
    }

    public final void onConsumerFinished(boolean success) {
        this.mConsumerRunning = false;
        this.mConsumerError = !success;
    }

    public final void onProducerFinished(boolean success) {
        this.mProducerRunning = false;
        this.mProducerError = !success;
    }
}
