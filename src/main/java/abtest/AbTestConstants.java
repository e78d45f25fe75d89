/*
 * Declares an empty final class in the abtest package with no members.
 */
package abtest;

public final class AbTestConstants {}
