/*
 * Forwards a named event with its parameters to Firebase Analytics, unless the analytics config
 * reports analytics as disabled.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import config.AnalyticsConfig;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
   public static void logEvent(Context context, String eventName, Bundle params) {
      if (AnalyticsConfig.INSTANCE.isAnalyticsDisabled()) {
         return;
      }
      FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
   }
}
