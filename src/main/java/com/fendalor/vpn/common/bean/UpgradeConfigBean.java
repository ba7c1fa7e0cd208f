/*
 * Gson fills this update offer from the cloud config, matching JSON keys to the private fields.
 * Only getters are exposed, so the offer is read-only after parsing.
 */
package com.fendalor.vpn.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The update offer in the cloud config: shown when its version code is at least the app's.
 */
public class UpgradeConfigBean {
    /**
     * A key missing from the JSON leaves its field at the Java default, so an absent version_code
     * reads as 0 and an absent url as null.
     */
    @SerializedName("version_code")
    private int mVersionCode;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("update_desc")
    private String mUpdateDesc;
    @SerializedName("force_update")
    private boolean mForceUpdate;
    @SerializedName("jump_type")
    private int mJumpType;
    @SerializedName("url")
    private String mUrl;

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUpdateDesc() {
        return mUpdateDesc;
    }

    public boolean getForceUpdate() {
        return mForceUpdate;
    }

    public int getJumpType() {
        return mJumpType;
    }

    public String getUrl() {
        return mUrl;
    }
}
