package clock;

/**
 * The clock the credit cooldown is measured on; the same wall clock that the cooldown's end time is stored in.
 */
public class ServerClock {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
