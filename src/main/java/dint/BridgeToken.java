/*
 * Empty final class whose instances carry no state, only their identity.
 */
package dint;

public final class BridgeToken {
}
