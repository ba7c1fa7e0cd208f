/*
 * Ad-side settings: cloud config is always on, and the server-list address is built from the base
 * URL.
 */
package com.fendalor.vpn.common.ad;

import oman.ApiConfig;

public class AdSettings {
    public static final AdSettings INSTANCE = new AdSettings();

    private AdSettings() {
    }

    public boolean isCloudConfigEnabled() {
        return true;
    }

    /** The backend's server list endpoint. */
    public String getServerListUrl() {
        // This is plain concatenation, so the base URL must end with a slash.
        return ApiConfig.getBaseUrl() + "api/server/list";
    }
}
