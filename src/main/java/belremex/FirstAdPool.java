/*
 * Ad pool of type 100000 by default, or of the given type. For each config it builds an
 * AdPlatformBeta only when the config type is 100001 and AppChecker enables the config's app id,
 * then hands it with the config to bindPlatform.
 */
package belremex;

import attackman.AppChecker;
import galvanex.AdPlatformBeta;
import garbiologist.PlatformConfig;
import sickener.Platform;

public class FirstAdPool extends PlatformAdPool {

    public FirstAdPool() {
        this(100000);
    }

    public FirstAdPool(int poolType) {
        super(poolType);
    }

    @Override
    public Platform createPlatform(PlatformConfig platform) {
        Platform ret = null;
        if (platform.getType() == 100001 && AppChecker.isEnabled(platform.getAppId())) {
            ret = new AdPlatformBeta();
        }

        if (ret == null ) return null;
        return bindPlatform(ret, platform);
    }
}
