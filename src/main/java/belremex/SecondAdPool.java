/*
 * FourthAdPool variant for pool type 110000. Its createPlatform builds a GenericPlatform only for
 * configs of type 110001 whose app id AppChecker enables, copying the same seven config fields.
 * Loading, caching and event flow are inherited unchanged.
 */
package belremex;

import attackman.AppChecker;
import garbiologist.PlatformConfig;
import sickener.Platform;
import shillingsworth.GenericPlatform;

public class SecondAdPool extends FourthAdPool {
    public SecondAdPool() {
        super(110000);
    }

    @Override
    public Platform createPlatform(PlatformConfig platform) {
        Platform ret = null;
        //手动构建平台
        if (platform.getType() == 110001 && AppChecker.isEnabled(platform.getAppId())) {
            ret = new GenericPlatform();
        }

        if (ret == null ) return null;
        ret.setAppId(platform.getAppId());
        ret.setAdUnitId(platform.getAdUnitId());
        ret.setType(platform.getType());
        ret.setAppKey(platform.getAppKey());
        ret.setAppSecret(platform.getAppSecret());
        ret.setDelay(platform.getDelay());
        ret.setSlot(platform.getSlot());
        return ret;
    }
}
