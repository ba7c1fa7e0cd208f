/*
 * Ad pool of type 200000 that builds an AdPlatformAlpha only for configs of type 200001 whose app
 * id AppChecker enables, then hands it with the config to bindPlatform.
 */
package belremex;

import attackman.AppChecker;
import galvanex.AdPlatformAlpha;
import garbiologist.PlatformConfig;
import sickener.Platform;

public class ThirdAdPool extends PlatformAdPool {

    public ThirdAdPool() {
        super(200000);
    }

    @Override
    public Platform createPlatform(PlatformConfig platform) {
        Platform ret = null;
        if (platform.getType() == 200001 && AppChecker.isEnabled(platform.getAppId())) {
            ret = new AdPlatformAlpha();
        }

        if (ret == null ) return null;
        return bindPlatform(ret, platform);
    }
}
