package stippling;

/**
 * The alternative interstitial network: the same AdMob loading as network A, with its own cache.
 */
public class AdNetworkB extends AdNetworkA {
    private static AdNetworkB instance;

    public static synchronized AdNetworkB getInstance() {
        if (instance == null) {
            instance = new AdNetworkB();
        }
        return instance;
    }
}
