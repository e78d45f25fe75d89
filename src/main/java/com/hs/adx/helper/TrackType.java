/*
 * Labels a tracking request so that its result can be filed.
 */
package com.hs.adx.helper;

public enum TrackType {
    VIDEO,
    CLICK,
    SHOW,
    SHOW_ADM,
    SHOW_BURL,
    OTHER,
}
