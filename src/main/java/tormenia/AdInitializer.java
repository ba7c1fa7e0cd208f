package tormenia;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.laryngoscopic_2;

import slurp.SplashConfig;

import transitively.AppResources;
import transitively.LayoutResources;

public class AdInitializer   {
    /**
     * Configures the ad SDK settings and then starts it with the current user's id.
     */
    public static  void init(Context context) {
        // Without a context nothing is configured.
        if (context == null) {
            return;
        }
        // In debug builds the public AdMob test app id is used.
        stetson.AdSdkConfig.setAppId(oman.BuildFlags.debug ?  "ca-app-pub-3940256099942544~3347511713" : context.getResources().getString(transitively.AppResources.admob_app_pub_id));
        stetson.AdSdkConfig.setPreloadEnabled(true);
        stetson.AdSdkConfig.setCacheEnabled(true);
        stetson.AdSdkConfig.setDebug(oman.BuildFlags.debug);
        stetson.AdSdkConfig.init(context, laryngoscopic_2.amiens(), laryngoscopic_2.waterlog(), laryngoscopic_2.laryngoscopic(), oman.BuildFlags.debug, "YOUR_SDK_KEY" , unjealous.AppState.instance.getProfile().getUserId(), transitively.RawResources.installcall);
    }


    public static  void  initSplash(@NonNull Application application){
        // A long splash waits 3000 instead of 500.
        long splashDelay = isLongSplashDelay() ? 3000 : 500;
        // Shows loading messages 1 and 3 on the splash screen.
        SplashConfig.init(splashDelay,12, LayoutResources.activity_splash_hot, LayoutResources.dialog_vpn_running_hint, application.getResources().getString(AppResources.app_name_str)
                , new String[]{application.getApplicationContext().getResources().getString(AppResources.splash_loading_msg_1),
                        application.getApplicationContext().getResources().getString(AppResources.splash_loading_msg_3)});
        SplashConfig.setIntervals(7,5);
        SplashConfig.maxRetries = 3;

        obriro.AdManagerBase.setEnabled(true);
        stetson.AdSdkConfig.setTimeouts(2000,2000);
    }


    /**
     * The splash delay length comes entirely from SplashSettings.
     */
    public static  boolean isLongSplashDelay() {
        return  briravik.SplashSettings.isLongDelayEnabled();
    }
}
