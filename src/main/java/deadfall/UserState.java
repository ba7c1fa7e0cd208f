package deadfall;

/**
 * The user's standing for the region limit: a subscriber (verified, see SubscriptionManager) is whitelisted and skips
 * the limit check; anyone else goes through it.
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
        return SubscriptionManager.getInstance().isSubscribed();
    }
}
