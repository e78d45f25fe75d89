/*
 * Declares an empty final class holding no members.
 */
package ads.misc;

public final class Constants {
}
