/*
 * Shows a short toast of the string resource through ToastHelper, over the application context.
 */
package nonjuror;

import android.content.Context;

/** Another name for ToastHelper. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, int resId) {
        ToastHelper.show(resId);
    }
}
