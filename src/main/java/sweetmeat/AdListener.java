package sweetmeat;

/**
 * Listener for one ad's events; override only what is needed. The ad sources report under three
 * sets of names (pool: onLoaded/onFailed/onClosed, show: onShow/onClick/onClose, screens:
 * onAdLoaded/onAdFailed/onAdShown/onAdClosed); the first two hand on to the matching screen-side
 * method, so a screen hears the same event whichever source reports it.
 */
public abstract class AdListener {
    public void onLoaded(String key, String appId, String adUnitId) {
        onAdLoaded(key, appId, adUnitId);
    }

    public void onFailed(String key, String appId, String adUnitId) {
        onAdFailed(key, appId, adUnitId);
    }

    public void onClosed(String key, String appId, String adUnitId) {
        onAdClosed(key, appId, adUnitId);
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
