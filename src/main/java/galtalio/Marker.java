package galtalio;

/**
 * An empty interface that declares no members and serves only as a type.
 */
public interface Marker {}
