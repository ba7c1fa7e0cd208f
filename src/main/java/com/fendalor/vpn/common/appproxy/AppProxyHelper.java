/*
 * Keeps the package names of apps kept off the proxy in KeyValueStore as one newline-separated
 * string, and loads, exports and imports that list. loadAppList runs on the IO executor, splits
 * the installed apps into those in the stored list and the rest, and sets the static counts that
 * AppProxyAdapter also rewrites. applyProxyConfig parses the text that getProxyAppsConfig builds,
 * widens each named app to its related packages and saves the result. Every save also clears the
 * global proxy mode flag.
 */
package com.fendalor.vpn.common.appproxy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import applist.AppListUtils;
import applist.LegacyPrefs;

import fortuitism.KeyValueStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nonjuror.AppExecutors;

import model.AppInfo;

public class AppProxyHelper {

    /**
     * Shared with AppProxyAdapter. totalAppCount is set by loadAppList, and both classes rewrite
     * excludedAppCount as totalAppCount minus a count of stored names.
     */
    public static int totalAppCount = 0;
    public static int excludedAppCount;
    public static String globalProxyModeKey = "sp_key_common_is_global_proxy_mode";//global or select mode
    private static String legacyPrefsName = "go_free_vpn_android";
    private static String proxyAppsKey = "sp_key_common_select_option_proxy_apps_pkg_str";
    private static String legacyDisallowedAppsKey = "key_disallow_proxy_apps_pkg_names";

    public interface ActionCallback {
        void onSuccess();

        void onFailure();
    }

    public interface LoadCallback {
        void onLoaded(List<AppInfo> selectedApps, List<AppInfo> otherApps);
    }

    /**
     * 保存新的代理的应用包名
     */
    public static void saveProxyApps(List<String> selectApps) {

        // Dedupes through a HashSet, which loses the order and changes the caller's list in place.
        // Names are joined with "\n" and no trailing separator: ["a","b","a"] saves "a\nb" in
        // either order, and an empty list saves "".
        HashSet<String> hashSet = new HashSet<>(selectApps);
        selectApps.clear();
        selectApps.addAll(hashSet);
        StringBuilder stringBuilder = new StringBuilder();
        if (selectApps.size() != 0) {
            for (Object obj : selectApps.toArray()) {
                if (obj instanceof String) {
                    if (stringBuilder.toString().equals("")) {
                        stringBuilder.append(obj);

                    } else {
                        stringBuilder.append("\n");
                        stringBuilder.append(obj);
                    }
                }
            }
        }
        KeyValueStore.put(proxyAppsKey, stringBuilder.toString());
        // Saving a list always switches off the global proxy mode.
        KeyValueStore.put(globalProxyModeKey, Boolean.FALSE);
    }

    /**
     * Builds the same format that applyProxyConfig parses: the first line, then the stored names.
     * For example, stored "a\nb" gives "true\na\nb", and an empty store gives "true\nnull".
     */
    public static String getProxyAppsConfig(Context context) {
        String configStr = "";
        String readProxyAppsPrefStr = readProxyAppsPref(context);
        configStr += "true" + "\n";
        if (readProxyAppsPrefStr.equals("")) {
            readProxyAppsPrefStr = "null";
        }
        configStr += readProxyAppsPrefStr;
        return configStr;

    }

    @NonNull
    public static String readProxyAppsPref(Context context) {
        String proxyStr = KeyValueStore.getString(proxyAppsKey, null);
        // When the current key is unset, the legacy value is copied into it, so later reads skip
        // the legacy file. A stored empty list stays empty.
        if (proxyStr == null) {
            // Fall back to the list kept in the older preferences file
            proxyStr = new LegacyPrefs(context, legacyPrefsName).getString(legacyDisallowedAppsKey);
            KeyValueStore.put(proxyAppsKey, proxyStr);
        }
        // Both keys may be unset. Returning "" keeps the result non-null for callers that split or
        // compare it.
        if (proxyStr == null) {
            proxyStr = "";
        }
        return proxyStr;
    }


    private static List<AppInfo> loadProxyAppInfos(Context context) {
        List<AppInfo> applist = new ArrayList<>();
        List<String> selectedPackagenames = new ArrayList<>();
        // An empty pref splits to one empty string, which the loop below skips.
        selectedPackagenames.addAll(Arrays.asList(readProxyAppsPref(context).split("\n")));
        try {

            HashSet<String> hashSet = new HashSet<>(selectedPackagenames);
            selectedPackagenames.clear();
            selectedPackagenames.addAll(hashSet);
        } catch(Throwable th) {
            th.printStackTrace();
        }

            for (String pkg : selectedPackagenames) {
                // The app's own package is never listed.
                if (!TextUtils.isEmpty(pkg) && !TextUtils.equals(pkg, "com.fendalor.vpn")) {
                    AppInfo appInfo = AppListUtils.loadAppInfo(pkg, context);
                    // Names for which loadAppInfo gives null are dropped.
                    if (appInfo == null) continue;
                    // Marked off, so the adapter shows a gray dot for them and saves them again on
                    // its next sync.
                    appInfo.proxyEnabled = false;
                    applist.add(appInfo);
                }
            }
        AppListUtils.sortApps(applist);
        return applist;
    }

