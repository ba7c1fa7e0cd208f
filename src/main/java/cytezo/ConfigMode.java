package cytezo;

/** Where configs come from: the backend, with the bundled copies as fallback (not local only). */
public final class ConfigMode {
    private ConfigMode() {
    }

    public static boolean isLocalOnly() {
        return false;
    }
}
