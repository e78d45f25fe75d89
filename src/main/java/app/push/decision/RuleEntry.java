/*
 * Plain data for one rule: weight, count, string value and ratio.
 */
package app.push.decision;

public class RuleEntry {
    public int weight;
    public int count;
    public String value;
    public double ratio;
}
