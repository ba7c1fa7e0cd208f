/*
 * Answers whether the device has a connected active network by asking the system connectivity
 * service.
 */
package nonjuror;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state. NetworkHelper is another name for it. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable, as does a network
        // that is not yet connected.
        return info != null && info.isConnected();
    }
}
