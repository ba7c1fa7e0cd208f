package adsource;

/**
 * The secondary rewarded source: the same AdMob loading as the primary one, with its own cache.
 */
public class SecondaryRewardedSource extends PrimaryRewardedSource {
    private static SecondaryRewardedSource instance;

    public static synchronized SecondaryRewardedSource getInstance() {
        if (instance == null) {
            instance = new SecondaryRewardedSource();
        }
        return instance;
    }
}
