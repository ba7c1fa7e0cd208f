package nonjuror;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens an app's page in the Google Play app. market.MarketLauncher is another name for it. */
public final class MarketUtil {
    private MarketUtil() {
    }

    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
