/*
 * Declares an empty final class that holds no fields or methods.
 */
package solvatro;

public final class Constants {
}
