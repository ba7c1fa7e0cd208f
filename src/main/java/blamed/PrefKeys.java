package blamed;

public class PrefKeys {
    /** Prefix of the ad library's preference keys. */
    public static final String prefix = "sp_key_common_ad_";
}
