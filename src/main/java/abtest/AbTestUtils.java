/*
 * Declares an empty final class with no fields or methods.
 */
package abtest;

public final class AbTestUtils {
}
