package credit;

import android.content.Context;

import ashram.CreditInfo;

import bridevel.TrialCreditManager;

import com.bribeza.networklibrary.common.util.DeviceInfoUtils;

import java.util.HashMap;
import java.util.Map;

import muddy.CloudConfigManager;

import vpntime.VpnTimeManager;

/**
 * Credits granted by reward ads, and the free-time credit asked of the backend.
 */
public class CreditActions {

    /**
     * The VIP-unlock reward ad grants the VIP trial time (getTrailVipTimeVideoMsc) as VPN time.
     */
    public static void onVipRewarded(Context context) {
        int trialSec = CloudConfigManager.getInstance().getCloudConfig().getTrailVipTimeVideoMsc() / 1000;
        VpnTimeManager.getInstance().addTime(trialSec);
    }

    /**
     * Asks the backend for a free-time credit for this device, saying whether the app asked by itself; the answer
     * (its code, and the wait before the next credit) goes to TrialCreditManager, which hands it on to the screens.
     */
    public static void requestCredit(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", DeviceInfoUtils.getDeviceId(context));
        params.put("auto", CreditFlow.autoRequest);
        undid.ApiClient.getInstance().request(oman.ApiUrls.CREDIT, params, CreditInfo.class,
                (argonautic.ResultCallback<CreditInfo>) TrialCreditManager.getInstance()::onCreditAnswer);
    }
}
