/*
 * Declares a final class with no members, so it adds no behaviour.
 */
package solvatro;

public final class Helpers {
}
