package stippling;

import belremex.FirstAdPool;

/**
 * The alternative interstitial network: the same as network A, served by the 100000 pool (AdPlatformBeta).
 */
public class AdNetworkB extends AdNetworkA {
    private static AdNetworkB instance;

    private AdNetworkB() {
        super(new FirstAdPool());
    }

    public static synchronized AdNetworkB getInstance() {
        if (instance == null) {
            instance = new AdNetworkB();
        }
        return instance;
    }
}
