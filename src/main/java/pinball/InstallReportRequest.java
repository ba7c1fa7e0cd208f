/*
 * Holds one install report body: gpReferrerUrl, infoSource, cpiCost, adjustReferrer and afReferrer
 * are public fields assigned directly, while the channel fields, the utm fields and
 * adjustFbReferrer are private and written only through their setters. No getters are declared,
 * and any field left unset stays null.
 */
package pinball;

/** Body of the install report: where the install came from. */
public class InstallReportRequest {
    /**
     * Public with no setter, like the four fields after it, so callers assign these straight.
     */
    public String gpReferrerUrl;
    public String infoSource;
    public String cpiCost;
    public String adjustReferrer;
    public String afReferrer;
    /**
     * From here on every field is private and has a matching setter, and none has a getter.
     */
    private String cnl;
    private String pCnl;
    private String utmSource;
    private String utmCampaign;
    private String utmCampaignName;
    private String utmMedium;
    private String utmMediumName;
    private String utmContent;
    private String utmCountry;
    private String utmCreativeId;
    private String utmCreativeName;
    /**
     * Unlike adjustReferrer above, this one is private, so it is written through
     * setAdjustFbReferrer.
     */
    private String adjustFbReferrer;

    public void setCnl(String cnl) {
        this.cnl = cnl;
    }

    public void setPCnl(String pCnl) {
        this.pCnl = pCnl;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmCampaignName(String utmCampaignName) {
        this.utmCampaignName = utmCampaignName;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void setUtmMediumName(String utmMediumName) {
        this.utmMediumName = utmMediumName;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public void setUtmCountry(String utmCountry) {
        this.utmCountry = utmCountry;
    }

    public void setUtmCreativeId(String utmCreativeId) {
        this.utmCreativeId = utmCreativeId;
    }

    public void setUtmCreativeName(String utmCreativeName) {
        this.utmCreativeName = utmCreativeName;
    }

    public void setAdjustFbReferrer(String adjustFbReferrer) {
        this.adjustFbReferrer = adjustFbReferrer;
    }
}
