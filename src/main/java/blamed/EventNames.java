package blamed;

/**
 * Names of the ad events kept per app id.
 */
public class EventNames {
    public static final String PREFIX = "sp_key_ad_event_close_";

    public static String buildEventName(String prefix, String appId) {
        return prefix + appId;
    }
}
