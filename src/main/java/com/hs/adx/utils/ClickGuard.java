/*
 * Rejects repeated clicks that come within 800 ms of the last accepted one.
 */
package com.hs.adx.utils;

public class ClickGuard {

	private static final int SPACE_TIME = 800;
	private long lastClickTime = 0L;

	public ClickGuard() {
	}

	public synchronized boolean isDoubleBackPressed() {
		long now = System.currentTimeMillis();
		// A rejected call does not move lastClickTime, so the window counts from the last accepted
		// click. Calls at 0, 500 and 900 ms give false, true, false.
		if (now - this.lastClickTime < SPACE_TIME) {
			return true;
		} else {
			this.lastClickTime = now;
			return false;
		}
	}
}
