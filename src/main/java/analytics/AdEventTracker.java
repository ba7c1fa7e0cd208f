/*
 * Builds one analytics bundle from an AdMob paid event and logs it through AnalyticsLogger.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Reports what an ad earned, as the ad_impression event with its value and currency.
 */
public class AdEventTracker {
    public static void trackPaidEvent(Context context, String adUnitId, String scene, String placement, String network,
                                      AdValue value, ResponseInfo responseInfo) {
        Bundle params = new Bundle();
        params.putString("ad_platform", network);
        params.putString("ad_unit_name", adUnitId);
        params.putString("ad_scene", scene);
        params.putString("ad_placement", placement);
        // AdValue gives micros, so dividing by 1,000,000.0 gives the amount as a double; 2500
        // micros becomes 0.0025.
        params.putDouble("value", value.getValueMicros() / 1_000_000.0);
        params.putString("currency", value.getCurrencyCode());
        params.putInt("precision", value.getPrecisionType());
        // Without response info the bundle has no response_id; the other fields are always set.
        if (responseInfo != null) {
            params.putString("response_id", responseInfo.getResponseId());
        }
        AnalyticsLogger.logEvent(context, "ad_impression", params);
    }
}
