/*
 * Reports install attribution to the server, aiming to do so only once. A preference flag records
 * success, and a static flag turns away calls that overlap an unfinished request. Callers get true
 * through the optional Callback when the server accepts the report or it was already reported, and
 * false otherwise. reportInstallInfo separately sets a tracked flag and forwards shortened
 * campaign fields to AnalyticsHelper.
 */
package install;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bribeza.base.installl.bean.InstallInfoBean;

import apotropaion.ApiUrls;
import fortuitism.SpKeys;
import fortuitism.SpUtils;
import briravik.InstallInfoStore;
import briravik.InstallReferrerManager;
import pinball.InstallReportRequest;
import pinball.InstallReportResponse;
import undid.ApiClient;
import undid.ResultEntity;

/**
 * 上报安装信息给服务器（带回调）
 */
public class InstallReporter {
    /**
     * Set just before the network call and cleared at the end of handleResult; while it is true,
     * new calls get false at once.
     */
    public static boolean requesting = false;

    public static void requestData(InstallReportRequest body) {
        requestWithCallback(body, null);
    }

    /**
     * 回调接口，返回上报是否成功
     */
    public interface Callback {
        void onResult(boolean success);
    }

    /**
     * 上报安装信息
     */
    public static void requestWithCallback(InstallReportRequest data, Callback callback) {
        // The order of checks matters: the in-flight check comes first, then the reported flag,
        // then null data. So a null body still gets true once reporting has succeeded.
        if (requesting) {
            if (callback != null) callback.onResult(false);
            return;
        }

        boolean reported = SpUtils.getBoolean(SpKeys.INSTALL_INFO_REPORTED, false);
        if (reported) {
            if (callback != null) callback.onResult(true);
            return;
        }

        if (data == null) {
            if (callback != null) callback.onResult(false);
            return;
        }

        requesting = true;

        ApiClient.getInstance().request(
                ApiUrls.getInstallReportUrl(),
                data,
                InstallReportResponse.class,
                result -> handleResult(callback, result)
        );
    }

    /**
     * 记录上报标记并上报广告来源数据到 Firebase
     */
    public static void reportInstallInfo(@NonNull Context context, InstallInfoBean data) {
        SpUtils.put(SpKeys.INSTALL_INFO_TRACKED, Boolean.TRUE);
        Bundle params = new Bundle();
        // 截断过长的字段
        String source = truncate(data.getUtmSource());
        String medium = truncate(data.getUtmMedium());
        String campaign = truncate(data.getUtmCampaign());
        params.putString("ud_utm_source", source);
        params.putString("ud_cnl", truncate(data.getCnl()));
        params.putString("ud_utm_medium", medium);
        params.putString("ud_utm_campaign", campaign);
        params.putString("ud_utm_content", truncate(data.getUtmContent()));
        params.putString("ud_utm_info_source", truncate(data.getInfoSource()));
        params.putString("ud_utm_creative_id", truncate(data.getUtmCreativeId()));
        params.putString("ud_utm_country", truncate(data.getUtmCountry()));
        // 调用AnalyticsHelper上报广告来源数据
        AnalyticsHelper.reportCampaignDetails(context, source, medium, campaign);
    }


    /**
     * 处理服务器返回结果
     */
    private static void handleResult(Callback callback, ResultEntity result) {
        // Codes 0, 7 and 8 are all treated as success and set the reported flag; any other code
        // yields false and leaves the flag unset.
        if (result.getCode() == 0 || result.getCode() == 7 || result.getCode() == 8) {
            SpUtils.put(SpKeys.INSTALL_INFO_REPORTED, Boolean.TRUE);
            InstallInfoBean installInfo = InstallReferrerManager.loadInstallInfo();

            // The server's cnl replaces the stored one only when the stored info already has a
            // non-empty cnl.
            if (installInfo != null && !TextUtils.isEmpty(installInfo.getCnl())) {
                installInfo.setCnl(((InstallReportResponse) result.getData()).getCnl());
                InstallReferrerManager.saveInstallInfo(installInfo);
            }

            InstallInfoStore.onInstallInfoReported();

            if (callback != null) callback.onResult(true);

        } else {
            if (callback != null) callback.onResult(false);
        }

        // This is cleared only after the callback runs, so a callback that calls
        // requestWithCallback directly would be turned away with false.
        requesting = false;
    }

    private static String truncate(String value) {
        if (TextUtils.isEmpty(value)) return value; // null 或空保持不变
        // For example, 101 characters become 98, while a value of exactly 100 is kept.
        return value.length() > 100 ? value.substring(0, 98) : value;
    }

}
