/*
 * Maps each tracking event name used in VAST markup to a constant, and back again.
 */
package com.hs.adx.vast;

/**
 * VAST Linear tracking events, by their name in the markup.
 */
public enum TrackingEvent {
    CREATIVE_VIEW("creativeView"),
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    MUTE("mute"),
    UNMUTE("unmute"),
    PAUSE("pause"),
    RESUME("resume"),
    SKIP("skip"),
    CLOSE("close"),
    CLOSE_LINEAR("closeLinear"),
    PROGRESS("progress");

    private final String mName;

    TrackingEvent(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Case-sensitive linear search: "firstQuartile" gives FIRST_QUARTILE, but "FirstQuartile", an
     * unknown name or null gives null; a null argument cannot throw, because equals is called on
     * the constant's name.
     */
    public static TrackingEvent fromName(String name) {
        for (TrackingEvent event : values()) {
            if (event.mName.equals(name)) {
                return event;
            }
        }
        return null;
    }
}
