package sweetmeat;

/**
 * An ad listener that also hears rewards and expiry.
 */
public abstract class ExtendedAdListener extends AdListener {
    public void onReward(String key, String appId, String adUnitId) {
    }

    public void onExpired(String key, String appId, String adUnitId) {
    }
}
