/*
 * Translates a numeric permission type from 1 to 3 into either a platform permission string or a
 * stored preference key. Both switches use the same codes, so the same code gives a matching pair.
 */
package solvatro;

/**
 * Maps a permission type code to the corresponding manifest permission name and to its preference key.
 */
public abstract class PermissionNames {
    public static String permission(int permissionType) {
        switch (permissionType) {
            case 1:
                return "android.permission.CAMERA";
            case 2:
                return "android.permission.WRITE_CALENDAR";
            case 3:
                return "android.permission.RECORD_AUDIO";
            default:
                // Any other code reaches throw null, which raises a NullPointerException instead
                // of returning a value.
                throw null;
        }
    }

    public static String preferenceKey(int permissionType) {
        switch (permissionType) {
            case 1:
                return "camera_permission";
            case 2:
                return "calendar_permission";
            case 3:
                return "microphone_permission";
            default:
                throw null;
        }
    }
}
