package applist;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import model.AppInfo;
import proxyapps.ProxyAppsStore;

/**
 * Reads the installed apps that can use the network, for the per-app proxy list.
 */
public class AppListUtils {

    private static AppInfo toAppInfo(PackageManager pm, ApplicationInfo info) {
        AppInfo app = new AppInfo();
        app.id = info.uid;
        app.packageName = info.packageName;
        app.label = String.valueOf(info.loadLabel(pm));
        app.icon = info.loadIcon(pm);
        app.proxyEnabled = true;
        return app;
    }

    /**
     * Returns null when the package is not installed.
     */
    public static AppInfo loadAppInfo(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return toAppInfo(pm, pm.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Sorts by label, ignoring case.
     */
    public static void sortApps(List<AppInfo> apps) {
        Collections.sort(apps, (a, b) -> String.valueOf(a.label).compareToIgnoreCase(String.valueOf(b.label)));
    }

    /**
     * Installed apps that request INTERNET, without this app, sorted by label. Read through
     * ProxyAppsStore, which keeps them while the proxy screen is open.
     */
    public static List<AppInfo> readInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        for (PackageInfo pkg : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            if (pkg.applicationInfo == null || context.getPackageName().equals(pkg.packageName)) continue;
            if (pkg.requestedPermissions == null
                    || !Arrays.asList(pkg.requestedPermissions).contains(Manifest.permission.INTERNET)) continue;
            apps.add(toAppInfo(pm, pkg.applicationInfo));
        }
        sortApps(apps);
        return apps;
    }

    /**
     * A new list of new items, all with the proxy on, so the caller may change both.
     */
    public static List<AppInfo> getInstalledApps(Context context) {
        List<AppInfo> apps = new ArrayList<>();
        for (AppInfo stored : ProxyAppsStore.getApps(context)) {
            AppInfo app = new AppInfo();
            app.id = stored.id;
            app.packageName = stored.packageName;
            app.label = stored.label;
            app.icon = stored.icon;
            app.proxyEnabled = true;
            apps.add(app);
        }
        return apps;
    }

    /**
     * The packages that share the app's uid, which the system routes as one. The app's own
     * package is in the list only when includeSelf is true.
     */
    public static List<String> getRelatedPackages(AppInfo app, boolean includeSelf) {
        List<String> packages = new ArrayList<>();
        String[] shared = com.blankj.utilcode.util.Utils.getApp().getPackageManager().getPackagesForUid(app.id);
        if (shared != null) packages.addAll(Arrays.asList(shared));
        packages.remove(app.packageName);
        if (includeSelf) packages.add(app.packageName);
        return packages;
    }
}
