/*
 * Declares an empty class with no fields or methods.
 */
package com.zaldetec.juggle.ad.almax.business;

public class MaxInterManager {
}
