package region;

import android.content.Context;

import breastsummer.RegionsRepository;

/** The country code of the region the device is in, empty before it is known. */
public final class CountryProvider {
    private CountryProvider() {
    }

    public static String getCountryCode(Context context) {
        RegionsRepository.RegionInfo info = RegionsRepository.getInstance().current();
        return info == null ? "" : info.getDescription();
    }
}
