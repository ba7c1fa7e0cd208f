package adjudicative;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Map;

/** Builds install info from AppsFlyer's conversion data of a non-organic install, by the parsers' field names. */
final class ConversionFields {
    private ConversionFields() {
    }

    static String get(Map<String, Object> data, String key) {
        Object value = key == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The media source is the utm source; the raw data is kept as the AppsFlyer referrer, "key=value&" each. */
    static InstallInfoBean toBean(Map<String, Object> data, String campaignIdKey, String campaignKey, String mediumKey,
                                  String mediumNameKey, String creativeIdKey, String creativeNameKey) {
        InstallInfoBean bean = new InstallInfoBean();
        bean.setUtmSource(get(data, "media_source"));
        bean.setUtmMediaSource(get(data, "media_source"));
        bean.setUtmCampaign(get(data, campaignIdKey));
        bean.setUtmCampaignName(get(data, campaignKey));
        bean.setUtmMedium(get(data, mediumKey));
        bean.setUtmMediumName(get(data, mediumNameKey));
        bean.setUtmCreativeId(get(data, creativeIdKey));
        bean.setUtmCreativeName(get(data, creativeNameKey));
        bean.setInfoSource("af");
        StringBuilder raw = new StringBuilder();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            raw.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        bean.setAfReferrer(raw.toString());
        return bean;
    }
}
