/*
 * Checked exception carrying an integer code alongside the message and optional cause, with
 * toString putting both on one line.
 */
package download.task;

public class TaskException extends Exception {

    private int code;

    public TaskException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Example: code 5 and message "x" print as the class name followed by ": [ code = 5, msg =
        // x]".
        String msg = getLocalizedMessage();
        return this.getClass().getName() + ": [ code = " + code + ", msg = " + msg + "]";
    }

    public TaskException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public TaskException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
