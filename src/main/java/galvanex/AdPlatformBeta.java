package galvanex;

import sickener.AdLoader;

/**
 * The second AdMob interstitial platform, loading through AlternateAdmobLoader.
 */
public class AdPlatformBeta extends AdPlatformAlpha {
    @Override
    AdLoader newLoader() {
        return new AlternateAdmobLoader();
    }
}
