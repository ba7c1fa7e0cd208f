/*
 * Gson model for the server list response, holding the ad flag, the server groups and the special
 * region, language and MCC lists.
 */
package com.fendalor.vpn.common.regions.server.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServerResponse {

    @SerializedName("show_ad")
    public boolean showAdAvailable;

    // Empty rather than null, so the empty fallback of ServerConfigManager.loadLocalDefault can be
    // tagged and iterated.
    @SerializedName("server_list")
    public List<ServerGroup> serverGroups = new ArrayList<>();

    @SerializedName("special_region")
    public List<String> specialRegion;

    @SerializedName("special_lang")
    public List<String> specialLang;

    @SerializedName("special_language")
    public List<String> specialLanguage;

    @SerializedName("special_mcc")
    public List<String> specialMcc;

    private String responseSource;

    /**
     * Only groups already in serverGroups get the tag, so groups added later keep their own
     * responseSource.
     */
    public void setResponseSource(String responseSource) {
        this.responseSource = responseSource;
        for (ServerGroup group : serverGroups) {
            group.setResponseSource(responseSource);
        }
    }
}
