/*
 * Holds the ad SDK's settings in static fields. Setters can run at any time, while init stores the
 * app and user details and marks the SDK initialized for isInitialized to report.
 */
package stetson;

import android.content.Context;

/**
 * Settings of the ad SDK. init() records the app and user it serves and makes the SDK available.
 */
public class AdSdkConfig {
    private static String appId;
    private static boolean preloadEnabled;
    private static boolean cacheEnabled;
    private static boolean debug;
    private static String packageName;
    private static String versionName;
    private static int versionCode;
    private static String sdkKey;
    private static String userId;
    private static int installRawId;
    private static int loadTimeoutMs;
    private static int showTimeoutMs;
    /**
     * Starts false and is set only by init; no method resets it.
     */
    private static boolean initialized = false;

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }

    public static void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Overwrites any debug value set earlier through setDebug.
     */
    public static void init(Context context, String pkg, String appVersionName, int appVersionCode, boolean isDebug,
                            String key, String user, int rawId) {
        packageName = pkg;
        versionName = appVersionName;
        versionCode = appVersionCode;
        debug = isDebug;
        sdkKey = key;
        userId = user;
        installRawId = rawId;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Both values are stored as given; the field names mark them as milliseconds.
     */
    public static void setTimeouts(int loadTimeout, int showTimeout) {
        loadTimeoutMs = loadTimeout;
        showTimeoutMs = showTimeout;
    }
}
