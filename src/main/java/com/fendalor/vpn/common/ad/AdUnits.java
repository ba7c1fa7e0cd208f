package com.fendalor.vpn.common.ad;

import account.UserManager;
import config.DebugConfig;
import transitively.AppResources;

public class AdUnits {
    // String resource id of the home banner ad unit
    public static int getHomeBannerUnitId(){
        // Debug builds always use the test unit. Otherwise, new users get a different unit from
        // returning users.
        if (DebugConfig.isDebug) {
            return AppResources.banner_ad_unit_id_test;
        } else {
            if (UserManager.getInstance().isNewUser()) {
                return AppResources.nu_home_banner_spec_ad_unit_id;
            } else {
                return AppResources.home_banner_spec_ad_unit_id;
            }
        }
    }
}
