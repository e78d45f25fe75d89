/*
 * Declares an empty final class that no other class can extend.
 */
package org.cocos2dx.javascript.model;

public final class EmptyStubEpsilon {
}
