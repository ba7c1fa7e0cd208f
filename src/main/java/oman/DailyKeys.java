package oman;

/** Store keys of the daily-launch report. */
public final class DailyKeys {
    public static final String firstDayKey = "sp_key_app_first_launch_day";
    public static final String lastDayKey = "sp_key_app_last_launch_day";

    private DailyKeys() {
    }
}
