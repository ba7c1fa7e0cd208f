package analytics;

import android.content.Context;

/**
 * Counts taps on the time reminder's get-time button.
 */
public class TimeRewardStats {
   public static void onGetTimeClick(Context context) {
      AnalyticsLogger.logEvent(context, "time_remind_get_time_click", null);
   }
}
