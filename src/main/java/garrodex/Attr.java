/*
 * Holds named int constants, one per attribute name, with no behavior. Because each field is
 * static final and set to a literal, the value is a compile-time constant that Java copies into
 * every class that reads it. Changing a value here therefore only takes effect in callers after
 * they are recompiled too.
 */
package garrodex;

public final class Attr {
    /**
     * Values are used as given; nothing in this class checks or derives them.
     */
    public static final int alpha = 2130968629;
    public static final int coordinatorLayoutStyle = 2130968875;
    public static final int font = 2130969050;
    public static final int fontProviderAuthority = 2130969053;
    public static final int fontProviderCerts = 2130969054;
    public static final int fontProviderFetchStrategy = 2130969055;
    public static final int fontProviderFetchTimeout = 2130969056;
    public static final int fontProviderPackage = 2130969057;
    public static final int fontProviderQuery = 2130969058;
    public static final int fontStyle = 2130969060;
    public static final int fontVariationSettings = 2130969061;
    public static final int fontWeight = 2130969062;
    public static final int keylines = 2130969163;
    public static final int layout_anchor = 2130969174;
    public static final int layout_anchorGravity = 2130969175;
    public static final int layout_behavior = 2130969176;
    public static final int layout_dodgeInsetEdges = 2130969225;
    public static final int layout_insetEdge = 2130969235;
    public static final int layout_keyline = 2130969236;
    public static final int statusBarBackground = 2130969593;
    public static final int ttcIndex = 2130969786;
}
