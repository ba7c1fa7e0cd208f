package timing;

/**
 * The session time that SessionConfig.configure sets, in ms.
 */
public class TimeKeeper {
    private static long time;

    public static void setTime(long timeMs) {
        time = timeMs;
    }
}
