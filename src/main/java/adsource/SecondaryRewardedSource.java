package adsource;

import belremex.SecondAdPool;

/**
 * The secondary rewarded source: the same as the primary one, served by the 110000 pool.
 */
public class SecondaryRewardedSource extends PrimaryRewardedSource {
    private static SecondaryRewardedSource instance;

    private SecondaryRewardedSource() {
        super(new SecondAdPool());
    }

    public static synchronized SecondaryRewardedSource getInstance() {
        if (instance == null) {
            instance = new SecondaryRewardedSource();
        }
        return instance;
    }
}
