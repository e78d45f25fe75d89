/*
 * Reads a parsed rule map. joinRuleNames joins its keys with "|", and checkRules decides whether
 * every known rule holds, returning true for unknown rules and on exceptions.
 */
package app.rules;

import java.util.Map;
import java.util.Set;

public class RuleChecker {

    public static String joinRuleNames(Map<String, RuleEntry> rules) {
        try {
            if(rules == null || rules.isEmpty()){
                return "";
            }
            // Keys follow the map's iteration order, which is not fixed for a HashMap such as the
            // one RuleParser returns.
            return String.join("|", rules.keySet());
        }catch (Exception e){

        }
        return "";
    }

    /**
     * 规则集合为空返回false；已知规则未满足返回false；遇到未知规则或异常返回true
     * @param rules 规则集合
     * @return flag
     */
    public static boolean checkRules(Map<String, RuleEntry> rules) {
        try {
            if(rules == null || rules.isEmpty()){
                return false;
            }

            Set<String> set = RuleParser.getKnownRuleNames();

            for (Map.Entry<String, RuleEntry> cursor : rules.entrySet()) {

                RuleEntry entry = cursor.getValue();

                if (entry == null) {
                    continue;
                }

                // Checks the entry's name rather than its map key. The first unknown name returns
                // true before any later entries are checked.
                if (set.contains(entry.name)) {
                    if (!RuleParser.isRuleActive(entry)) {
                        return false;
                    }
                }else {
                    return true;
                }
            }
            return true;
        } catch (Exception e) {
        }
        return true;
    }

}
