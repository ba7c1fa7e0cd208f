package fortuitism;

/** Another name for PrefKeys' install keys. */
public final class SpKeys {
    public static final String INSTALL_INFO_REPORTED = PrefKeys.INSTALL_INFO_REPORTED;
    public static final String INSTALL_INFO_TRACKED = PrefKeys.INSTALL_INFO_TRACKED;

    private SpKeys() {
    }
}
