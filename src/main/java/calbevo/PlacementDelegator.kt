package calbevo

/** Does a placement's work: a core sends it to its script, NoOpPlacementDelegate does nothing. */
interface PlacementDelegator {
    fun showAd(placementName: String)

    suspend fun loadBidAd(name: String, bidResponse: String): Boolean

    suspend fun loadAd(name: String): Boolean

    fun isAdAvailable(placementName: String): Boolean
}
