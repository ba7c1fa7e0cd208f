/*
 * Static helpers that turn a count of seconds into display strings: labeled units, minutes rounded
 * up, and clock-style durations.
 */
package com.fendalor.vpn.common.tool;

import java.util.Formatter;
import java.util.Locale;

public class TimeFormatter {

    public static String formatSeconds(int seconds) {
        // Negative input is clamped to zero, giving "0m 0s". For example 3725 gives "1h 2m 5s",
        // and the hour part appears only when it is non-zero.
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;

        String duration = "";
        if (hours > 0) {
            duration += (hours + "h ");
        }
        duration += (minutes + "m ");
        duration += (secs + "s");
        return duration;
    }

    /**
     * Any leftover second rounds up, so 61 gives "2 mins" and 60 gives "1 mins"; formatMinutesCeil
     * below computes the same.
     */
    public static String formatMinutes(int seconds) {
        long minutes = seconds / 60;
        long sec = seconds % 60;
        return sec > 0 ? (minutes + 1 + " mins") : (minutes + " mins");
    }


    public static String formatMinutesCeil(int seconds) {
        long minutes = seconds / 60;
        long sec = seconds % 60;
        return sec > 0 ? (minutes + 1 + " mins") : (minutes + " mins");
    }

    /**
     * Takes seconds: 3725 becomes "1:02:05" and 125 becomes "02:05". Numbers are formatted for the
     * default locale.
     */
    public static String formatDuration(long time) {
        final StringBuilder recycle = new StringBuilder();
        final Formatter f = new Formatter(recycle, Locale.getDefault());

        long sec = time % 60;
        long minutes = (time / 60) % 60;
        long hours = time / 3600;

        recycle.setLength(0);
        if (hours > 0) {
            return f.format("%d:%02d:%02d", hours, minutes, sec).toString();
        } else {
            return f.format("%02d:%02d", minutes, sec).toString();
        }
    }

    public static String formatHms(int seconds) {
        // Zero returns null rather than a string. Otherwise each part is padded to two digits, so
        // 3725 gives "01h 02m 05s".
        if (seconds == 0) {
            return null;
        }
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;

        String duration = "";
        if (hours < 10) {
            duration += "0" + String.valueOf(hours) + "h ";
        } else {
            duration += String.valueOf(hours) + "h ";
        }

        if (minutes < 10) {
            duration += "0" + String.valueOf(minutes) + "m ";
        } else {
            duration += String.valueOf(minutes) + "m ";
        }

        if (secs < 10) {
            duration += "0" + String.valueOf(secs) + "s";
        } else {
            duration += String.valueOf(secs) + "s";
        }

        return duration;
    }


}
