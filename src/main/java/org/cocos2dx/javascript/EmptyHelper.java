package org.cocos2dx.javascript;

/**
 * Declares a final class with no fields or methods.
 */
public final class EmptyHelper {

}
