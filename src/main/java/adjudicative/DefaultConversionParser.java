package adjudicative;

import android.text.TextUtils;

import com.bribeza.base.installl.bean.InstallInfoBean;

import java.util.Map;

/** Any other conversion data: the media source and campaign name, else the Play referrer's utm source. */
public final class DefaultConversionParser {
    private DefaultConversionParser() {
    }

    public static InstallInfoBean parse(Map<String, Object> data, String gpUtmSource) {
        InstallInfoBean bean = ConversionFields.toBean(data, null, "campaign", null, null, null, null);
        if (TextUtils.isEmpty(bean.getUtmSource())) {
            bean.setUtmSource(gpUtmSource);
        }
        return bean;
    }
}
