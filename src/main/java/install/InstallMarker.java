/*
 * An empty final class with no members that cannot be subclassed.
 */
package install;

public final class InstallMarker {}
