/*
 * Carries install attribution, campaign and device details as a Gson-mapped object whose JSON keys
 * come from the @SerializedName annotations, not the field names. Callers fill it through setters
 * only. There are no getters, so its values leave the class only through reflection-based
 * serialization such as Gson's. Every string field starts as an empty string except
 * fbInstallReferrer, which starts null, and the numeric and boolean fields start at 0 and false.
 */
package undid;

import com.google.gson.annotations.SerializedName;

public class AttributionData {
    @SerializedName("install_source")
    private String installSource = "";

    /**
     * Serialized under the short key did, so a JSON consumer must look for did, not deviceId; the
     * same kind of renaming applies to cnl, pcnl, cv and lang.
     */
    @SerializedName("did")
    private String deviceId = "";

    @SerializedName("cnl")
    private String channel = "";

    @SerializedName("gaid")
    private String gaid = "";

    @SerializedName("pcnl")
    private String partnerChannel = "";

    @SerializedName("utm_source")
    private String utmSource = "";

    @SerializedName("utm_content")
    private String utmContent = "";

    @SerializedName("utm_medium")
    private String utmMedium = "";

    @SerializedName("utm_medium_name")
    private String utmMediumName = "";

    @SerializedName("utm_campaign")
    private String utmCampaign = "";

    @SerializedName("utm_campaign_name")
    private String utmCampaignName = "";

    @SerializedName("utm_creative_id")
    private String utmCreativeId = "";

    @SerializedName("utm_creative_name")
    private String utmCreativeName = "";

    @SerializedName("utm_country")
    private String utmCountry = "";

    @SerializedName("mcc")
    private String mcc = "";

    @SerializedName("mnc")
    private String mnc = "";

    @SerializedName("pkg")
    private String pkg = "";

    @SerializedName("lang")
    private String language = "";

    @SerializedName("cv")
    private String cv = "";

    /**
     * Not initialised, so it stays null until setFbInstallReferrer is called; a default Gson
     * instance leaves null fields out of its output, whereas the empty-string fields are written
     * as "".
     */
    @SerializedName("fb_install_referrer")
    private String fbInstallReferrer;

    @SerializedName("uid")
    private String uid = "";

    @SerializedName("token")
    private String token = "";

    /**
     * Stored exactly as passed to setTimestamp and written under ts, with no conversion; it stays
     * 0 if never set.
     */
    @SerializedName("ts")
    private long timestamp;

    @SerializedName("is_rooted")
    private boolean rooted = false;

    @SerializedName("is_vpn_used")
    private boolean vpnUsed = false;

    @SerializedName("phone_brand")
    private String phoneBrand = "";

    @SerializedName("phone_model")
    private String phoneModel = "";

    /**
     * Final and fixed to Android, with no setter, so every instance reports the same os value.
     */
    @SerializedName("os")
    private final String os = "Android";

    @SerializedName("os_ver")
    private String osVer = "";

    /**
     * Leaves all fields at their declared defaults; values are applied afterwards through the
     * setters.
     */
    public AttributionData() {
    }

    /**
     * The setters store the argument as given, including null, which replaces the empty-string
     * default.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUtmMediumName(String utmMediumName) {
        this.utmMediumName = utmMediumName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setVpnUsed(boolean vpnUsed) {
        this.vpnUsed = vpnUsed;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUtmCountry(String utmCountry) {
        this.utmCountry = utmCountry;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtmCreativeId(String utmCreativeId) {
        this.utmCreativeId = utmCreativeId;
    }

    public void setFbInstallReferrer(String fbInstallReferrer) {
        this.fbInstallReferrer = fbInstallReferrer;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setPartnerChannel(String partnerChannel) {
        this.partnerChannel = partnerChannel;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public void setUtmCreativeName(String utmCreativeName) {
        this.utmCreativeName = utmCreativeName;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setUtmCampaignName(String utmCampaignName) {
        this.utmCampaignName = utmCampaignName;
    }

    public void setInstallSource(String installSource) {
        this.installSource = installSource;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }
}
