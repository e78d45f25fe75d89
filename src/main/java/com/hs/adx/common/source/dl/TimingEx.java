/*
 * Nanosecond stopwatch: start sets both marks, delta measures from start, and each split measures
 * from the previous split and then moves that mark forward.
 */
package com.hs.adx.common.source.dl;

public final class TimingEx {

	public final static long MS_IN_1_S = 1000;
	public final static long NS_IN_1_MS = 1000000;
	public final static long NS_IN_1_S = 1000000000;

	private long mLastSplit;

	private long mStart;

	public long delta() {
		return System.nanoTime() - mStart;
	}

	public long split() {
		long now = System.nanoTime();
		long delta = now - mLastSplit;
		mLastSplit = now;
		return delta;
	}

	public TimingEx start() {
		mStart = mLastSplit = System.nanoTime();
		return this;
	}
}
