/*
 * Six enum constants naming ad actions, from VIDEO through REMEDY.
 */
package ad.offline;

public enum AdAction {
    VIDEO,
    CLICK,
    SHOW,
    SHOW_ADM,
    SHOW_BURL,
    REMEDY
}
