/*
 * Declares an empty final class that has no fields or methods.
 */
package org.cocos2dx.javascript.model.push;

public final class AdCallback {
}
