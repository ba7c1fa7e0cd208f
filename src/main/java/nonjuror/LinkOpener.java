package nonjuror;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens web links outside the app: in a browser, or in the Google Play app. */
public final class LinkOpener {
    private LinkOpener() {
    }

    public static void openInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openInApp(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setPackage("com.android.vending").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