    public static void loadAppList(Context context, LoadCallback callback) {
        AppExecutors.io().execute(new Runnable() {
            @Override
            public void run() {
                // The callback below runs on this executor thread, not the main thread, so any UI
                // work in it must be posted.
                List<AppInfo> allApps = AppListUtils.getInstalledApps(context);
                List<AppInfo> selectApps = loadProxyAppInfos(context);
                // Computed even when the installed list turns out empty.
                totalAppCount = allApps == null ? 0 : allApps.size();
                // Counts only stored names that still loaded. Example: 40 installed and 5 loaded
                // gives 35.
                excludedAppCount = totalAppCount - selectApps.size();

                if (allApps == null || allApps.size() == 0) {
                    // No installed apps gives null for both lists, not empty lists.
                    callback.onLoaded(null, null);
                } else {


                    // Removes each selected app from the installed list so the two lists are
                    // disjoint. The break right after the remove stops the inner for-each before
                    // it iterates further over the changed list.
                    for (AppInfo selectedProxyApp : selectApps) {
                        for (AppInfo allApp : allApps) {
                            if (TextUtils.equals(allApp.packageName, selectedProxyApp.packageName)) {
                                allApps.remove(allApp);
                                break;
                            }
                        }
                    }

                    callback.onLoaded(selectApps, allApps);
                }
            }
        });
    }

    /**
     * 保存配置结果到SP
     */
    public static void applyProxyConfig(Context context, String proxyConfig, ActionCallback callback) {
        AppExecutors.io().execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(proxyConfig)) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }

                // A config made only of line breaks splits to no elements and fails below.
                List<String> list = new ArrayList<>(Arrays.asList(proxyConfig.split("\\n")));

                // Fails unless the first line is exactly "true" or "false".
                if (list.size() == 0) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                } else if (list.get(0).equals("true") || list.get(0).equals("false")) {


                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                //first string should be true or false: true when the names are the apps kept off
                //the proxy, as the export writes them.
                boolean isGlobalProxyMode = Boolean.parseBoolean(list.get(0));
                list.remove(0);

                // No names, or the "null" placeholder that getProxyAppsConfig writes for an empty
                // list, clears the stored list.
                if (list.size() == 0 || list.get(0).equals("null")) {
                    saveProxyApps(new ArrayList<>());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    List<AppInfo> allapps = AppListUtils.getInstalledApps(context);
                    if (allapps == null) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    // Iterates over a snapshot, so list can be changed inside the loop.
                    CopyOnWriteArrayList<String> packagesToBeAdded = new CopyOnWriteArrayList<String>(list);

                    for (String packagenamesToAdd : packagesToBeAdded) {
                        for (AppInfo appInfo : allapps) {
                            if (TextUtils.equals(appInfo.packageName, packagenamesToAdd)) {
                                // For each name that matches an installed app, its related
                                // packages are moved to the end of the list. removeAll before
                                // addAll keeps each one only once. Example: list [a, b] with a
                                // related to [a, a2] becomes [b, a, a2].
                                List<String> packageNames = AppListUtils.getRelatedPackages(appInfo, true);

                                if (packageNames.size() > 0) {
                                    list.removeAll(packageNames);
                                    list.addAll(packageNames);
                                }
                                break;
                            }

                        }

                    }
                    List<String> selectedApps = new ArrayList<>();
                    // "true" saves the given names as they are. "false" names the apps that use
                    // the proxy and saves the inverse: with apps a, b and c installed, "false\na"
                    // saves "b\nc".
                    if (isGlobalProxyMode || allapps == null) {
                        selectedApps.addAll(list);
                    } else {
                        List<String> proxyallpackagenames = new ArrayList<>();
                        for (AppInfo app : allapps) {
                            proxyallpackagenames.add(app.packageName);
                        }
                        proxyallpackagenames.removeAll(list);
                        selectedApps.addAll(proxyallpackagenames);
                    }
                    // Saving also clears the global mode flag, whatever the first line said.
                    saveProxyApps(selectedApps);


                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }
        });
    }

    /**
     * Reads the flag that saveProxyApps clears. It is false when it was never set.
     */
    public static boolean isGlobalProxyMode() {
        return KeyValueStore.getBoolean(globalProxyModeKey, false);
    }

}
