/*
 * Forwards the context and package name unchanged to MarketUtil.openMarket.
 */
package market;

import android.content.Context;

import nonjuror.MarketUtil;

/** Another name for nonjuror.MarketUtil. */
public final class MarketLauncher {
    private MarketLauncher() {
    }

    public static void openAppPage(Context context, String packageName) {
        MarketUtil.openMarket(context, packageName);
    }
}
