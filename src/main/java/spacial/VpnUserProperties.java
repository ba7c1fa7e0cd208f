/*
 * Writes the current VPN server fields, connection state and first-launch flag as analytics user
 * properties. It uses the Application held by AppHolder, so callers need no Context.
 */
package spacial;

import com.google.firebase.analytics.FirebaseAnalytics;

import galralix.AppHolder;

/** Reports the current VPN server and state as analytics user properties (transitively.AppEntry). */
public final class VpnUserProperties {
    private VpnUserProperties() {
    }

    public static void report(String host, String isoCode, String port, String weight, String city, String isp,
                              String regionName, String regionTag, int appConnLimit, boolean firstLaunch,
                              boolean connected) {
        // The Application from AppHolder is used, so this works from any caller without a Context.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(AppHolder.INSTANCE.getApplication());
        analytics.setUserProperty("vpn_host", host);
        analytics.setUserProperty("vpn_iso_code", isoCode);
        analytics.setUserProperty("vpn_port", port);
        analytics.setUserProperty("vpn_weight", weight);
        analytics.setUserProperty("vpn_city", city);
        analytics.setUserProperty("vpn_isp", isp);
        analytics.setUserProperty("vpn_region_name", regionName);
        analytics.setUserProperty("vpn_region_tag", regionTag);
        // User properties are strings, so numbers and flags are converted: a limit of 3 becomes
        // "3" and true becomes "true".
        analytics.setUserProperty("vpn_app_conn_limit", String.valueOf(appConnLimit));
        analytics.setUserProperty("first_launch", String.valueOf(firstLaunch));
        analytics.setUserProperty("vpn_connected", String.valueOf(connected));
    }
}
