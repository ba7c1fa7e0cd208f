package nonjuror;

import android.widget.Toast;

import galralix.AppHolder;

/** Short toasts over the application context. ToastUtils is another name for it. */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(int resId) {
        Toast.makeText(AppHolder.INSTANCE.getApplication(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(String text) {
        Toast.makeText(AppHolder.INSTANCE.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
