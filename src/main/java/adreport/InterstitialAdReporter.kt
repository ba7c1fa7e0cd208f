/*
 * Sends each interstitial-ad event to AdEventReporter by fixing the leading arguments. The Context
 * moves to the front, followed by a per-method numeric event code, the "interstitial" label and a
 * constant second label, then the caller's adSource and remaining values. No method stores state
 * or checks its input, so nulls pass through unchanged and only argument order changes where
 * noted. For every method name shared with RewardedAdReporter the event code is the same, leaving
 * the first label as what separates the two. @JvmStatic lets Java callers invoke each method
 * directly on the object's class.
 */
package adreport

import android.content.Context

/** Forwards interstitial-ad events to [AdEventReporter], each under its own event code. */
object InterstitialAdReporter {
    @JvmStatic
    fun reportUnitTimedEvent(
        adSource: String, context: Context, unitId: String, unitName: String, type: Long,
        adId: String, placementName: String?,
    ) {
        // Only positions change here: Context goes first and adSource follows the two labels,
        // while unitId through placementName keep the caller's order under code 11.
        AdEventReporter.reportUnitTimedEvent(
            context, 11, "interstitial", "telsavio", adSource,
            unitId, unitName, type, adId, placementName
        )
    }

    @JvmStatic
    fun reportUnitTimedError(
        adSource: String, context: Context, unitId: String, unitName: String, type: Long,
        adId: String, extra: String?, placementName: String?, errorCode: Int,
    ) {
        // The reporter takes errorCode before placementName, the reverse of this method's parameters.
        AdEventReporter.reportUnitTimedError(
            context, 12, "interstitial", "telsavio", adSource, unitId,
            unitName, type, adId, extra, errorCode, placementName
        )
    }

    @JvmStatic
    fun reportUnitTimedResult(
        adSource: String, context: Context, unitId: String, unitName: String, type: Long,
        adId: String, extra: String?, placementName: String?, errorCode: Int,
    ) {
        // Code 13 goes to reportUnitTimedResult with errorCode again placed before placementName,
        // the same swap as the error call above.
        AdEventReporter.reportUnitTimedResult(
            context, 13, "interstitial", "telsavio", adSource, unitId,
            unitName, type, adId, extra, errorCode, placementName
        )
    }

    @JvmStatic
    fun reportValueEvent(
        adSource: String, context: Context, id: String?, extra1: String?, extra2: String?,
        placementName: String?, placement: String?, adType: Long?,
    ) {
        // placement and adType arrive in that order but are handed over as adType then placement,
        // matching the order the reporter's slots take.
        AdEventReporter.reportValueEvent(
            context, 71, "interstitial", "telsavio", adSource,
            id, extra1, extra2, placementName, adType, placement
        )
    }

    @JvmStatic
    fun reportTimedEvent(
        adSource: String, context: Context, id: String?, extra1: String?, extra2: String?,
        placementName: String?, type: Long?, placement: String?,
    ) {
        // Here type already precedes placement in both the signature and the call, so the values
        // pass straight through under code 51.
        AdEventReporter.reportTimedEvent(
            context, 51, "interstitial", "telsavio", adSource,
            id, extra1, extra2, placementName, type, placement
        )
    }

    @JvmStatic
    fun reportShowEvent(
        adSource: String, context: Context, id: String?, extra1: String?, extra2: String?,
        placementName: String?, placement: String?,
    ) {
        // Unlike the rewarded reportShowEvent, this one sends an id, two extras and a placement, not
        // four extras.
        AdEventReporter.reportEvent(
            context, 31, "interstitial", "telsavio", adSource,
            id, extra1, extra2, placementName, placement
        )
    }

    @JvmStatic
    fun reportCodedEvent(
        adSource: String, context: Context, extra1: String?, extra2: String?, extra3: String?,
        extra4: String?, placementName: String?, errorCode: Int,
        placement: String?,
    ) {
        // The four extras, placementName, errorCode and placement all keep the caller's order
        // under code 32.
        AdEventReporter.reportCodedEvent(
            context, 32, "interstitial", "telsavio", adSource, extra1,
            extra2, extra3, extra4, placementName, errorCode, placement
        )
    }

    @JvmStatic
    fun reportUnitEvent(
        adSource: String, context: Context, unitId: String, unitName: String,
        adId: String, placementName: String?,
    ) {
        // placementName goes in the last slot, where the rewarded reportUnitEvent passes
        // destUrl.
        AdEventReporter.reportUnitEvent(
            context, 10, "interstitial", "telsavio", adSource, unitId, unitName,
            adId, placementName
        )
    }

    @JvmStatic
    fun reportTimedEvent41(
        adSource: String, context: Context, id: String?, extra1: String?, extra2: String?,
        placementName: String?, type: Long?, placement: String?,
    ) {
        // Takes the same arguments as reportTimedEvent but routes them to reportTimedEventDetail
        // under code 41. The rewarded reporter sends its click event under 41 through plain
        // reportEvent instead, with no type.
        AdEventReporter.reportTimedEventDetail(
            context, 41, "interstitial", "telsavio", adSource, id, extra1,
            extra2, placementName, type, placement
        )
    }
}
