package briravik;

import com.blankj.utilcode.util.Utils;
import com.bribeza.base.installl.bean.InstallInfoBean;

import fortuitism.KeyValueStore;
import fortuitism.PrefKeys;
import install.InstallReporter;

/**
 * The install info that InstallReferrerManager saved, kept under the same key in KeyValueStore.
 */
public class InstallInfoStore {
    private static final String KEY_INSTALL_INFO = "file_key_install_info";

    /** Null until an install source has been saved. */
    public static InstallInfoBean getSavedInstallInfo() {
        return KeyValueStore.get(KEY_INSTALL_INFO, null, InstallInfoBean.class);
    }

    public static void updateInstallInfo(InstallInfoBean info) {
        KeyValueStore.putObject(KEY_INSTALL_INFO, info, true);
    }

    /**
     * The backend has taken the install report: its campaign details go to analytics once.
     */
    public static void onInstallInfoReported() {
        InstallInfoBean info = getSavedInstallInfo();
        if (info != null && !KeyValueStore.getBoolean(PrefKeys.INSTALL_INFO_TRACKED, false)) {
            InstallReporter.reportInstallInfo(Utils.getApp(), info);
        }
    }
}
