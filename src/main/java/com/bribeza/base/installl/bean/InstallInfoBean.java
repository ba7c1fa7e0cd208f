/*
 * Holds install-attribution data for Gson: the Google Play referrer and its UTM values, Adjust and
 * AppsFlyer referrers, a channel pair and a CPI cost, each exposed through plain getters and
 * setters with no checks. Every field carries a @SerializedName equal to its own name, so the JSON
 * keys stay fixed even if a Java field is renamed. Unset values keep their initializers: an empty
 * string for the four referrer fields, the configured default channel for both channel fields, and
 * null for the rest.
 */
package com.bribeza.base.installl.bean;

import caffre.ChannelConfig;

import com.google.gson.annotations.SerializedName;

public class InstallInfoBean {

    //google play referrer
    @SerializedName("mGpReferrerUrl")
    private String mGpReferrerUrl = "";

    // utm_source参数
    @SerializedName("mUtmSource")
    private String mUtmSource;

    // utm_medium参数
    @SerializedName("mUtmMedium")
    private String mUtmMedium;

    // utm_campaign参数
    @SerializedName("mUtmCampaign")
    private String mUtmCampaign;

    // utm_content参数
    @SerializedName("mUtmContent")
    private String mUtmContent;


    /**
     * The six fields from here to mUtmCreativeId, like the utm ones above, start as null and
     * change only through their setters or through deserialized JSON.
     */
    @SerializedName("mUtmCampaignName")
    private String mUtmCampaignName;

    @SerializedName("mUtmMediumName")
    private String mUtmMediumName;

    @SerializedName("mUtmCreativeName")
    private String mUtmCreativeName;

    @SerializedName("mUtmCountry")
    private String mUtmCountry;


    @SerializedName("mUtmMediaSource")
    private String mUtmMediaSource;

    @SerializedName("mUtmCreativeId")
    private String mUtmCreativeId;

    //install info source
    @SerializedName("mInfoSource")
    private String mInfoSource;

    //referrer url
    @SerializedName("mReferrerUrl")
    private String mReferrerUrl;

    //google play referrer utm_source
    @SerializedName("mGpReferrerUtmSource")
    private String mGpReferrerUtmSource;

    //Adjust 的 referrer
    @SerializedName("mAdjustReferrer")
    private String mAdjustReferrer = "";

    //Adjust facebook referrer
    @SerializedName("mAdjustFbReferrer")
    private String mAdjustFbReferrer = "";

    //AppsFlyers 的Referrer
    @SerializedName("mAfReferrer")
    private String mAfReferrer = "";

    /**
     * Read from ChannelConfig.DEFAULT when the object is constructed, and getPCnl returns it.
     * There is no setter, so after construction only deserialized JSON can change it.
     */
    @SerializedName("mPCnl")
    private String mPCnl = ChannelConfig.DEFAULT.getChannel();

    /**
     * Relies on declaration order: Java runs field initializers from top to bottom, so mCnl copies
     * the channel that mPCnl has just received. Declared above mPCnl, it would start as null.
     */
    @SerializedName("mCnl")
    private String mCnl = mPCnl;

    /**
     * Kept as a string exactly as given; nothing here parses it or checks that it is a number.
     */
    @SerializedName("mCpiCost")
    private String mCpiCost;

    /**
     * Setters store the argument as is, so passing null replaces the empty-string default of a
     * referrer field with null.
     */
    public void setAdjustFbReferrer(String adjustFbReferrer) {
        mAdjustFbReferrer = adjustFbReferrer;
    }

    public void setAdjustReferrer(String adjustReferrer) {
        mAdjustReferrer = adjustReferrer;
    }

    public void setAfReferrer(String afReferrer) {
        mAfReferrer = afReferrer;
    }

    /**
     * Changes only mCnl and leaves mPCnl at its construction value, so after this call getCnl and
     * getPCnl can return different channels.
     */
    public void setCnl(String cnl) {
        mCnl = cnl;
    }


    public void setCpiCost(String cpiCost) {
        mCpiCost = cpiCost;
    }


    public void setGpReferrerUrl(String gpReferrerUrl) {
        mGpReferrerUrl = gpReferrerUrl;
    }

    public void setGpReferrerUtmSource(String gpReferrerUtmSource) {
        mGpReferrerUtmSource = gpReferrerUtmSource;
    }

    public void setInfoSource(String infoSource) {
        mInfoSource = infoSource;
    }

    public void setReferrerUrl(String referrerUrl) {
        mReferrerUrl = referrerUrl;
    }

    public void setUtmCampaign(String utmCampaign) {
        mUtmCampaign = utmCampaign;
    }

    public void setUtmCampaignName(String utmCampaignName) {
        mUtmCampaignName = utmCampaignName;
    }

    public void setUtmContent(String utmContent) {
        mUtmContent = utmContent;
    }

    public void setUtmCountry(String utmCountry) {
        mUtmCountry = utmCountry;
    }

    public void setUtmCreativeId(String utmCreativeId) {
        mUtmCreativeId = utmCreativeId;
    }

    public void setUtmCreativeName(String utmCreativeName) {
        mUtmCreativeName = utmCreativeName;
    }

    public void setUtmMediaSource(String utmMediaSource) {
        mUtmMediaSource = utmMediaSource;
    }

    public void setUtmMedium(String utmMedium) {
        mUtmMedium = utmMedium;
    }

    public void setUtmMediumName(String utmMediumName) {
        mUtmMediumName = utmMediumName;
    }

    public void setUtmSource(String utmSource) {
        mUtmSource = utmSource;
    }

    public String getAdjustFbReferrer() {
        return mAdjustFbReferrer;
    }

    public String getAdjustReferrer() {
        return mAdjustReferrer;
    }

    public String getAfReferrer() {
        return mAfReferrer;
    }

    public String getCnl() {
        return mCnl;
    }

    public String getCpiCost() {
        return mCpiCost;
    }

    public String getGpReferrerUrl() {
        return mGpReferrerUrl;
    }

    public String getGpReferrerUtmSource() {
        return mGpReferrerUtmSource;
    }

    public String getInfoSource() {
        return mInfoSource;
    }

    public String getPCnl() {
        return mPCnl;
    }


    public String getReferrerUrl() {
        return mReferrerUrl;
    }

    public String getUtmCampaign() {
        return mUtmCampaign;
    }

    public String getUtmCampaignName() {
        return mUtmCampaignName;
    }

    public String getUtmContent() {
        return mUtmContent;
    }

    public String getUtmCountry() {
        return mUtmCountry;
    }

    public String getUtmCreativeId() {
        return mUtmCreativeId;
    }

    public String getUtmCreativeName() {
        return mUtmCreativeName;
    }

    public String getUtmMediaSource() {
        return mUtmMediaSource;
    }

    public String getUtmMedium() {
        return mUtmMedium;
    }

    public String getUtmMediumName() {
        return mUtmMediumName;
    }

    public String getUtmSource() {
        return mUtmSource;
    }

}
