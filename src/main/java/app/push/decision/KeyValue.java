/*
 * Holds a plain string key and string value with no behaviour.
 */
package app.push.decision;

public class KeyValue {
    public String key;
    public String value;
}
