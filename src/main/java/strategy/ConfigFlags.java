/*
 * Static holder of a default text and an enable check returning false.
 */
package strategy;

public class ConfigFlags {
   public static String defaultText="";
   public static boolean isEnabled(){
     return false;
    }
}
