/*
 * One parsed rule: its name and a time window in seconds.
 */
package app.rules;

public class RuleEntry {
    public String name;
    public long lastLogin;
}
