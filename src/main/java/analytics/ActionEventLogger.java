/*
 * Builds user-action event bundles (connect, connect success or failure, home entry, grant
 * acceptance) and sends each to AppsFlyer as one user_action_event. Each bundle also gets
 * install-referrer UTM fields and the ad country. Every public log method fills a fresh Bundle and
 * funnels it through logEvent, which adds the shared fields, converts the bundle and wraps it in a
 * map. Connect success and failure read the current group type and group id from the MMKV store to
 * build their category.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.github.shadowsocks.preference.MMKVStore;
import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.HashMap;
import java.util.Map;

import region.CountryProvider;

public class ActionEventLogger {
   /**
    * Adds the UTM source always, but adds the campaign, medium and creative fields only when
    * install info exists and its own UTM source is non-empty; a null bundle is left untouched.
    */
   private static void putUtmParams(Bundle bundle) {
      if (bundle == null) {
         return;
      } else {
         bundle.putString("user_utm_source", briravik.InstallReferrerManager.getUtmSource());
         InstallInfoBean installInfoBean = briravik.InstallReferrerManager.getInstallInfo();
         if (installInfoBean != null && !TextUtils.isEmpty(installInfoBean.getUtmSource())) {
            bundle.putString("user_utm_campaign", installInfoBean.getUtmCampaign());
            bundle.putString("user_utm_campaign_name", installInfoBean.getUtmCampaignName());
            bundle.putString("user_media_source", installInfoBean.getUtmMediaSource());
            bundle.putString("user_utm_medium", installInfoBean.getUtmMedium());
            bundle.putString("user_utm_medium_name", installInfoBean.getUtmMediumName());
            bundle.putString("user_utm_creative_id", installInfoBean.getUtmCreativeId());
            bundle.putString("user_utm_creative_name", installInfoBean.getUtmCreativeName());
         }

      }
   }

   /**
    * The bundle must be non-null, because after putUtmParams the country is written to it
    * directly. The converted bundle goes under the single key callback_event_params, and any
    * Throwable from the SDK is printed rather than passed to the caller.
    */
   public static void logEvent(Context context, Bundle bundle) {
      putUtmParams(bundle);
      bundle.putString("ad_country", CountryProvider.getCountryCode(context));
      Map<String, Object> eventMap = new HashMap<>();
      eventMap.put("callback_event_params", report.BundleConverter.INSTANCE.convert(bundle));

      try {
         AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), "user_action_event", eventMap);
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Each case checks the hash code and then confirms with equals, so only the exact strings
    * group-smart and single-server match; a null type throws. For example, (group-smart, 42) gives
    * 42_smart, (single-server, 42) gives 42_single, and any other type gives smart with groupId
    * dropped.
    */
   public static String buildCategory(String serverGroupType, String groupId) {
      byte groupTypeIndex = -1;
      switch (serverGroupType.hashCode()) {
         case -1939592030:
            if (serverGroupType.equals("group-smart")) {
               groupTypeIndex = 0;
            }
            break;
         case 755823151:
            if (serverGroupType.equals("single-server")) {
               groupTypeIndex = 1;
            }
      }

      switch (groupTypeIndex) {
         case 0:
            return groupId + "_smart";
         case 1:
            return groupId + "_single";
         default:
            return "smart";
      }
   }

   public static void logAcceptGrant(Context context) {
      Bundle bundle = new Bundle();
      bundle.putString("e_action", "accept_grant");
      logEvent(context, bundle);
   }

   /**
    * The category comes from the stored group type and profile group id via buildCategory; the
    * label is VIP or normal from the flag.
    */
   public static void logConnectFail(Context context, boolean isVipServer, String serverIp) {
      String label = isVipServer ? "VIP" : "normal";
      MMKVStore serverListStore = MMKVStore.amiens;
      String serverGroupType = serverListStore.getGroupType();
      String category = buildCategory(serverGroupType, serverListStore.getProfile().getGroupId());
      Bundle bundle = new Bundle();
      bundle.putString("e_action", "connect_fail");
      bundle.putString("e_category",category);
      bundle.putString("e_label", label);
      bundle.putString("ss_ip", serverIp);
      logEvent(context, bundle);
   }

   public static void logConnectSuccess(Context context, boolean isVipServer, String serverIp) {
      String label = isVipServer ? "VIP" : "normal";
      MMKVStore serverListStore = MMKVStore.amiens;
      String serverGroupType = serverListStore.getGroupType();
      String category = buildCategory(serverGroupType, serverListStore.getProfile().getGroupId());
      Bundle bundle = new Bundle();
      bundle.putString("e_action", "connect_success");
      bundle.putString("e_category",category);
      bundle.putString("e_label", label);
      bundle.putString("ss_ip", serverIp);
      logEvent(context, bundle);
   }

   public static void logEnterHome(Context context) {
      Bundle bundle = new Bundle();
      bundle.putString("e_action", "enter_home");
      logEvent(context, bundle);
   }

   /**
    * Unlike the success and failure events, the category here comes from the caller and is not
    * rebuilt, and an entrance field is added.
    */
   public static void logConnect(Context context, String category, boolean isVipServer, String serverIp, String entrance) {
      String label = isVipServer ? "VIP" : "normal";
      Bundle bundle = new Bundle();
      bundle.putString("e_entrance", entrance);
      bundle.putString("e_action", "connect");
      bundle.putString("e_category", category);
      bundle.putString("e_label", label);
      bundle.putString("ss_ip", serverIp);
      logEvent(context, bundle);
   }
}
