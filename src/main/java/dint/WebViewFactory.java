package dint;

public abstract class WebViewFactory {

    /**
     * Each call returns a fresh BridgeToken, so callers never share a token.
     */
    public static final BridgeToken create() {
        return new BridgeToken();
    }
}
