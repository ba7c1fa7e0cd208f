/*
 * Holds integer resource ID constants, one per name. The values rise by one each, except that
 * 2131689479 is skipped between qr and zz.
 */
package transitively;

public final class ResourceIds {

    public static final int base_zzxy = 2131689472;
    public static final int com_android_billingclient_heterodyne_info = 2131689473;
    public static final int com_android_billingclient_registration_info = 2131689474;
    public static final int firebase_common_keep = 2131689475;
    public static final int installcall = 2131689476;
    public static final int keep = 2131689477;
    public static final int qr = 2131689478;
    public static final int zz = 2131689480;
    public static final int zz123 = 2131689481;
    public static final int zz_fb = 2131689482;
}
