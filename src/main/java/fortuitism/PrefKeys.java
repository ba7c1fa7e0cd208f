/*
 * Key strings for KeyValueStore values: the launch count, the last version code, and the
 * install-info flags that SpKeys reuses.
 */
package fortuitism;

/** Keys of the values kept in KeyValueStore. */
public final class PrefKeys {
    public static final String launchCountKey = "sp_key_app_launch_count";
    public static final String versionCodeKey = "sp_key_app_version_code";
    public static final String INSTALL_INFO_REPORTED = "sp_key_install_info_reported";
    public static final String INSTALL_INFO_TRACKED = "sp_key_install_info_tracked";

    private PrefKeys() {
    }
}
