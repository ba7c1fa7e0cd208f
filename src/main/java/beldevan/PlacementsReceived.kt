package beldevan

internal
/**
 * Handshake success event carrying the placements JSON from javascript.
 */
class PlacementsReceived(val placementJSON: String) : InitEvent()
