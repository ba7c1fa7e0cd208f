/*
 * Sends each rewarded-ad event to AdEventReporter with the Context first, then a per-method
 * numeric event code, the "rewarded" label and a constant second label, then adSource and the
 * caller's values. Nothing is stored or checked, so nulls pass straight through. Four methods
 * share the reportEvent call, which takes five nullable strings after adSource. Only the event
 * code and what goes into those five slots set them apart: codes 31 and 61 send four extras plus
 * placementName, and codes 62 and 41 send a type or id, two extras, placementName and placement.
 */
package adreport

import android.content.Context

/** Forwards rewarded-ad events to [AdEventReporter], each under its own event code. */
object RewardedAdReporter {
    @JvmStatic
    fun reportUnitTimedEvent(
        adSource: String, context: Context, unitId: String, unitName: String, type: Long,
        adId: String, placementName: String?,
    ) {
        // Code 11 with the unit fields in the caller's order; type is a non-null Long here, unlike
        // the nullable type of reportTimedEvent.
        AdEventReporter.reportUnitTimedEvent(
            context, 11, "rewarded", "telsavio", adSource,
            unitId, unitName, type, adId, placementName
        )
    }

    @JvmStatic
    fun reportUnitTimedResult(
        adSource: String, context: Context, unitId: String, unitName: String, type: Long,
        adId: String, extra: String?, placementName: String?, errorCode: Int,
    ) {
        // This method takes placementName before errorCode, but the reporter expects errorCode first, so
        // the two are swapped here.
        AdEventReporter.reportUnitTimedResult(
            context, 13, "rewarded", "telsavio", adSource,
            unitId, unitName, type, adId, extra, errorCode, placementName
        )
    }

    @JvmStatic
    fun reportUnitTimedError(
        adSource: String, context: Context, unitId: String, unitName: String, type: Long,
        adId: String, extra: String?, placementName: String?, errorCode: Int,
    ) {
        // Same errorCode/placementName swap as the result call; 11, 12 and 13 are the unit-level timed
        // event, error and result codes.
        AdEventReporter.reportUnitTimedError(
            context, 12, "rewarded", "telsavio", adSource, unitId,
            unitName, type, adId, extra, errorCode, placementName
        )
    }

    @JvmStatic
    fun reportValueEvent(
        adSource: String, context: Context, id: String?, extra1: String?, extra2: String?,
        placementName: String?, placement: String?, adType: Long?,
    ) {
        // The signature lists placement before adType, but the reporter receives adType first; the
        // interstitial version swaps them the same way.
        AdEventReporter.reportValueEvent(
            context, 71, "rewarded", "telsavio", adSource,
            id, extra1, extra2, placementName, adType, placement
        )
    }

    @JvmStatic
    fun reportTimedEvent(
        adSource: String, context: Context, id: String?, extra1: String?, extra2: String?,
        placementName: String?, type: Long?, placement: String?,
    ) {
        // type and placement keep the caller's order under code 51, and either may be null.
        AdEventReporter.reportTimedEvent(
            context, 51, "rewarded", "telsavio", adSource,
            id, extra1, extra2, placementName, type, placement
        )
    }

    @JvmStatic
    fun reportUnitEvent(
        adSource: String, context: Context, unitId: String, unitName: String,
        adId: String, destUrl: String?,
    ) {
        // Code 10 is the only unit-level call here without a type; unitId, unitName and adId are
        // non-null, while destUrl may be null.
        AdEventReporter.reportUnitEvent(
            context, 10, "rewarded", "telsavio", adSource,
            unitId, unitName, adId, destUrl
        )
    }

    @JvmStatic
    fun reportEvent62(
        adSource: String, context: Context, type: String?, extra1: String?, extra2: String?,
        placementName: String?, placement: String?,
    ) {
        // The String type goes in the first of reportEvent's five string slots, the one
        // reportClickEvent fills with id. The two calls have the same shape, so only code 62
        // versus 41 tells them apart.
        AdEventReporter.reportEvent(
            context, 62, "rewarded", "telsavio", adSource,
            type, extra1, extra2, placementName, placement
        )
    }

    @JvmStatic
    fun reportCodedEvent(
        adSource: String, context: Context, extra1: String?, extra2: String?, extra3: String?,
        extra4: String?, placementName: String?, errorCode: Int,
        placement: String?,
    ) {
        // Under code 32 the arguments keep the caller's order, with the Int errorCode sitting
        // between placementName and placement.
        AdEventReporter.reportCodedEvent(
            context, 32, "rewarded", "telsavio", adSource, extra1, extra2, extra3, extra4,
            placementName, errorCode, placement
        )
    }

    @JvmStatic
    fun reportShowEvent(
        adSource: String, context: Context, extra1: String?, extra2: String?, extra3: String?,
        extra4: String?, placementName: String?,
    ) {
        // Four extras and placementName fill all five string slots, so this call has no separate
        // placement value.
        AdEventReporter.reportEvent(
            context, 31, "rewarded", "telsavio", adSource, extra1, extra2, extra3,
            extra4, placementName
        )
    }

    @JvmStatic
    fun reportEvent61(
        adSource: String, context: Context, extra1: String?, extra2: String?, extra3: String?,
        extra4: String?, placementName: String?,
    ) {
        // Parameters and call match reportShowEvent except for code 61, so calling one in place of
        // the other changes only the reported code.
        AdEventReporter.reportEvent(
            context, 61, "rewarded", "telsavio", adSource, extra1, extra2, extra3,
            extra4, placementName
        )
    }

    @JvmStatic
    fun reportClickEvent(
        adSource: String, context: Context, id: String?, extra1: String?, extra2: String?,
        placementName: String?, placement: String?,
    ) {
        // Code 41 matches the interstitial reportTimedEvent41 code, but here it goes through
        // reportEvent and carries no type value.
        AdEventReporter.reportEvent(
            context, 41, "rewarded", "telsavio", adSource, id, extra1, extra2,
            placementName, placement
        )
    }
}
