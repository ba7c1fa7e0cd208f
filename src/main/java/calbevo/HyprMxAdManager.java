/*
 * Adds placement-keyed show, readiness check and Continuation-based load to
 * cookhouse.AdController.
 */
package calbevo;

public interface HyprMxAdManager extends cookhouse.AdController {
    public void showAd(String placementName);
    public Object loadAd(String placementName,  kotlin.coroutines.Continuation<? super Boolean> callback);
    public boolean isAdReady(String placementName);
}
