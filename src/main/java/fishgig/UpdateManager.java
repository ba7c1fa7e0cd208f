package fishgig;

import android.content.IntentSender;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Google Play in-app update check. A forced check asks for the immediate (blocking) update, otherwise
 * a flexible one, which installs once downloaded. stop() drops the running check's listener.
 */
public final class UpdateManager {
    private static final int REQUEST_CODE = 7001;

    private static AppUpdateManager manager;
    private static InstallStateUpdatedListener listener;

    private UpdateManager() {
    }

    public static void checkUpdate(AppCompatActivity activity, boolean force) {
        stop();
        AppUpdateManager updateManager = AppUpdateManagerFactory.create(activity);
        int type = force ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE;
        manager = updateManager;
        listener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                updateManager.completeUpdate();
            }
        };
        updateManager.registerListener(listener);
        updateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(type)) {
                try {
                    updateManager.startUpdateFlowForResult(info, type, activity, REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void stop() {
        if (manager != null) {
            manager.unregisterListener(listener);
            manager = null;
            listener = null;
        }
    }
}
