package garbiologist;

/**
 * One ad platform of the ad config: its type, the AdMob app and unit, and when it loads.
 */
public class PlatformConfig {
    private int type;
    private String appId;
    private String adUnitId;
    private String appKey;
    private String appSecret;
    /** Milliseconds before it loads; negative leaves it out. */
    private long delay;
    private int slot;

    public int getType() {
        return type;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public long getDelay() {
        return delay;
    }

    public int getSlot() {
        return slot;
    }
}
