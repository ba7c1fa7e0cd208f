/*
 * Each public method picks a fixed set of named values and passes them to the one private send,
 * which builds the bundle. Several methods only forward to another. reportUnitTimedResult sends
 * exactly what reportUnitTimedError sends. reportTimedEventDetail and reportValueEvent both go
 * through reportTimedEvent. The code, type, SDK and source are common to every event.
 */
package adreport

import android.content.Context
import android.os.Bundle

import analytics.AnalyticsLogger

/**
 * Sends the coded ad events of [InterstitialAdReporter] and [RewardedAdReporter] to the app's analytics, as
 * the event "ad_<type>_<code>" with the SDK, the ad source and the event's own values.
 */
object AdEventReporter {
    /**
     * The unit id, unit name and ad id are non-null, so they are always sent; placement_name is
     * left out when null.
     */
    @JvmStatic
    fun reportUnitEvent(
        context: Context, code: Int, type: String, sdk: String, source: String,
        unitId: String, unitName: String, adId: String, placementName: String?,
    ) = send(context, code, type, sdk, source,
        "unit_id" to unitId, "unit_name" to unitName, "ad_id" to adId, "placement_name" to placementName)

    @JvmStatic
    fun reportUnitTimedEvent(
        context: Context, code: Int, type: String, sdk: String, source: String,
        unitId: String, unitName: String, time: Long, adId: String, placementName: String?,
    ) = send(context, code, type, sdk, source, "unit_id" to unitId, "unit_name" to unitName,
        "time" to time, "ad_id" to adId, "placement_name" to placementName)

    /**
     * error_code is an Int, so it is always sent, even when 0; a null message is dropped.
     */
    @JvmStatic
    fun reportUnitTimedError(
        context: Context, code: Int, type: String, sdk: String, source: String, unitId: String,
        unitName: String, time: Long, adId: String, message: String?, errorCode: Int, placementName: String?,
    ) = send(context, code, type, sdk, source, "unit_id" to unitId, "unit_name" to unitName, "time" to time,
        "ad_id" to adId, "message" to message, "error_code" to errorCode, "placement_name" to placementName)

    @JvmStatic
    fun reportUnitTimedResult(
        context: Context, code: Int, type: String, sdk: String, source: String, unitId: String,
        unitName: String, time: Long, adId: String, message: String?, errorCode: Int, placementName: String?,
    ) = reportUnitTimedError(context, code, type, sdk, source, unitId, unitName, time, adId, message, errorCode,
        placementName)

    @JvmStatic
    fun reportTimedEvent(
        context: Context, code: Int, type: String, sdk: String, source: String, id: String?, extra1: String?,
        extra2: String?, placementName: String?, time: Long?, placement: String?,
    ) = send(context, code, type, sdk, source, "id" to id, "extra1" to extra1, "extra2" to extra2,
        "placement_name" to placementName, "time" to time, "placement" to placement)

    @JvmStatic
    fun reportTimedEventDetail(
        context: Context, code: Int, type: String, sdk: String, source: String, id: String?, extra1: String?,
        extra2: String?, placementName: String?, time: Long?, placement: String?,
    ) = reportTimedEvent(context, code, type, sdk, source, id, extra1, extra2, placementName, time, placement)

    /**
     * The value goes through reportTimedEvent, so it is sent under the key "time", not "value"; a
     * value of 1500 arrives as time=1500.
     */
    @JvmStatic
    fun reportValueEvent(
        context: Context, code: Int, type: String, sdk: String, source: String, id: String?, extra1: String?,
        extra2: String?, placementName: String?, value: Long?, placement: String?,
    ) = reportTimedEvent(context, code, type, sdk, source, id, extra1, extra2, placementName, value, placement)

    @JvmStatic
    fun reportEvent(
        context: Context, code: Int, type: String, sdk: String, source: String, id: String?, extra1: String?,
        extra2: String?, extra3: String?, placement: String?,
    ) = send(context, code, type, sdk, source, "id" to id, "extra1" to extra1, "extra2" to extra2,
        "extra3" to extra3, "placement" to placement)

    @JvmStatic
    fun reportCodedEvent(
        context: Context, code: Int, type: String, sdk: String, source: String, id: String?, extra1: String?,
        extra2: String?, message: String?, placementName: String?, errorCode: Int, placement: String?,
    ) = send(context, code, type, sdk, source, "id" to id, "extra1" to extra1, "extra2" to extra2,
        "message" to message, "placement_name" to placementName, "error_code" to errorCode, "placement" to placement)

    /**
     * Pairs are put in the order given, so if a name appears twice the later value replaces the
     * earlier one in the Bundle.
     */
    private fun send(context: Context, code: Int, type: String, sdk: String, source: String,
                     vararg values: Pair<String, Any?>) {
        val params = Bundle()
        // sdk and ad_source are put unconditionally, so every event carries them.
        params.putString("sdk", sdk)
        params.putString("ad_source", source)
        for ((name, value) in values) {
            // The runtime type picks the Bundle method, so a Long stays a long and an Int stays an
            // int; anything else is sent as its toString.
            when (value) {
                // A null is skipped rather than sent as the text "null", so an absent optional
                // field is simply missing from the event.
                null -> {}
                is Long -> params.putLong(name, value)
                is Int -> params.putInt(name, value)
                else -> params.putString(name, value.toString())
            }
        }
        // For example, code 2 and type "rewarded" give ad_rewarded_2.
        AnalyticsLogger.logEvent(context, "ad_${type}_$code", params)
    }
}
