/*
 * Callback that receives an event's name and its payload, which may be null.
 */
package app.events;

/**
 * ClassName: EventListener.java
 */

public interface EventListener {
    void onEvent(String eventName, Object data);
}
