package analytics;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

/**
 * Pairs the current open count with an action name.
 */
public class OpenActionTracker {
   // Builds the bundle only; it is not sent anywhere
   public static void putActionBundle(Context context, String action) {
      BaseBundle bundle = new Bundle();
      bundle.putInt("key_open_count", cytezo.LaunchTracker.launchCount);
      bundle.putString("key_action", action);
   }
}
