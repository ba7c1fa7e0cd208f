/*
 * Holds the cloud configuration that Gson fills from JSON, mapping each field to the key in its
 * @SerializedName. The two VPN-time getters turn a zero into a default and store it back, so the
 * first read fixes the value for every later read. Other getters return fields as they were
 * deserialized or set.
 */
package com.fendalor.vpn.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CloudConfigResponse {
    @SerializedName("vpn_time_normal")
    private int mVpnTimeNormalSec;
    @SerializedName("vpn_time_video")
    private int mVpnTimeVideoSec;
    @SerializedName("cloud_update_delay")
    private long mCloudUpdateDelayMs;
    @SerializedName("spec_country_list")
    private List<String> mSpecCountryList;
    @SerializedName("pre_cot_time")
    private int mPreCotTimeSec;
    @SerializedName("upgrade_config")
    private UpgradeConfigBean mUpgradeConfig = new UpgradeConfigBean();
    @SerializedName("is_probability")
    private boolean isProbability = false;
    @SerializedName("pay_promote_country")
    private List<String> mPayPromoteCountry = new ArrayList<>();


    /**
     * Zero means absent, so the default 5400 seconds is written into the field and
     * getVpnTimeNormalMin sees it as well; a negative value passes through unchanged.
     */
    public int getVpnTimeNormalSec() {
        if (mVpnTimeNormalSec == 0) {
            mVpnTimeNormalSec = 5400;
        }
        return mVpnTimeNormalSec;
    }

    /**
     * Applies the same 5400 default, then divides as integers: 5400 / 60 = 90, and 150 seconds
     * would give 2.
     */
    public int getVpnTimeNormalMin() {
        if (mVpnTimeNormalSec == 0) {
            mVpnTimeNormalSec = 5400;
        }
        return mVpnTimeNormalSec / 60;
    }

    /**
     * Zero becomes 7200 seconds and is kept in the field.
     */
    public int getVpnTimeVideoSec() {
        if (mVpnTimeVideoSec == 0) {
            mVpnTimeVideoSec = 7200;
        }
        return mVpnTimeVideoSec;
    }

    /**
     * Goes through getVpnTimeVideoSec so the default applies: 7200 * 1000 = 7,200,000 ms.
     */
    public int getVpnTimeVideoMsc() {
        return getVpnTimeVideoSec() * 1000;
    }

    /**
     * Fixed at 1,800,000 ms (30 minutes) and not read from the payload.
     */
    public int getTrailVipTimeVideoMsc() {
        return 1800000;
    }


    public long getCloudUpdateDelayMs() {
        return mCloudUpdateDelayMs;
    }

    public void setCloudUpdateDelayMs(long cloudUpdateDelayMs) {
        mCloudUpdateDelayMs = cloudUpdateDelayMs;
    }

    /**
     * This field has no initializer, so it is null when the key is missing from the payload.
     */
    public List<String> getSpecCountryList() {
        return mSpecCountryList;
    }

    public void setSpecCountryList(List<String> specCountryList) {
        mSpecCountryList = specCountryList;
    }

    /**
     * Starts as a fresh UpgradeConfigBean, so a payload without the key still yields an instance.
     */
    public UpgradeConfigBean getUpgradeConfig() {
        return mUpgradeConfig;
    }

    /**
     * Unlike the VPN times, zero is returned as is, with no default.
     */
    public int getPreCotTimeSec() {
        return mPreCotTimeSec;
    }

    public boolean isProbability() {
        return isProbability;
    }


    public void setProbability(boolean probability) {
        isProbability = probability;
    }

    public void setPreCotTimeSec(int preCotTimeSec) {
        mPreCotTimeSec = preCotTimeSec;
    }

    public void setVpnTimeVideoSec(int vpnTimeVideoSec) {
        mVpnTimeVideoSec = vpnTimeVideoSec;
    }

    public void setVpnTimeNormalSec(int vpnTimeNormalSec) {
        mVpnTimeNormalSec = vpnTimeNormalSec;
    }

    public List<String> getPayPromoteCountry() {
        return mPayPromoteCountry;
    }

    public void setPayPromoteCountry(List<String> payPromoteCountry) {
        mPayPromoteCountry = payPromoteCountry;
    }

}
