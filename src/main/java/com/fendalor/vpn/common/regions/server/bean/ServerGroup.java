/*
 * Holds one server group that Gson reads from the server list JSON and that moves between Android
 * components as a Parcelable. The list getters sort the shared servers list in place. They stamp
 * each profile with the group's isoCode and groupId, then filter by the VIP or auto flag, so
 * callers get the group's own Profile objects. The smart getters build on the normal and VIP lists
 * and drop servers whose formatted address converts to a number no greater than zero, unless that
 * would leave nothing. mode picks the group key, the display name and the isAllVip rule.
 */
package com.fendalor.vpn.common.regions.server.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.github.shadowsocks.database.Profile;
import com.google.gson.annotations.SerializedName;

import network.AddressUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerGroup implements Parcelable{
    @SerializedName("iso_code")
    public String isoCode;
    @SerializedName("group_id")
    public String groupId;
    @SerializedName("desc")
    public String description;
    @SerializedName("normal_show_cnt")
    public int normalShowCount;
    @SerializedName("vip_show_cnt")
    public int vipShowCount;
    @SerializedName("servers")
    public ArrayList<Profile> servers;
    /**
     * Has no SerializedName, so Gson fills it only from a JSON key named mode. Values 0 and 1 pick
     * their own branches in getGroupKey, getModeName and isAllVip, and other values fall to the
     * defaults.
     */
    public int mode;
    /**
     * Tag pushed down from ServerResponse.setResponseSource; it is the last field in both
     * writeToParcel and the Parcel constructor.
     */
    private String responseSource;

    public void setResponseSource(String responseSource) {
        this.responseSource = responseSource;
    }

    public String getResponseSource() {
        return responseSource;
    }

    @NonNull
    public ArrayList<Profile> getNormalServers() {
        ArrayList<Profile> list = new ArrayList<>();
        if (servers == null) return list;
        // Sorting reorders the servers field itself using Profile's natural ordering, so every
        // later read of servers, including the parcel, sees the sorted order.
        Collections.sort(servers);
        for (Profile profile : servers) {
            // The stamp is written onto each profile, VIP or not, so a profile still names its
            // group's isoCode and groupId once it is taken out of the group.
            profile.setIsoCode(isoCode);
            profile.setGroupId(groupId);
            if (!profile.isVip()) {
                list.add(profile);
            }
        }
        return list;
    }

    /**
     * 根据模式生成分组key
     */
    public String getGroupKey() {
        // For groupId "7", mode 0 gives "7_single" and mode 1 gives "7_smart". Any other mode
        // gives the bare "smart", which is the same key for every such group.
        switch (mode) {
            case 0:
                return groupId + "_" + "single";
            case 1:
                return groupId + "_" + "smart";
            default:
                return "smart";
        }
    }

    @NonNull
    public ArrayList<Profile> getVipServers() {
        ArrayList<Profile> list = new ArrayList<>();
        if (servers == null) return list;
        Collections.sort(servers);
        for (Profile profile : servers) {
            profile.setIsoCode(isoCode);
            profile.setGroupId(groupId);
            if (profile.isVip()) {
                list.add(profile);
            }
        }
        return list;
    }

    public boolean isAllVip() {
        if (servers == null) return false;
        // In modes 1 and 2 every server must be VIP, so an empty list returns true. Mode 0 counts
        // only when the group holds exactly one server. Any other mode or size, and a null list,
        // gives false.
        if (mode == 1 || mode == 2) {
            for (Profile profile : servers) {
                if (!profile.isVip()) {
                    return false;
                }
            }
            return true;
        } else if (mode == 0 && servers.size() == 1) {
            return servers.get(0).isVip();
        }
        return false;
    }

    /**
     * 获取auto的地址
     */
    @NonNull
    public List<Profile> getAutoServers() {
        List<Profile> list = new ArrayList<>();
        if (servers == null) return list;
        Collections.sort(servers);
        for (Profile profile : servers) {
            profile.setIsoCode(isoCode);
            profile.setGroupId(groupId);
            if (profile.isAuto()) {
                list.add(profile);
            }
        }
        return list;
    }

    /**
     * 获取组内筛选后的normal服务器
     */
    @NonNull
    public List<Profile> getSmartNormalServers() {
        // The local name shadows the servers field. A lone normal server is returned without the
        // address check, even if its address would fail it.
        List<Profile> servers = getNormalServers();
        // 若只有一个服务器则直接返回
        if (servers.size() == 1) {
            return servers;
        }
        // 筛选出地址数值大于0的服务器
        List<Profile> temp = new ArrayList<>();
        for (Profile server : servers) {
            String ipAddress = server.getFormattedAddress();
            // Only addresses whose numeric value is above zero are kept as smart candidates.
            if (AddressUtils.addressToLong(ipAddress) > 0) {
                temp.add(server);
            }
        }
        // 若筛选结果不为空，则返回筛选结果。否则返回初始列表
        if (temp.size() > 0) {
            // Falling back to the full normal list means an empty result happens only when the
            // group has no normal servers.
            return temp;
        } else {
            return servers;
        }

    }

    /**
     * 获取组内筛选后的vip服务器
     */
    @NonNull
    public List<Profile> getSmartVipServers() {
        // Same single-server shortcut, address filter and fallback as getSmartNormalServers,
        // applied to the VIP list.
        List<Profile> servers = getVipServers();
        // 若只有一个服务器则直接返回
        if (servers.size() == 1) {
            return servers;
        }
        // 筛选出地址数值大于0的服务器
        List<Profile> temp = new ArrayList<>();
        for (Profile server : servers) {
            String ipAddress = server.getFormattedAddress();
            if (AddressUtils.addressToLong(ipAddress) > 0) {
                temp.add(server);
            }
        }
        // 若筛选结果不为空，则返回筛选结果。否则返回初始列表
        if (temp.size() > 0) {
            return temp;
        } else {
            return servers;
        }

    }

    public ServerGroup() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * would misread every field after the change.
     */
    protected ServerGroup(Parcel in) {
        isoCode = in.readString();
        groupId = in.readString();
        description = in.readString();
        normalShowCount = in.readInt();
        vipShowCount = in.readInt();
        servers = in.createTypedArrayList(Profile.CREATOR);
        mode = in.readInt();
        responseSource = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isoCode);
        dest.writeString(groupId);
        dest.writeString(description);
        dest.writeInt(normalShowCount);
        dest.writeInt(vipShowCount);
        // Pairs with createTypedArrayList(Profile.CREATOR) on the read side; a null servers list
        // comes back as null.
        dest.writeTypedList(servers);
        dest.writeInt(mode);
        dest.writeString(responseSource);
    }

    /**
     * Mode 0 is single-server, 1 is group-smart, and anything else is all-smart, matching the
     * default branch of getGroupKey.
     */
    public String getModeName() {
        switch (mode) {
            case 0:
                return "single-server";
            case 1:
                return "group-smart";
            default:
                return "all-smart";
        }
    }

    /**
     * Parcelable requires this; it rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<ServerGroup> CREATOR = new Creator<ServerGroup>() {
        @Override
        public ServerGroup createFromParcel(Parcel in) {
            return new ServerGroup(in);
        }

        @Override
        public ServerGroup[] newArray(int size) {
            return new ServerGroup[size];
        }
    };
}
