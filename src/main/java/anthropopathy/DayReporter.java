package anthropopathy;

import android.content.Context;
import android.os.Bundle;

import nitration.Analytics;

/** Reports on which day since the first launch the app is used (1 = the first day). */
public final class DayReporter {
    private DayReporter() {
    }

    public static void reportDay(Context context, int day) {
        Bundle params = new Bundle();
        params.putInt("day", day);
        Analytics.track(context, "active_day", params);
    }
}
