/*
 * Declares an empty marker interface; implementing it adds no methods.
 */
package com.zaldetec.juggle.ad.almax.base;

public interface AdMarker {

}
