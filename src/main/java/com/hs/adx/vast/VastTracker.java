/*
 * Serializable record of one tracker: how to send it, its content, its event label and a one-way
 * flag marking it as already sent. VastLoader creates the url kind, with labels such as
 * "impression", "error", "click" and "companionClick".
 */
package com.hs.adx.vast;

import androidx.annotation.NonNull;

import com.hs.adx.vast.utils.Preconditions;

import java.io.Serializable;

/**
 * One VAST tracker: the url (or event) to send and the VAST event it belongs to.
 */
public class VastTracker implements Serializable {
    private static final long serialVersionUID = 0L;

    @NonNull
    private final MessageType mMessageType;
    @NonNull
    private final String mContent;
    private final String mEvent;
    /**
     * Starts false and only setTracked() changes it, to true; the field is not transient, so a
     * serialized tracker keeps this state.
     */
    private boolean mTracked;

    public VastTracker(@NonNull MessageType messageType, @NonNull String content, String event) {
        Preconditions.checkNotNull(messageType);
        Preconditions.checkNotNull(content);
        mMessageType = messageType;
        mContent = content;
        mEvent = event;
    }

    public VastTracker(@NonNull String content, String event) {
        this(MessageType.TRACKING_URL, content, event);
    }

    @NonNull
    public MessageType getMessageType() {
        return mMessageType;
    }

    @NonNull
    public String getContent() {
        return mContent;
    }

    public String getEvent() {
        return mEvent;
    }

    public boolean isTracked() {
        return mTracked;
    }

    public void setTracked() {
        mTracked = true;
    }
}
