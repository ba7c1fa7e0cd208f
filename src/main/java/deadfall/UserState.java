package deadfall;

/**
 * The user's standing for the region limit. Only a whitelisted user skips the limit check; nothing in this build
 * reports a user as whitelisted, so the check always runs (the whitelist is then kept from the limit result).
 */
public class UserState {

    private static class InstanceHolder {
        private static final UserState INSTANCE = new UserState();
    }

    public static UserState getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UserState() {
    }

    public boolean isWhitelisted() {
        return false;
    }
}
