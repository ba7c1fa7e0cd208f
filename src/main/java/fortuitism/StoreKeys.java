package fortuitism;

/** Switches of the install-referrer flow kept in KeyValueStore. */
public final class StoreKeys {
    public static final String SKIP_INSTALL_INFO = "sp_key_skip_install_info";
    public static final String SKIP_INSTALL_DISPATCH = "sp_key_skip_install_dispatch";

    private StoreKeys() {
    }
}
