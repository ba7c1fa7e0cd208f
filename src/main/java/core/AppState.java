/*
 * Keeps a text value and an enabled flag in static fields, shared by the whole process.
 */
package core;

public class AppState {
    private static String text = "";
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setText(String text) {
        AppState.text = text;
    }

    public static void setEnabled(boolean enabled) {
        AppState.enabled = enabled;
    }
}
