package blamed;

import fortuitism.PrefStore;

/**
 * Keeps the time of the latest event under its name.
 */
public class EventReporter {
    public static void report(String eventName, long time) {
        PrefStore.put(eventName, time);
    }
}
