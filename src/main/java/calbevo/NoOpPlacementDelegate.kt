/*
 * Implements PlacementDelegator with no effects: showAd does nothing, and every load and
 * availability query returns false.
 */
package calbevo

internal class NoOpPlacementDelegate: PlacementDelegator {
    override fun showAd(placementName: String) {
        // NOOP
    }

    override suspend fun loadBidAd(name: String, bidResponse: String): Boolean {
        return false
    }

    override suspend fun loadAd(name: String): Boolean {
        return false
    }

    override fun isAdAvailable(placementName: String): Boolean {
        return false
    }
}
