/*
 * Gives config-driven ad pools a step that fills a platform from its config.
 */
package belremex;

import garbiologist.PlatformConfig;
import sickener.Platform;

/**
 * A config-driven pool whose platforms take every field of their config.
 */
public abstract class PlatformAdPool extends FourthAdPool {
    PlatformAdPool(int type) {
        super(type);
    }

    /**
     * Copies seven fields onto the given platform in place and returns that same object; no value
     * is checked.
     */
    Platform bindPlatform(Platform platform, PlatformConfig config) {
        platform.setAppId(config.getAppId());
        platform.setAdUnitId(config.getAdUnitId());
        platform.setType(config.getType());
        platform.setAppKey(config.getAppKey());
        platform.setAppSecret(config.getAppSecret());
        platform.setDelay(config.getDelay());
        platform.setSlot(config.getSlot());
        return platform;
    }
}
