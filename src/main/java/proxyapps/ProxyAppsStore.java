package proxyapps;

import android.content.Context;

import java.util.List;

import applist.AppListUtils;
import model.AppInfo;

/**
 * The installed apps read for the per-app proxy screen, with their labels and icons, kept until
 * the screen releases them.
 */
public class ProxyAppsStore {
    private static List<AppInfo> apps;

    /**
     * Reads the apps on the first call after a release.
     */
    public static synchronized List<AppInfo> getApps(Context context) {
        if (apps == null) apps = AppListUtils.readInstalledApps(context);
        return apps;
    }

    public static synchronized void release() {
        apps = null;
    }
}
