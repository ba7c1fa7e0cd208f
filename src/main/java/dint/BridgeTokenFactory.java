/*
 * Static factory that returns a new BridgeToken on each call and keeps no state.
 */
package dint;

public abstract class BridgeTokenFactory {

    public static final BridgeToken create() {
        return new BridgeToken();
    }
}
