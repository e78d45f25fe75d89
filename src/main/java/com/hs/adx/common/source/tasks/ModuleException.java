/*
 * Checked exception that carries an integer error code alongside the usual message and cause;
 * getCode returns the code.
 */
package com.hs.adx.common.source.tasks;

public class ModuleException extends Exception {
	private int code;

	public ModuleException(int code, String detailMessage) {
		super(detailMessage);
		this.code = code;
	}

	public ModuleException(int code, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.code = code;
	}

	public ModuleException(int code, Throwable throwable) {
		super(throwable);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		// For example, code 3 with detail "timeout" gives
		// "com.hs.adx.common.source.tasks.ModuleException: [ code = 3, msg = timeout]"; the class
		// name comes from getClass, so a subclass prints its own name.
		String s = getClass().getName();
		String message = getLocalizedMessage();
		return s + ": [ code = " + code + ", msg = " + message + "]";
	}
}
