package reward;

/**
 * Receives the choice made in a time-remind dialog: true for the video amount, false for the normal amount.
 */
public interface TimeRewardCallback {
    void onGetTime(boolean video);
}
