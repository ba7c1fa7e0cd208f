package adjudicative;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Map;

/** Conversion data whose ids came on the attribution link: af_c_id, af_adset_id and af_ad_id with their names. */
public final class SecondaryConversionParser {
    private SecondaryConversionParser() {
    }

    public static boolean matches(Map<String, Object> data) {
        return data.get("af_c_id") != null;
    }

    public static InstallInfoBean parse(Map<String, Object> data) {
        return ConversionFields.toBean(data, "af_c_id", "campaign", "af_adset_id", "af_adset", "af_ad_id", "af_ad");
    }
}
