/*
 * init accepts a Context and does nothing.
 */
package org.cocos2dx.javascript.utils;

import android.content.Context;

public class TraceUtil {

	public static void init(Context context) {
	}
}
