/*
 * Tells whether two millisecond instants fall on one calendar day in the default time zone.
 */
package attackman;

import java.util.Calendar;

/** Calendar-day comparisons in the default time zone. */
public final class DayUtil {
    private DayUtil() {
    }

    public static boolean isSameDay(long firstMs, long secondMs) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(firstMs);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(secondMs);
        // The year is checked too, so day 40 of two different years does not match.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
