/*
 * Keeps session settings in public static fields that any code may read or overwrite. configure
 * stores its arguments and passes the time on to TimeKeeper.setTime. setTiming replaces the period
 * and the delay. Before either call, retryCount is 3 and delayMs and periodMs are 9999.
 */
package core;

public class SessionConfig {
    public static int sourceId;
    public static int groupId;
    public static int logLevel;
    public static String label;
    public static String[] labels;
    public static int repeatCount;
    public static int retryCount = 3;
    public static int delayMs = 9999;
    public static int periodMs = 9999;

    public static void setTiming(int periodMs, int delayMs) {
        SessionConfig.periodMs = periodMs;
        SessionConfig.delayMs = delayMs;
    }

    public static void configure(long timeMs, int groupId, int logLevel, int sourceId,
                                 int repeatCount, String label, String[] labels) {
        SessionConfig.sourceId = sourceId;
        SessionConfig.groupId = groupId;
        SessionConfig.logLevel = logLevel;
        SessionConfig.repeatCount = repeatCount;
        SessionConfig.label = label;
        SessionConfig.labels = labels;
        timing.TimeKeeper.setTime(timeMs);
    }

    public static void configureWithoutLogLevel(long timeMs, int groupId,
                                                int sourceId, int repeatCount,
                                                String label, String[] labels) {
        // Passes -1 as logLevel, so after this variant runs, logLevel always reads -1.
        configure(timeMs, groupId, -1, sourceId, repeatCount, label, labels);
    }
}
