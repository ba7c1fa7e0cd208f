/*
 * Opens home, which asks for the notification permission, and feeds it permission results. A
 * denial without a rationale shows a dialog whose positive button opens the app's details settings
 * with request code 428. A denial with a rationale shows nothing and posts no code, while a grant
 * posts the request code to PermissionEvents.
 */
package beltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.fendalor.vpn.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String[] NOTIFICATIONS = {Manifest.permission.POST_NOTIFICATIONS};

    @After
    public void stopUpdateCheck() {
        // Stops the update manager after each test so it does not carry into the next one.
        fishgig.UpdateManager.stop();
    }

    private HomeActivity homeAskingForNotifications() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The last request home made must be for notifications, so the tests below answer the
        // right request.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(NOTIFICATIONS[0], request.requestedPermissions[0]);
        // Drops the system's permission screen, which the request opened.
        shadowOf(home).getNextStartedActivityForResult();
        return home;
    }

    @Test
    public void permanentlyDeniedNotificationsOpenTheSettingsDialog() {
        HomeActivity home = homeAskingForNotifications();
        // Answers with the code that home actually used.
        int code = shadowOf(home).getLastRequestedPermission().requestCode;
        home.onRequestPermissionsResult(code, NOTIFICATIONS, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings intent targets this app's own details page.
        assertEquals("package:" + home.getPackageName(), settings.intent.getDataString());
        assertEquals(428, settings.requestCode);
    }

    @Test
    public void denialWithRationaleShowsNoDialogAndAllGrantedIsPosted() {
        HomeActivity home = homeAskingForNotifications();
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFICATIONS[0], true);
        // Code 7 is not necessarily the code home asked with, yet a grant with it is still posted,
        // so the code is passed on as given.
        home.onRequestPermissionsResult(7, NOTIFICATIONS, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The denial must not post the code.
        assertNotEquals(Integer.valueOf(7), PermissionEvents.getInstance().getLiveData().getValue());

        home.onRequestPermissionsResult(7, NOTIFICATIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Integer.valueOf(7), PermissionEvents.getInstance().getLiveData().getValue());
    }
}
