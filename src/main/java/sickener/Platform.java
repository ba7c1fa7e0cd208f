package sickener;

import android.content.Context;

import sweetmeat.EventListener;

/**
 * One configured ad platform of a pool; a load hands each ad it gets to the pool through
 * EventListener.onAdEvent. Two platforms are equal when they load the same type and unit.
 */
public abstract class Platform {
    private String appId;
    private String adUnitId;
    private String appKey;
    private String appSecret;
    private int type;
    private long delay;
    private int slot;

    public abstract void loadAd(Context context, EventListener listener);

    public String getKey() {
        return type + ":" + adUnitId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Platform && getKey().equals(((Platform) other).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
