/*
 * Holds a shared string constant used as a log tag.
 */
package org.cocos2dx.javascript.business.utils;

public class BusinessLogTag {

    public static final String DYNAMIC_48 = "dynamic_48";
}
