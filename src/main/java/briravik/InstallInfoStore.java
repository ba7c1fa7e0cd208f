package briravik;

import com.blankj.utilcode.util.Utils;
import com.bribeza.base.installl.bean.InstallInfoBean;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import fortuitism.KeyValueStore;
import fortuitism.PrefKeys;
import install.InstallReporter;

/**
 * The parts of the install info that InstallReferrerManager does not hold: the device's advertising id, the
 * backend's answer to the install info request, and what follows the install report.
 */
public class InstallInfoStore {

    /** Google's advertising id of this device, or an empty string when it cannot be had. Not on the main thread. */
    public static String getGaId() {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(Utils.getApp()).getId();
        } catch (Exception e) {
            return "";
        }
    }

    /** Keeps the install info that the backend answered and hands it on as a result of the referrer flow. */
    public static void saveResponse(InstallInfoBean info) {
        if (info != null) {
            InstallReferrerManager.saveInstallInfo(info);
            InstallReferrerManager.dispatchInstallInfo(Utils.getApp(), info);
        }
    }

    /**
     * The backend has taken the install report: its campaign details go to analytics once.
     */
    public static void onInstallInfoReported() {
        InstallInfoBean info = InstallReferrerManager.loadInstallInfo();
        if (info != null && !KeyValueStore.getBoolean(PrefKeys.INSTALL_INFO_TRACKED, false)) {
            InstallReporter.reportInstallInfo(Utils.getApp(), info);
        }
    }
}
