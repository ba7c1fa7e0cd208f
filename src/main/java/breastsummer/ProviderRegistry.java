package breastsummer;

import undid.ResponseParser;

/**
 * Where the app plugs its own parts into the base library (see giving.DefaultProvider): the account
 * status codes of the backend's answers go to the app's login handler.
 */
public final class ProviderRegistry {
    /** The app's parts. */
    public interface Provider {
        BaseLoginHandler getLoginHandler();
    }

    private ProviderRegistry() {
    }

    public static void register(Provider provider) {
        ResponseParser.setListener(code -> provider.getLoginHandler().onLoginError(code));
    }
}
