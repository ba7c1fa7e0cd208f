/*
 * Builds one bundle from the group key, VIP flag, server host and source of a connect, then sends
 * it as the connect event through Analytics.track.
 */
package nitration;

import android.content.Context;
import android.os.Bundle;

/** The connect event: which group and server, from where. */
public final class ConnectEvents {
    private ConnectEvents() {
    }

    public static void log(Context context, String groupKey, boolean vip, String host, String source) {
        Bundle params = new Bundle();
        params.putString("group", groupKey);
        params.putBoolean("vip", vip);
        params.putString("host", host);
        params.putString("source", source);
        Analytics.track(context, "connect", params);
    }
}
