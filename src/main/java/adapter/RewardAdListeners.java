/*
 * Adapts one three-string function to the RewardAdListener interface, so a Kotlin lambda can act
 * as the listener; each method forwards its arguments unchanged.
 */
package adapter;

import adlistener.RewardAdListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class RewardAdListeners {
    /**
     * A listener that hands every event, whatever its kind, to the one function.
     */
    public static RewardAdListener wrap(final Function3<String, String, String, Unit> onEvent) {
        return new RewardAdListener() {
            @Override
            public void onRewarded(String placement, String adType, String adUnit) {
                onEvent.invoke(placement, adType, adUnit);
            }

            @Override
            public void onFailed(String placement, String adType, String adUnit) {
                // A failure reaches the function with the same argument order as a reward, so the
                // function alone cannot tell them apart.
                onEvent.invoke(placement, adType, adUnit);
            }

            @Override
            public void onStatusChanged(String placement, String status, String adUnit) {
                // The status takes the place of the ad type here.
                onEvent.invoke(placement, status, adUnit);
            }
        };
    }
}
