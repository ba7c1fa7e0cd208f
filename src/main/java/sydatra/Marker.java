/*
 * Declares no members, so implementing it only tags a type.
 */
package sydatra;

public interface Marker {
}
