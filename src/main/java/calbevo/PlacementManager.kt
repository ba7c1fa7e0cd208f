package calbevo

import com.hyprmx.android.sdk.annotation.RetainMethodSignature
import com.hyprmx.android.sdk.placement.PlacementType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import galtalio.JsEngine
import org.json.JSONArray
import org.json.JSONObject

class PlacementManager(
    private val jsEngine: JsEngine
) : AdEventListener,
    CoroutineScope {
    /**
     * The JavaScript callbacks below relaunch on this main-thread scope before reading placements.
     */
    private val scope: CoroutineScope = MainScope()
    /**
     * Each name occurs at most once, because both add paths look the name up first.
     */
    internal val placements: MutableSet<PlacementImpl> = mutableSetOf()

    init {
        // Exposes this object to JavaScript as HYPRPlacementListener so it can call the callbacks
        // below.
        jsEngine.setGlobalProperty("HYPRPlacementListener", this)
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Finds a placement based on the placement name, or creates a new one
     *
     * @param placementName Name of the placement
     * @return The existing or newly created placement
     */
    internal fun findOrCreatePlacement(placementName: String): PlacementImpl {
        // Find the existing placement, or create and add a temporary invalid
        // placement and return that temporary placement
        return placements.find { it.name == placementName} ?: PlacementImpl(
            placementDelegate = NoOpPlacementDelegate(),
            type = PlacementType.INVALID,
            placementName,
            scope = MainScope()
        ).apply {
            // Caching the invalid placement returns the same object on later lookups, so listeners
            // set on it persist and loadPlacements can upgrade it in place.
            placements.add(this)
        }
    }

    // Asks the JavaScript placement controller to load an ad for the placement
    internal suspend fun loadAd(placementName: String) =
        jsEngine.bridge.callFunction(
            name = "loadAd",
            "HYPRPlacementController",
            JSONArray().put(placementName).toString()
        ) as? Boolean ?: false

    /**
     * Parses the placements JSON and adds the new placements or updates the existing ones.
     */
    fun loadPlacements(
        placementsJsonString: String,
        placementDelegator: PlacementDelegator
    ) {
        // Every entry is parsed before the set is touched, so malformed JSON or a bad type leaves
        // existing placements unchanged.
        val placementsJson = JSONArray(placementsJsonString)

        // Construct the PlacementImpls
        val placements = List(placementsJson.length()) { index ->
            val placementJsonObj = JSONObject(placementsJson.get(index).toString())

            // Pull out the parameters necessary for construction, but also do some basic validation
            @Suppress("UNUSED_VARIABLE")
            val ignored = placementJsonObj.optLong("id")
            val placementTypeString = placementJsonObj.optString("type")
            val placementName = placementJsonObj.optString("name")
            // Matches the enum name ignoring case; an unknown or missing type throws and aborts
            // the whole load.
            val placementType = PlacementType.values().firstOrNull {
                it.name.equals(placementTypeString, ignoreCase = true)
            } ?: throw IllegalArgumentException("Invalid PlacementImpl Type.")

            // This object is only kept when no placement with its name exists; otherwise only its
            // type is copied.
            PlacementImpl(
                placementDelegator,
                placementType,
                placementName,
                scope = MainScope()
            )
        }

        // Update the existing placements, or add the new ones.
        placements.toSet().forEach { newPlacement ->
            val existingPlacement = this.placements.find { it.name == newPlacement.name }
            if (existingPlacement != null) {
                existingPlacement.type = newPlacement.type
                // Updating in place keeps the listeners already registered on the existing object.
                existingPlacement.delegator = placementDelegator
            } else {
                this.placements.add(newPlacement)
            }
        }
    }

    /**
     * This method is to be called from JavaScript code only.
     */
    @RetainMethodSignature
    override fun adImpression(placementName: String) {
        launch {
            // An unknown name creates and caches an invalid placement with no listener, so nothing
            // is reported.
            val placement = findOrCreatePlacement(placementName)
            placement.showAdListener?.onAdImpression(placement)
        }
    }

    /**
     * This method is to be called from JavaScript code only.
     */
    @RetainMethodSignature
    override fun onAdExpired(placementName: String) {
        launch {
            val placement = findOrCreatePlacement(placementName)
            // The listener comes from setPlacementExpiryListener and may be null.
            placement.expiryListener?.onAdExpired(placement)
        }
    }

    /**
     * This method is to be called from JavaScript code only.
     */
    @RetainMethodSignature
    override fun onAdCleared(placementName: String) {
        launch {
            val placement = findOrCreatePlacement(placementName)
            // Later impressions for this placement go unreported until showAd sets a listener
            // again.
            placement.showAdListener = null
        }
    }

}
