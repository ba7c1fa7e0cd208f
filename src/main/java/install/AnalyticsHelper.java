/*
 * Sends install attribution and device details to Firebase Analytics as user properties and
 * events, and mirrors most of them into one static map handed to AppsFlyer as additional data.
 * reportUtmInfo and reportDeviceInfo each add their keys to that shared map and then pass the
 * whole map, so keys from an earlier call are still included in later ones. getInstallSource looks
 * up the app's installer package once and caches it. reportUserId and reportCampaignDetails talk
 * to Firebase only, and trimValue shortens UTM values before they are stored.
 */
package install;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bribeza.base.installl.bean.InstallInfoBean;
import com.bribeza.networklibrary.common.util.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {
    /**
     * Shared by reportUtmInfo and reportDeviceInfo; entries are overwritten by key and never
     * removed, so the map grows to the union of both methods' keys.
     */
    private static final Map<String, Object> additionalData = new HashMap<>();
    /**
     * An empty value means "not resolved yet"; only a non-blank result is cached, so a lookup that
     * fails is tried again on the next call.
     */
    private static String cachedInstallSource = "";

    public static String getInstallSource(Context context) {
        if (!cachedInstallSource.isBlank()) {
            return cachedInstallSource;
        }

        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();

            String source = pm.getInstallerPackageName(packageName);

            // On API 30 (R) and later the installing package name from getInstallSourceInfo
            // replaces the value from the older lookup; below 30 the older lookup's value is used.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                source = context.getPackageManager()
                        .getInstallSourceInfo(packageName)
                        .getInstallingPackageName();
            }

            // A null or blank installer name is not cached, and the method falls through to return
            // an empty string.
            if (source != null && !source.isBlank()) {
                cachedInstallSource = source;
                return source;
            }
        } catch (Exception ignored) {
        }

        return "";
    }

    /**
     * 上报 UTM 信息
     */
    public static void reportUtmInfo(Context context, InstallInfoBean info) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // With a null info, neither Firebase nor AppsFlyer is updated.
        if (info != null) {
            // Each value goes through trimValue. For example, a 40-character source becomes its
            // first 34 characters, while null or empty values pass through unchanged.
            firebaseAnalytics.setUserProperty("utm_source", trimValue(info.getUtmSource()));
            firebaseAnalytics.setUserProperty("utm_campaign", trimValue(info.getUtmCampaign()));
            firebaseAnalytics.setUserProperty("utm_campaign_name", trimValue(info.getUtmCampaignName()));
            firebaseAnalytics.setUserProperty("utm_content", trimValue(info.getUtmContent()));
            firebaseAnalytics.setUserProperty("utm_medium", trimValue(info.getUtmMedium()));
            firebaseAnalytics.setUserProperty("utm_medium_name", trimValue(info.getUtmMediumName()));
            firebaseAnalytics.setUserProperty("utm_creative_id", trimValue(info.getUtmCreativeId()));
            firebaseAnalytics.setUserProperty("utm_creative_name", trimValue(info.getUtmCreativeName()));

            additionalData.put("utm_source", trimValue(info.getUtmSource()));
            additionalData.put("utm_campaign", trimValue(info.getUtmCampaign()));
            additionalData.put("utm_campaign_name", trimValue(info.getUtmCampaignName()));
            additionalData.put("utm_content", trimValue(info.getUtmContent()));
            additionalData.put("utm_medium", trimValue(info.getUtmMedium()));
            additionalData.put("utm_medium_name", trimValue(info.getUtmMediumName()));
            additionalData.put("utm_creative_id", trimValue(info.getUtmCreativeId()));
            additionalData.put("utm_creative_name", trimValue(info.getUtmCreativeName()));
            // Resolved through the cache in getInstallSource; it is an empty string when the
            // installer could not be determined.
            additionalData.put("install_source", trimValue(getInstallSource(context)));
            AppsFlyerLib.getInstance().setAdditionalData(additionalData);
        }
    }

    /**
     * 上报设备信息
     */
    public static void reportDeviceInfo(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // Device values are stored as returned, with no trimming, unlike the UTM values.
        firebaseAnalytics.setUserProperty("did", DeviceInfoUtils.getDeviceId(context));
        firebaseAnalytics.setUserProperty("mcc", DeviceInfoUtils.getMcc(context));
        firebaseAnalytics.setUserProperty("mnc", DeviceInfoUtils.getMnc(context));
        firebaseAnalytics.setUserProperty("lang", DeviceInfoUtils.getLanguage(context));
        firebaseAnalytics.setUserProperty("cv", com.blankj.utilcode.util.AppUtils.getAppVersionName());
        // Records the time of this call in milliseconds, so each call sends a new value under this
        // key.
        firebaseAnalytics.setUserProperty("ud_first_open_time", String.valueOf(System.currentTimeMillis()));

        additionalData.put("did", DeviceInfoUtils.getDeviceId(context));
        // The MCC goes to AppsFlyer under the key ad_country, while Firebase receives it as mcc.
        additionalData.put("ad_country", DeviceInfoUtils.getMcc(context));
        additionalData.put("mnc", DeviceInfoUtils.getMnc(context));
        additionalData.put("lang", DeviceInfoUtils.getLanguage(context));
        additionalData.put("cv", com.blankj.utilcode.util.AppUtils.getAppVersionName());
        additionalData.put("ud_first_open_time", String.valueOf(System.currentTimeMillis()));
        AppsFlyerLib.getInstance().setAdditionalData(additionalData);

    }

    /**
     * 上报用户 ID
     */
    public static void reportUserId(Context context, String userId) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // A null or empty id is skipped, so any user id set earlier stays in place.
        if (!TextUtils.isEmpty(userId)) {
            firebaseAnalytics.setUserId(userId);
        }
    }

    /**
     * 上报广告数据埋点（campaign_details）
     */
    public static void reportCampaignDetails(Context context, String source, String medium,
                                             String campaign) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // Values are logged exactly as passed in; callers that want them shortened must do that
        // themselves.
        bundle.putString("campaign", campaign);       // utm_campaign
        bundle.putString("medium", medium);         // utm_medium
        bundle.putString("source", source);         // utm_source

        firebaseAnalytics.logEvent("campaign_details", bundle);
    }

    /**
     * 裁剪长字符串值（超过35字符时截取前34）
     */
    private static String trimValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        // Only values longer than 35 characters are cut. A 35-character value is kept whole, and a
        // 36-character one drops to 34, so a shortened value is always two characters shorter than
        // the limit.
        return value.length() > 35 ? value.substring(0, 34) : value;
    }
}
