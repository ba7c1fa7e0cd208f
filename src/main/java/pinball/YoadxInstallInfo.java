/*
 * Carries the install info's utm values as ten private string fields, each with a setter and none
 * with a getter; a field never set stays null.
 */
package pinball;

/** The utm fields of the install info, kept as JSON for the ad code. */
public class YoadxInstallInfo {
    /**
     * The order differs from InstallReportRequest's fields: here utmContent comes before
     * utmMedium.
     */
    private String utmSource;
    private String utmCampaign;
    private String utmCampaignName;
    private String utmContent;
    private String utmMedium;
    private String utmMediumName;
    private String utmCountry;
    private String utmCreativeId;
    private String utmCreativeName;
    /**
     * The one field that InstallReportRequest lacks; the other nine match its utm fields by name.
     */
    private String utmMediaSource;

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmCampaignName(String utmCampaignName) {
        this.utmCampaignName = utmCampaignName;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void setUtmMediumName(String utmMediumName) {
        this.utmMediumName = utmMediumName;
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

    public void setUtmMediaSource(String utmMediaSource) {
        this.utmMediaSource = utmMediaSource;
    }
}
