package credit;

import android.content.Context;

import muddy.CloudConfigManager;

import vpntime.VpnTimeManager;

/**
 * Credits granted by reward ads.
 */
public class CreditActions {

    /**
     * The VIP-unlock reward ad grants the VIP trial time (getTrailVipTimeVideoMsc) as VPN time.
     */
    public static void onVipRewarded(Context context) {
        int trialSec = CloudConfigManager.getInstance().getCloudConfig().getTrailVipTimeVideoMsc() / 1000;
        VpnTimeManager.getInstance().addTime(trialSec);
    }
}
