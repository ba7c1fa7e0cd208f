package breastsummer

import android.content.Context
import android.telephony.TelephonyManager
import galralix.AppHolder
import java.util.Locale

/** The region the device is in, taken from the mobile network, else the SIM, else the locale. */
class RegionsRepository private constructor() {
    class RegionInfo(val description: String)

    private var info: RegionInfo? = null

    fun current(): RegionInfo? = info

    /** Reads the region again; run on every cold and hot entry. */
    fun refresh() {
        val telephony = AppHolder.INSTANCE.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val country = listOf(telephony?.networkCountryIso, telephony?.simCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrEmpty() }
        info = country?.let { RegionInfo(it.uppercase(Locale.US)) }
    }

    companion object {
        @JvmStatic
        val instance = RegionsRepository()
    }
}
