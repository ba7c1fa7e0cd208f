/*
 * Declares an empty final class with no fields or methods.
 */
package calbevo;

public final class AdPlaceholder {
}
