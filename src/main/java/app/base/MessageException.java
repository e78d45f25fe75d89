/*
 * Subclass of TimedTask whose constructor passes the message to the superclass.
 */
package app.base;

import app.task.TimedTask;

public class MessageException extends TimedTask {
    public MessageException(String message) {
        super(message);
    }
}
