package fishgig;

import androidx.appcompat.app.AppCompatActivity;

import muddy.CloudConfigManager;

/**
 * The app's update check. The update offer comes in the cloud config (its upgrade config), so a
 * check fetches the cloud config; home shows the offer from it when it starts
 * (HomeOverlayController.showUpdatePopup).
 */
public final class UpdateManager {
    private UpdateManager() {
    }

    /**
     * The cloud config's own refresh interval decides whether a fetch is due, forced or not.
     */
    public static void checkUpdate(AppCompatActivity activity, boolean force) {
        CloudConfigManager.getInstance().refreshCloudConfig(activity.getApplicationContext());
    }

    /**
     * A check has nothing to cancel: a fetch that is under way still stores its answer for home.
     */
    public static void stop() {
    }
}
