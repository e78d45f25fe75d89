/*
 * Tells a VastTracker consumer how to treat its content string.
 */
package com.hs.adx.vast;

/**
 * How a tracker's content is sent: a url to request, or a quartile event to report.
 */
public enum MessageType {
    TRACKING_URL,
    QUARTILE_EVENT
}
