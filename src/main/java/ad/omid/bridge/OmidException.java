/*
 * Checked exception raised by the session and event wrappers, usually carrying the underlying
 * error as its cause.
 */
package ad.omid.bridge;

public class OmidException extends Exception {
    public OmidException(){
    }
    public OmidException(String description){
        super(description);
    }
    public OmidException(String description, Throwable cause){
        super(description, cause);
    }
    public OmidException(Throwable cause){
        super(cause);
    }
}
