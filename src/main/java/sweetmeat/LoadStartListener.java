/*
 * Told when a load starts, with its placement and ad unit id.
 */
package sweetmeat;

import android.content.Context;

public interface LoadStartListener {
    void onLoadStarted(Context context, String placement, String adUnitId);
}
