/*
 * Delegates to NetworkUtils.isAvailable, answering whether an active network is connected right
 * now.
 */
package nonjuror;

import android.content.Context;

/** Another name for NetworkUtils. */
public final class NetworkHelper {
    private NetworkHelper() {
    }

    public static boolean isAvailable(Context context) {
        return NetworkUtils.isAvailable(context);
    }
}
