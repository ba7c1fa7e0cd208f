package adjudicative;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Map;

/** Conversion data of a network that reports its own ids: campaign_id, adset_id and adgroup_id with their names. */
public final class PrimaryConversionParser {
    private PrimaryConversionParser() {
    }

    public static boolean matches(Map<String, Object> data) {
        return data.get("campaign_id") != null;
    }

    public static InstallInfoBean parse(Map<String, Object> data) {
        return ConversionFields.toBean(data, "campaign_id", "campaign", "adset_id", "adset", "adgroup_id", "adgroup");
    }
}
