package giving;

import breastsummer.BaseLoginHandler;
import breastsummer.ProviderRegistry;

/** The app's parts for the base library: its login error handler. */
public class DefaultProvider implements ProviderRegistry.Provider {
    public static DefaultProvider newInstance() {
        return new DefaultProvider();
    }

    @Override
    public BaseLoginHandler getLoginHandler() {
        return LoginErrorHandler.getInstance();
    }
}
