package adlistener;

/**
 * A screen's listener for one rewarded show.
 */
public interface RewardAdListener {
    void onRewarded(String placement, String adType, String adUnit);

    void onFailed(String placement, String adType, String adUnit);

    void onStatusChanged(String placement, String status, String adUnit);
}
