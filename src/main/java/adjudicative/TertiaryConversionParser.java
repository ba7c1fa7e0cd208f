package adjudicative;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Map;

/** Conversion data of a network that names only the publisher's site (af_siteid) and channel (af_channel). */
public final class TertiaryConversionParser {
    private TertiaryConversionParser() {
    }

    public static boolean matches(Map<String, Object> data) {
        return data.get("af_siteid") != null;
    }

    public static InstallInfoBean parse(Map<String, Object> data) {
        return ConversionFields.toBean(data, null, "campaign", "af_siteid", "af_channel", null, null);
    }
}
