package galtalio;

import java.io.Closeable;

/**
 * A tagging interface for things that potentially hold resources.
 */
public interface ResourceHolder extends Closeable {}
