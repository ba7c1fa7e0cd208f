/*
 * Reports home-screen events through Analytics.track: the opened and auto-connect events carry no
 * parameters, while connect success and failure share one bundle of VIP flag and server host.
 */
package nitration;

import android.content.Context;
import android.os.Bundle;

/** Events of the home screen and its connects. */
public final class EventReporter {
    private EventReporter() {
    }

    public static void reportAutoConnect(Context context) {
        Analytics.track(context, "home_auto_connect");
    }

    public static void reportConnectFailed(Context context, boolean vip, String host) {
        Analytics.track(context, "connect_failed", server(vip, host));
    }

    public static void reportConnectSuccess(Context context, boolean vip, String host) {
        Analytics.track(context, "connect_success", server(vip, host));
    }

    public static void reportHomeOpened(Context context) {
        Analytics.track(context, "home_opened");
    }

    /**
     * A new bundle is built on each call, so a success report and a failure report never share
     * parameter state.
     */
    private static Bundle server(boolean vip, String host) {
        Bundle params = new Bundle();
        params.putBoolean("vip", vip);
        params.putString("host", host);
        return params;
    }
}
