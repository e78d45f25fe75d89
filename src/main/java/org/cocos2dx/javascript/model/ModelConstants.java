package org.cocos2dx.javascript.model;

/**
 * Holds one static mutable string, shared by the whole process and empty until assigned.
 */
public class ModelConstants {

    public static String value = "";
}
