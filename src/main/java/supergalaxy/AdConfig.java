package supergalaxy;

/**
 * How long a loaded interstitial may wait to be shown.
 */
public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    /** AdMob serves an interstitial for an hour after it loads. */
    public long getInterstitialCacheMillis() {
        return 60 * 60 * 1000L;
    }
}
