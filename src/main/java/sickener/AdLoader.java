/*
 * Base for loaders tied to one unit: forUnit records the placement, unit id and index in fields
 * that subclasses read. Callers call forUnit before load, and because forUnit returns this, the
 * calls can be chained.
 */
package sickener;

import android.content.Context;

import sweetmeat.AdLoadListener;
import sweetmeat.LoadStartListener;

/**
 * Loads the ads of one unit, under its placement and index.
 */
public abstract class AdLoader {
    protected String placement;
    protected String adUnitId;
    protected int index;

    public AdLoader forUnit(String placement, String adUnitId, int index) {
        this.placement = placement;
        this.adUnitId = adUnitId;
        this.index = index;
        return this;
    }

    public abstract String getPlacement();

    public abstract String getAdUnitId();

    public abstract void load(Context context, AdLoadListener listener, String tag);

    public abstract void setLoadStartListener(LoadStartListener loadStartListener);
}
