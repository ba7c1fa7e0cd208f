// Stand-in for the shadowsocks fork's Profile (no registry serves the fork): one server, read by Gson from the
// server list and passed on as a Parcelable. Sorted by weight, highest first.
package com.github.shadowsocks.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Profile implements Parcelable, Comparable<Profile> {
    private String name;
    private String host = "";
    private int remotePort = 8388;
    private String method = SsEncMethod.AES_256_GCM.getMethod();
    private String mode = SsMode.VPN.getMode();
    private String isoCode;
    private String groupId;
    private String gip;
    private String city;
    private String isp;
    private int weight;
    private int appConnLimit;
    private boolean isVip;
    private boolean isAuto;
    private boolean proxyApps;
    private boolean bypass;
    private String individual = "";
    private transient long score;

    public Profile() {
    }

    protected Profile(Parcel in) {
        name = in.readString();
        host = in.readString();
        remotePort = in.readInt();
        method = in.readString();
        mode = in.readString();
        isoCode = in.readString();
        groupId = in.readString();
        gip = in.readString();
        city = in.readString();
        isp = in.readString();
        weight = in.readInt();
        appConnLimit = in.readInt();
        isVip = in.readByte() != 0;
        isAuto = in.readByte() != 0;
        proxyApps = in.readByte() != 0;
        bypass = in.readByte() != 0;
        individual = in.readString();
        score = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(host);
        dest.writeInt(remotePort);
        dest.writeString(method);
        dest.writeString(mode);
        dest.writeString(isoCode);
        dest.writeString(groupId);
        dest.writeString(gip);
        dest.writeString(city);
        dest.writeString(isp);
        dest.writeInt(weight);
        dest.writeInt(appConnLimit);
        dest.writeByte((byte) (isVip ? 1 : 0));
        dest.writeByte((byte) (isAuto ? 1 : 0));
        dest.writeByte((byte) (proxyApps ? 1 : 0));
        dest.writeByte((byte) (bypass ? 1 : 0));
        dest.writeString(individual);
        dest.writeLong(score);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    @Override
    public int compareTo(Profile other) {
        return Integer.compare(other.weight, weight);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Profile)) return false;
        Profile p = (Profile) o;
        return remotePort == p.remotePort && TextUtils.equals(host, p.host);
    }

    @Override
    public int hashCode() {
        return (host == null ? 0 : host.hashCode()) * 31 + remotePort;
    }

    /** host:port, with brackets around an IPv6 host. */
    public String getFormattedAddress() {
        return (host != null && host.contains(":") ? "[" + host + "]" : host) + ":" + remotePort;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public String getMethod() {
        return method;
    }

    public String getMode() {
        return mode;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGip() {
        return gip;
    }

    public String getCity() {
        return city;
    }

    public String getIsp() {
        return isp;
    }

    /** 0 to 99. */
    public int getWeight() {
        return weight;
    }

    public int getAppConnLimit() {
        return appConnLimit;
    }

    public boolean isVip() {
        return isVip;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    /** Per-app proxy: on or off. */
    public void setProxyApps(boolean proxyApps) {
        this.proxyApps = proxyApps;
    }

    /** With per-app proxy on: true bypasses the listed apps, false proxies only them. */
    public void setBypass(boolean bypass) {
        this.bypass = bypass;
    }

    /** The per-app list: package names, one a line. */
    public void setIndividual(String individual) {
        this.individual = individual;
    }
}
