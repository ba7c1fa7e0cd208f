package report;

import android.content.Context;
import android.util.Log;

/**
 * Logs show requests and refused or failed shows of the ad scenes.
 */
public class AdEventReporter {
    public static void reportShowRequest(Context context, String placement, String adType) {
        Log.i("AdEvent", adType + " show request " + placement);
    }

    public static void reportShowError(Context context, String adType, String placement, String message, int code) {
        Log.i("AdEvent", adType + " " + placement + " " + code + " " + message);
    }
}
