package model;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the per-app proxy list. id is the app's uid, which packages sharing a
 * user id have in common.
 */
public class AppInfo {
    public int id;
    public String packageName;
    public String label;
    public Drawable icon;
    public boolean proxyEnabled;
}
