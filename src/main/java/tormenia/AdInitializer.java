/*
 * Configures the ad SDK and the splash screen. init sets the app id, preload, cache and debug
 * flags on stetson.AdSdkConfig, then initializes it with the package name, version, debug state, a
 * key, the current profile's user id and ResourceIds.installcall. initSplash passes the delay,
 * layouts, app name and loading messages to SplashConfig, sets its intervals and retry limit,
 * enables fast click on obriro.AdCache and sets the SDK timeouts.
 */
package tormenia;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.fendalor.vpn.R;

import slurp.SplashConfig;

import transitively.ResourceIds;

public class AdInitializer   {
    public static  void init(Context context) {
        // With a null context, nothing is configured.
        if (context == null) {
            return;
        }
        // In debug builds the public AdMob test app id is used.
        stetson.AdSdkConfig.setAppId(AppUtils.isAppDebug() ?  "ca-app-pub-3940256099942544~3347511713" : context.getResources().getString(R.string.admob_app_pub_id));
        stetson.AdSdkConfig.setPreloadEnabled(true);
        stetson.AdSdkConfig.setCacheEnabled(true);
        stetson.AdSdkConfig.setDebug(AppUtils.isAppDebug());
        // The user id is read from unjealous.AppState.instance's profile at the time of this call.
        stetson.AdSdkConfig.init(context, AppUtils.getAppPackageName(), AppUtils.getAppVersionName(), AppUtils.getAppVersionCode(), AppUtils.isAppDebug(), "YOUR_SDK_KEY" , unjealous.AppState.instance.getProfile().getUserId(), ResourceIds.installcall);
    }


    public static  void  initSplash(@NonNull Application application){
        // The delay is 3000 when briravik.SplashSettings reports that the long delay is enabled,
        // and 500 otherwise.
        long splashDelay = isLongSplashDelay() ? 3000 : 500;
        // Only loading messages 1 and 3 are passed, in that order.
        SplashConfig.init(splashDelay,12, R.layout.activity_splash_hot, R.layout.dialog_vpn_running_hint, application.getResources().getString(R.string.app_name_str)
                , new String[]{application.getApplicationContext().getResources().getString(R.string.splash_loading_msg_1),
                        application.getApplicationContext().getResources().getString(R.string.splash_loading_msg_3)});
        SplashConfig.setIntervals(7,5);
        SplashConfig.maxRetries = 3;

        obriro.AdCache.setFastClickEnabled(true);
        stetson.AdSdkConfig.setTimeouts(2000,2000);
    }


    public static  boolean isLongSplashDelay() {
        return  briravik.SplashSettings.isLongDelayEnabled();
    }
}
