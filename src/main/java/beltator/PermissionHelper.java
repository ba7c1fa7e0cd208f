/*
 * Splits the results of a runtime permission request into granted and denied lists and reports
 * them to each argument that implements PermissionCallbacks. When nothing was denied, it also
 * publishes the request code through PermissionEvents. A permission counts as permanently denied
 * when its Activity or Fragment host says no rationale should be shown. showDialog opens
 * PermissionSettingsDialog so the user can reach the app's settings page.
 */
package beltator;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {
        void onPermissionsDenied(int requestCode, List<String> perms);

        void onPermissionsGranted(int requestCode, List<String> perms);
    }

    /**
     * Any Throwable from building or showing the dialog is printed and swallowed, so the caller
     * gets no signal when nothing appears. The negative button is given no listener.
     */
    public static void showDialog(@NonNull final Activity activity, @NonNull final String message, @NonNull final String title, @NonNull final String positiveText, @NonNull final String negativeText, final int requestCode) {
        try {
            new PermissionSettingsDialog.Builder(activity, message).setTitle(title).setPositiveButton(positiveText).setNegativeButton(negativeText, null).setRequestCode(requestCode).build().show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @TargetApi(23)
    private static boolean shouldShowRationale(final Object obj, final String perm) {
        if (obj instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) obj, perm);
        }
        if (obj instanceof Fragment) {
            return ((Fragment)obj).shouldShowRequestPermissionRationale(perm);
        }
        if (obj instanceof android.app.Fragment) {
            return ((android.app.Fragment)obj).shouldShowRequestPermissionRationale(perm);
        }
        // A host of any other type gets false here, which isPermanentlyDenied turns into true.
        return false;
    }

    /**
     * Returns true at the first permanently denied permission; an empty list gives false.
     */
    public static boolean anyPermanentlyDenied(@NonNull final Object object, @NonNull final List<String> permissions) {
        for (final String permission : permissions) {
            if (isPermanentlyDenied(object, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] result, final Object... args) {
        final ArrayList<String> granted = new ArrayList<>();
        final ArrayList<String> denied = new ArrayList<>();
        // Pairs permissions[i] with result[i], so result must have at least as many entries as
        // permissions.
        for (int i = 0; i < permissions.length; ++i) {
            final String perm = permissions[i];
            if (result[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }
        for (int length = args.length, j = 0; j < length; ++j) {
            final Object obj = args[j];
            if (!granted.isEmpty() && obj instanceof PermissionCallbacks) {
                ((PermissionCallbacks) obj).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty() && obj instanceof PermissionCallbacks) {
                ((PermissionCallbacks) obj).onPermissionsDenied(requestCode, denied);
            }
            // This check sits inside the args loop, so the LiveData is set once per argument and
            // not at all when args is empty. Example: three granted, none denied and two args set
            // the same request code twice.
            if (!granted.isEmpty() && denied.isEmpty()) {
                PermissionEvents.getInstance().getLiveData().setValue(requestCode);
            }
        }
    }

    /**
     * Negates shouldShowRationale, so a host that is neither an Activity nor a Fragment always
     * reads as permanently denied.
     */
    public static boolean isPermanentlyDenied(@NonNull final Object host, @NonNull final String perm) {
        return !shouldShowRationale(host, perm);
    }
}
