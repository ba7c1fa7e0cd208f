package attackman;

import java.util.HashMap;
import java.util.Map;

/**
 * Spaces the loads of each banner unit: a unit loads again only once its last load is LOAD_INTERVAL_MS old.
 */
public final class AdUnitFilter {
    /** AdMob's shortest banner refresh. */
    public static final long LOAD_INTERVAL_MS = 30_000L;
    private static final Map<String, Long> lastLoads = new HashMap<>();

    private AdUnitFilter() {
    }

    public static synchronized boolean shouldLoad(String adUnitId) {
        Long last = lastLoads.get(adUnitId);
        long now = System.currentTimeMillis();
        if (last != null && now - last < LOAD_INTERVAL_MS) {
            return false;
        }
        lastLoads.put(adUnitId, now);
        return true;
    }
}
