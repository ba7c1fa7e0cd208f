/*
 * Holds named int constants for style entries, with no behavior. As static final literals they are
 * compile-time constants inlined into referencing code, so callers must be recompiled when a value
 * changes.
 */
package garrodex;

public final class Style {
    public static final int TextAppearance_Compat_Notification = 2131821020;
    public static final int TextAppearance_Compat_Notification_Info = 2131821021;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131821022;
    public static final int TextAppearance_Compat_Notification_Time = 2131821023;
    public static final int TextAppearance_Compat_Notification_Title = 2131821024;
    public static final int Widget_Compat_NotificationActionContainer = 2131821374;
    public static final int Widget_Compat_NotificationActionText = 2131821375;
    public static final int Widget_Support_CoordinatorLayout = 2131821648;
}
