package sweetmeat;

/**
 * Listener for one ad's events; override only what is needed. The pools report a show under the pool names
 * (onLoaded once the ad is on screen, onFailed, onClosed), the interstitial scenes hear the show names
 * (onShow, onClick, onClose), and screens the ad names (onAdShown, onAdClosed, ...). Each pool name hands on
 * to its show name and each show name to its ad name, so a listener hears an event under whichever set it
 * overrides.
 */
public abstract class AdListener {
    public void onLoaded(String key, String appId, String adUnitId) {
        onShow(key, appId, adUnitId);
    }

    public void onFailed(String key, String appId, String adUnitId) {
        onAdFailed(key, appId, adUnitId);
    }

    public void onClosed(String key, String appId, String adUnitId) {
        onClose(key, appId, adUnitId);
    }

    public void onShow(String key, String network, String adUnitId) {
        onAdShown(key, network, adUnitId);
    }

    public void onClick(String key, String network, String adUnitId) {
    }

    public void onClose(String key, String network, String adUnitId) {
        onAdClosed(key, network, adUnitId);
    }

    public void onAdLoaded(String key, String scene, String adUnitId) {
    }

    public void onAdFailed(String key, String scene, String adUnitId) {
    }

    public void onAdShown(String key, String scene, String adUnitId) {
    }

    public void onAdClosed(String key, String scene, String adUnitId) {
    }
}
