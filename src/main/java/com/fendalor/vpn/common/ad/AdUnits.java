/*
 * Chooses the string resource that holds the home banner ad unit. Debug builds get a test unit;
 * release builds get a separate unit on the first launch and the regular unit otherwise.
 */
package com.fendalor.vpn.common.ad;

import com.blankj.utilcode.util.AppUtils;
import com.fendalor.vpn.R;

import cytezo.LaunchTracker;

public class AdUnits {
    // String resource id of the home banner ad unit
    public static int getHomeBannerUnitId(){
        if (AppUtils.isAppDebug()) {
            return R.string.banner_ad_unit_id_test;
        } else {
            if (LaunchTracker.isFirstLaunch()) {
                return R.string.nu_home_banner_spec_ad_unit_id;
            } else {
                return R.string.home_banner_spec_ad_unit_id;
            }
        }
    }
}
